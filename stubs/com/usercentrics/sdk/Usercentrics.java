// Stand-in for the Usercentrics consent SDK's entry point com.usercentrics.sdk.Usercentrics
// (Usercentrics is served by no registry).
package com.usercentrics.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.usercentrics.sdk.errors.UsercentricsError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Holds the one consent SDK instance of the app. */
public final class Usercentrics {
    private static UsercentricsSDK instance;

    private Usercentrics() {
    }

    public static synchronized void initialize(Context context, UsercentricsOptions options) {
        instance = new UsercentricsSDK(context.getApplicationContext(), options);
    }

    public static synchronized UsercentricsSDK getInstance() {
        if (instance == null)
            throw new IllegalStateException("Usercentrics.initialize was not called");
        return instance;
    }

    /** Calls onSuccess on the main thread once initialized, else onFailure. */
    public static void isReady(Function1<UsercentricsReadyStatus, Unit> onSuccess,
                               Function1<UsercentricsError, Unit> onFailure) {
        new Handler(Looper.getMainLooper()).post(() -> {
            UsercentricsSDK sdk = current();
            if (sdk == null)
                onFailure.invoke(new UsercentricsError("Usercentrics.initialize was not called"));
            else
                onSuccess.invoke(new UsercentricsReadyStatus(sdk.shouldCollectConsent()));
        });
    }

    static synchronized UsercentricsSDK current() {
        return instance;
    }

    /** The initialized instance, or one with no settings id that stores into the same place. */
    static UsercentricsSDK sdkFor(Context context) {
        UsercentricsSDK sdk = current();
        return sdk != null ? sdk : new UsercentricsSDK(context.getApplicationContext(), new UsercentricsOptions(""));
    }
}
