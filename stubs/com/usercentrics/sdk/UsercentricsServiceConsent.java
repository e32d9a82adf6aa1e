// Stand-in for the Usercentrics consent SDK's com.usercentrics.sdk.UsercentricsServiceConsent
// (Usercentrics is served by no registry).
package com.usercentrics.sdk;

/** The consent given to one service, named by its data processor. */
public class UsercentricsServiceConsent {
    private final String dataProcessor;
    private final boolean status;

    UsercentricsServiceConsent(String dataProcessor, boolean status) {
        this.dataProcessor = dataProcessor;
        this.status = status;
    }

    public String getDataProcessor() {
        return dataProcessor;
    }

    public boolean getStatus() {
        return status;
    }
}
