/*
 * Builds and shows a non-cancellable dialog with a title, a message and two buttons. Each button
 * first dismisses the dialog, then runs its Runnable if one was given. Any exception while
 * building or showing is logged through GlobalFuncs.logError, so the caller never sees it.
 */
package com.alnerix.justcatstv.tv.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.alnerix.justcatstv.shared.utils.GlobalFuncs;

/** Two-button message dialogs. */
public class AlertDialogs {

    /** Shows title and message with a negative and a positive button; a null Runnable only closes. */
    public static void showOptionMessage(Context ctx, String title, String message, String negativeText, String positiveText,
                                         Runnable onNegative, Runnable onPositive) {
        try {
            new AlertDialog.Builder(ctx)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setNegativeButton(negativeText, (dialog, which) -> {
                        // The dialog is closed before the callback runs, so a callback that opens
                        // another dialog finds this one already gone.
                        dialog.dismiss();
                        if (onNegative != null) {
                            onNegative.run();
                        }
                    })
                    .setPositiveButton(positiveText, (dialog, which) -> {
                        dialog.dismiss();
                        if (onPositive != null) {
                            onPositive.run();
                        }
                    })
                    .show();
        } catch (Exception e) {
            // The anonymous Object subclass is declared inside this method, so
            // getEnclosingMethod() names showOptionMessage in the log.
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }
}
