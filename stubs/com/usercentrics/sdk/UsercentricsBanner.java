// Stand-in for the Usercentrics consent UI's com.usercentrics.sdk.UsercentricsBanner
// (Usercentrics is served by no registry).
package com.usercentrics.sdk;

import android.app.Activity;
import android.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The consent banner: a dialog with "Accept all" and "Deny all" that stores the choice. */
public class UsercentricsBanner {
    private final Activity activity;

    public UsercentricsBanner(Activity activity) {
        this.activity = activity;
    }

    /**
     * This stub shows a fixed, non-cancelable dialog listing built-in services, not the configured
     * Usercentrics banner, so the callback always gets a response.
     */
    public void showFirstLayer(Function1<UsercentricsConsentUserResponse, Unit> callback) {
        UsercentricsSDK sdk = Usercentrics.sdkFor(activity);
        StringBuilder message = new StringBuilder("This app uses the following services:\n");
        for (String processor : UsercentricsSDK.PROCESSORS)
            message.append("\n• ").append(processor);
        message.append("\n\nYou can change your choice later from the menu.");

        new AlertDialog.Builder(activity)
                .setTitle("Privacy settings")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Accept all", (dialog, which) -> answer(sdk, true, callback))
                .setNegativeButton("Deny all", (dialog, which) -> answer(sdk, false, callback))
                .show();
    }

    private static void answer(UsercentricsSDK sdk, boolean accept,
                               Function1<UsercentricsConsentUserResponse, Unit> callback) {
        UsercentricsConsentUserResponse response = sdk.saveChoice(accept);
        if (callback != null)
            callback.invoke(response);
    }
}
