// Stand-in for the Usercentrics consent SDK's com.usercentrics.sdk.UsercentricsReadyStatus
// (Usercentrics is served by no registry).
package com.usercentrics.sdk;

/** What Usercentrics.isReady reports: whether the user still has to be asked. */
public class UsercentricsReadyStatus {
    private final boolean shouldCollectConsent;

    UsercentricsReadyStatus(boolean shouldCollectConsent) {
        this.shouldCollectConsent = shouldCollectConsent;
    }

    public boolean getShouldCollectConsent() {
        return shouldCollectConsent;
    }
}
