// Stand-in for the FadingEdgeLayout library's com.bosphere.fadingedgelayout.FadingEdgeLayout
// (served by no registry).
package com.bosphere.fadingedgelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A FrameLayout whose children fade out towards the chosen edges. */
public class FadingEdgeLayout extends FrameLayout {
    private static final int TOP = 0, LEFT = 1, BOTTOM = 2, RIGHT = 3;
    private static final int DEFAULT_SIZE_DP = 80;

    private final boolean[] edges = new boolean[4];
    private final int[] sizes = new int[4];
    private final Paint[] paints = new Paint[4];
    private boolean shadersDirty = true;

    public FadingEdgeLayout(Context context) {
        this(context, null);
    }

    public FadingEdgeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub reads no fade attributes from XML, unlike the library, which takes its edges and
     * sizes from layout attributes; here no edge fades until setFadeEdges is called.
     */
    public FadingEdgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = Math.round(DEFAULT_SIZE_DP * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < 4; i++) {
            sizes[i] = size;
            paints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
            paints[i].setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
    }

    public void setFadeEdges(boolean top, boolean left, boolean bottom, boolean right) {
        edges[TOP] = top;
        edges[LEFT] = left;
        edges[BOTTOM] = bottom;
        edges[RIGHT] = right;
        shadersDirty = true;
        invalidate();
    }

    public void setFadeSizes(int top, int left, int bottom, int right) {
        sizes[TOP] = Math.max(0, top);
        sizes[LEFT] = Math.max(0, left);
        sizes[BOTTOM] = Math.max(0, bottom);
        sizes[RIGHT] = Math.max(0, right);
        shadersDirty = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        shadersDirty = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0 || !anyFade()) {
            super.dispatchDraw(canvas);
            return;
        }
        if (shadersDirty)
            updateShaders(w, h);

        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.dispatchDraw(canvas);
        if (edges[TOP] && sizes[TOP] > 0)
            canvas.drawRect(0, 0, w, Math.min(sizes[TOP], h), paints[TOP]);
        if (edges[LEFT] && sizes[LEFT] > 0)
            canvas.drawRect(0, 0, Math.min(sizes[LEFT], w), h, paints[LEFT]);
        if (edges[BOTTOM] && sizes[BOTTOM] > 0)
            canvas.drawRect(0, h - Math.min(sizes[BOTTOM], h), w, h, paints[BOTTOM]);
        if (edges[RIGHT] && sizes[RIGHT] > 0)
            canvas.drawRect(w - Math.min(sizes[RIGHT], w), 0, w, h, paints[RIGHT]);
        canvas.restoreToCount(layer);
    }

    private boolean anyFade() {
        for (int i = 0; i < 4; i++)
            if (edges[i] && sizes[i] > 0)
                return true;
        return false;
    }

    /** Each gradient runs from transparent at the edge to opaque inside; DST_IN keeps that much of the children. */
    private void updateShaders(int w, int h) {
        int top = Math.min(sizes[TOP], h), left = Math.min(sizes[LEFT], w);
        int bottom = Math.min(sizes[BOTTOM], h), right = Math.min(sizes[RIGHT], w);
        paints[TOP].setShader(top > 0 ? gradient(0, 0, 0, top) : null);
        paints[LEFT].setShader(left > 0 ? gradient(0, 0, left, 0) : null);
        paints[BOTTOM].setShader(bottom > 0 ? gradient(0, h, 0, h - bottom) : null);
        paints[RIGHT].setShader(right > 0 ? gradient(w, 0, w - right, 0) : null);
        shadersDirty = false;
    }

    private static Shader gradient(float x0, float y0, float x1, float y1) {
        return new LinearGradient(x0, y0, x1, y1, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP);
    }
}
