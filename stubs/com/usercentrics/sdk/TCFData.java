// Stand-in for the Usercentrics consent SDK's TCF data type (Usercentrics is served by no registry).
package com.usercentrics.sdk;

/** Carries the consent string; here a plain marker of the stored choice, not the IAB format. */
public class TCFData {
    private final String tcString;

    TCFData(String tcString) {
        this.tcString = tcString;
    }

    public String getTcString() {
        return tcString;
    }
}
