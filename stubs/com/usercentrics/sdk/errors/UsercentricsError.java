// Stand-in for the Usercentrics consent SDK's com.usercentrics.sdk.errors.UsercentricsError
// (Usercentrics is served by no registry).
package com.usercentrics.sdk.errors;

/** The failure Usercentrics.isReady reports. */
public class UsercentricsError extends Exception {
    public UsercentricsError(String message) {
        super(message);
    }
}
