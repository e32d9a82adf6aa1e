// Stand-in for media3-cast's androidx.media3.cast.SessionAvailabilityListener (media3-cast is served
// only for media3 1.10, which this build can't use).
package androidx.media3.cast;

/** Told when a Cast session starts or ends. */
public interface SessionAvailabilityListener {
    void onCastSessionAvailable();

    void onCastSessionUnavailable();
}
