// Stand-in for the Usercentrics consent SDK's instance type (the return of Usercentrics.getInstance();
// Usercentrics is served by no registry).
package com.usercentrics.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The consent state: one all-or-nothing choice kept in SharedPreferences("usercentrics"). */
public class UsercentricsSDK {
    static final String PREFS = "usercentrics";
    private static final String KEY_CHOICE = "choice";
    private static final String KEY_TIME = "time";
    private static final String KEY_SETTINGS = "settingsId";
    private static final String ACCEPTED = "accepted";
    private static final String DENIED = "denied";

    /** The settings' services: data processor name and whether it is essential (always consented). */
    static final String[] PROCESSORS = {
            "Usercentrics Consent Management Platform",
            "Google Interactive Media Ads",
            "AppLovin"
    };
    private static final boolean[] ESSENTIAL = {true, false, false};

    private final Context context;
    private final String settingsId;

    UsercentricsSDK(Context context, UsercentricsOptions options) {
        this.context = context;
        this.settingsId = options == null ? "" : options.getSettingsId();
    }

    public void getTCFData(Function1<TCFData, Unit> callback) {
        callback.invoke(new TCFData(tcString()));
    }

    public List<UsercentricsServiceConsent> getConsents() {
        boolean accepted = ACCEPTED.equals(choice());
        List<UsercentricsServiceConsent> consents = new ArrayList<>();
        for (int i = 0; i < PROCESSORS.length; i++)
            consents.add(new UsercentricsServiceConsent(PROCESSORS[i], ESSENTIAL[i] || accepted));
        return consents;
    }

    boolean shouldCollectConsent() {
        return choice() == null;
    }

    /** "accepted:<ms>" or "denied:<ms>" after a choice, "" before. */
    String tcString() {
        String choice = choice();
        return choice == null ? "" : choice + ":" + prefs().getLong(KEY_TIME, 0);
    }

    UsercentricsConsentUserResponse saveChoice(boolean accept) {
        prefs().edit()
                .putString(KEY_CHOICE, accept ? ACCEPTED : DENIED)
                .putLong(KEY_TIME, System.currentTimeMillis())
                .putString(KEY_SETTINGS, settingsId)
                .apply();
        return new UsercentricsConsentUserResponse(getConsents(), tcString());
    }

    /** The stored choice, or null when none was made for these settings. */
    private String choice() {
        SharedPreferences prefs = prefs();
        if (!settingsId.equals(prefs.getString(KEY_SETTINGS, null)))
            return null;
        return prefs.getString(KEY_CHOICE, null);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
