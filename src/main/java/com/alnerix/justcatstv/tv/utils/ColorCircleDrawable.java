/*
 * Drawable that paints one anti-aliased, filled circle in the colour given at construction, scaled
 * to whatever bounds it receives. Alpha and colour-filter changes go to the same Paint and
 * invalidate the drawable, so the next draw uses them.
 */
package com.alnerix.justcatstv.tv.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A filled circle of one colour, centred in its bounds (play/pause button backgrounds). */
public class ColorCircleDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorCircleDrawable(int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The radius is half the shorter side; bounds of 100 by 60 give centre (50, 30) and radius
        // 30, so the circle touches the top and bottom edges.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // TRANSLUCENT because everything outside the circle is left transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
