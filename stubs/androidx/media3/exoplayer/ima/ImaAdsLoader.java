// Stand-in for media3-exoplayer-ima's androidx.media3.exoplayer.ima.ImaAdsLoader (no registry serves
// it for media3 1.4.1). It requests no ads: the content plays as an ad-free IMA session would.
package androidx.media3.exoplayer.ima;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.media3.common.AdPlaybackState;
import androidx.media3.common.AdViewProvider;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSpec;
import androidx.media3.exoplayer.source.ads.AdsLoader;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** An AdsLoader that schedules no ad groups and reports ALL_ADS_COMPLETED for each started source. */
public final class ImaAdsLoader implements AdsLoader {

    /** Builds an ImaAdsLoader. */
    public static final class Builder {
        private AdEvent.AdEventListener adEventListener;

        public Builder(Context context) {
        }

        public Builder setAdEventListener(AdEvent.AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        /** No ad is requested, so no ad error can occur; accepted for the callers. */
        public Builder setAdErrorListener(AdErrorEvent.AdErrorListener adErrorListener) {
            return this;
        }

        /** With no ads there is nothing before the start position; accepted for the callers. */
        public Builder setPlayAdBeforeStartPosition(boolean playAdBeforeStartPosition) {
            return this;
        }

        public ImaAdsLoader build() {
            return new ImaAdsLoader(adEventListener);
        }
    }

    private final AdEvent.AdEventListener adEventListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<AdsMediaSource, Runnable> pendingEvents = new HashMap<>();

    private ImaAdsLoader(AdEvent.AdEventListener adEventListener) {
        this.adEventListener = adEventListener;
    }

    /** There are no ads to insert, so the loader never drives the player. */
    @Override
    public void setPlayer(@Nullable Player player) {
    }

    @Override
    public void release() {
        for (Runnable event : pendingEvents.values())
            mainHandler.removeCallbacks(event);
        pendingEvents.clear();
    }

    @Override
    public void setSupportedContentTypes(int... contentTypes) {
    }

    @Override
    public void start(AdsMediaSource adsMediaSource, DataSpec adTagDataSpec, Object adsId,
                      AdViewProvider adViewProvider, EventListener eventListener) {
        // No ad groups: AdsMediaSource then exposes the content timeline unchanged.
        eventListener.onAdPlaybackState(new AdPlaybackState(adsId));
        if (adEventListener == null)
            return;
        Runnable event = () -> {
            pendingEvents.remove(adsMediaSource);
            adEventListener.onAdEvent(adEvent(AdEvent.AdEventType.ALL_ADS_COMPLETED));
        };
        pendingEvents.put(adsMediaSource, event);
        mainHandler.post(event);
    }

    @Override
    public void stop(AdsMediaSource adsMediaSource, EventListener eventListener) {
        Runnable event = pendingEvents.remove(adsMediaSource);
        if (event != null)
            mainHandler.removeCallbacks(event);
    }

    @Override
    public void handlePrepareComplete(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup) {
    }

    @Override
    public void handlePrepareError(AdsMediaSource adsMediaSource, int adGroupIndex, int adIndexInAdGroup,
                                   IOException exception) {
    }

    private static AdEvent adEvent(AdEvent.AdEventType type) {
        return new AdEvent() {
            @Override
            public Ad getAd() {
                return null;
            }

            @Override
            public AdEventType getType() {
                return type;
            }

            @Override
            public Map<String, String> getAdData() {
                return Collections.emptyMap();
            }

            @Override
            public String toString() {
                return "AdEvent[type=" + type + "]";
            }
        };
    }
}
