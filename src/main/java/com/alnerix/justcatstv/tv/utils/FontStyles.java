package com.alnerix.justcatstv.tv.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;

/** Applies the Arimo Bold font to text views. */
public class FontStyles {

    /**
     * A positive size is a text size in sp; -1 (Color.WHITE) leaves the size as it is. bold adds
     * the bold style on top of the font.
     */
    public static void setFontArimoBold(int size, Context ctx, TextView textView, boolean bold) {
        if (textView == null || ctx == null) {
            return;
        }
        try {
            Typeface typeface = ResourcesCompat.getFont(ctx, R.font.arimo_bold);
            textView.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
            if (size > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }
}
