/*
 * Runs once when the process starts. It first stores the application as GlobalVars.appContext,
 * then has DataOrganizer parse the bundled catalogue.json, and then stores the Play services
 * status code. Each of these two steps catches and logs its own failure, so startup continues
 * without that data. Usercentrics consent is started last, and only when the usercentrics entry in
 * GlobalVars.plugins is true.
 */
package com.alnerix.justcatstv;

import android.app.Application;

import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.google.android.gms.common.GoogleApiAvailability;
import com.usercentrics.sdk.Usercentrics;
import com.usercentrics.sdk.UsercentricsOptions;

import java.io.InputStream;

/** The app's start: loads the catalogue into GlobalVars before any screen opens. */
public class JustCatsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        GlobalVars.appContext = this;

        // try-with-resources closes the asset stream even when parsing throws.
        try (InputStream catalogue = getAssets().open("catalogue.json")) {
            DataOrganizer.load(catalogue);
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }

        try {
            // This stores the raw ConnectionResult code (SUCCESS when Play services are usable),
            // not a boolean.
            GlobalVars.googleServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }

        // Boolean.TRUE.equals gives false for a missing key or a null value, so an absent plugin
        // entry skips initialization.
        if (Boolean.TRUE.equals(GlobalVars.plugins.get(GlobalVars.PLUGINTEMPLATES.usercentrics.name()))) {
            Usercentrics.initialize(this, new UsercentricsOptions(GlobalVars.usercentricsSettingsId));
        }
    }
}
