/*
 * Gives the display height in raw pixels, whereas GlobalFuncs.getScreenWidth returns a
 * density-independent width.
 */
package com.alnerix.justcatstv.shared.utils;

import android.content.Context;

/** Device measurements. */
public class DeviceUtils {

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
