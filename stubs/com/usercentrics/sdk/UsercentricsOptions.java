// Stand-in for the Usercentrics consent SDK's com.usercentrics.sdk.UsercentricsOptions
// (Usercentrics is served by no registry).
package com.usercentrics.sdk;

/** Initialization options: the id of the consent settings. */
public class UsercentricsOptions {
    private final String settingsId;

    public UsercentricsOptions(String settingsId) {
        this.settingsId = settingsId == null ? "" : settingsId;
    }

    public String getSettingsId() {
        return settingsId;
    }
}
