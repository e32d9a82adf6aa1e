// Stand-in for media3-cast's androidx.media3.cast.CastPlayer (media3-cast is served only for media3
// 1.10, which this build can't use).
package androidx.media3.cast;

import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.media3.common.SimpleBasePlayer;

import com.google.android.gms.cast.framework.CastContext;

/** A Player for a Cast session; with no Cast device it never has a session and stays idle and empty. */
public class CastPlayer extends SimpleBasePlayer {
    @Nullable
    private SessionAvailabilityListener sessionAvailabilityListener;

    public CastPlayer(CastContext castContext) {
        super(Looper.getMainLooper());
    }

    /** Kept for a session change, which never comes without a Cast device. */
    public void setSessionAvailabilityListener(@Nullable SessionAvailabilityListener listener) {
        sessionAvailabilityListener = listener;
    }

    /** No Cast device is ever connected. */
    public boolean isCastSessionAvailable() {
        return false;
    }

    /** Idle, with no media items and no available commands, so every command is ignored. */
    @Override
    protected State getState() {
        return new State.Builder()
                .setAvailableCommands(Commands.EMPTY)
                .setPlaybackState(STATE_IDLE)
                .build();
    }
}
