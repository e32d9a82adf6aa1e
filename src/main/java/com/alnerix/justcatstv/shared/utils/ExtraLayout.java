/*
 * Lets a RecyclerView lay out items a fixed number of pixels beyond both ends of the visible area,
 * so neighbouring items already exist before they scroll into view.
 */
package com.alnerix.justcatstv.shared.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A LinearLayoutManager that lays out a set number of extra pixels beyond the visible area. */
public class ExtraLayout extends LinearLayoutManager {
    /**
     * Stays -1 until set. Any value of zero or below makes the layout use the default extra space.
     */
    private int extraLayoutSpace = -1;

    public ExtraLayout(Context context) {
        super(context);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected void calculateExtraLayoutSpace(@NonNull RecyclerView.State state, @NonNull int[] extraLayoutSpace) {
        if (this.extraLayoutSpace > 0) {
            // Index 0 is extra space at the start and index 1 at the end; both get the same value.
            extraLayoutSpace[0] = this.extraLayoutSpace;
            extraLayoutSpace[1] = this.extraLayoutSpace;
        } else {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
        }
    }
}
