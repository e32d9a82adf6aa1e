// Stand-in for SafeDK's com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager
// (SafeDK is served by no registry).
package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.utils.Logger;

import java.io.FileInputStream;

/** Receives the files that instrumented SDK code opens; here it only logs them. */
public class CreativeInfoManager {
    private CreativeInfoManager() {
    }

    public static void a(String sdkPackage, FileInputStream stream, String path) {
        Logger.d("SafeDKFiles", "opened by " + sdkPackage + ": " + path);
    }
}
