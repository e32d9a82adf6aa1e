// Stand-in for play-services-cast-framework's com.google.android.gms.cast.framework.CastContext
// (the Cast framework is not part of this build; there is no Cast device).
package com.google.android.gms.cast.framework;

/** The Cast framework's entry point; with no Cast framework there is no shared instance. */
public final class CastContext {
    private CastContext() {
    }

    /** Always null: no Cast framework is set up, so callers keep playback local. */
    public static CastContext getSharedInstance() {
        return null;
    }
}
