// Stand-in for the Usercentrics consent SDK's com.usercentrics.sdk.UsercentricsConsentUserResponse
// (Usercentrics is served by no registry).
package com.usercentrics.sdk;

import java.util.List;

/** What the banner hands back after the user chose. */
public class UsercentricsConsentUserResponse {
    private final List<UsercentricsServiceConsent> consents;
    private final String tcString;

    UsercentricsConsentUserResponse(List<UsercentricsServiceConsent> consents, String tcString) {
        this.consents = consents;
        this.tcString = tcString;
    }

    public List<UsercentricsServiceConsent> getConsents() {
        return consents;
    }

    public String getTcString() {
        return tcString;
    }
}
