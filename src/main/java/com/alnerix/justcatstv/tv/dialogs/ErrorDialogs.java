/*
 * Shows a non-cancellable "Error" dialog for a video that failed to play, with an Exit button and,
 * when onNext is given, a "Play next" button; failures while showing are logged instead of thrown.
 */
package com.alnerix.justcatstv.tv.dialogs;

import android.app.AlertDialog;
import android.content.Context;

import com.alnerix.justcatstv.shared.utils.GlobalFuncs;

/** Error dialogs of the players. */
public class ErrorDialogs {

    /** The stream failed: "Exit" runs onExit, "Play next" (only when onNext is given) runs onNext. */
    public static void showVideStreamError(Context ctx, Runnable onExit, Runnable onNext) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
                    .setTitle("Error")
                    .setMessage("This video could not be played.")
                    .setCancelable(false)
                    .setNegativeButton("Exit", (dialog, which) -> {
                        dialog.dismiss();
                        if (onExit != null) {
                            onExit.run();
                        }
                    });
            // Without onNext no positive button is set, and with cancel disabled Exit becomes the
            // only way out.
            if (onNext != null) {
                builder.setPositiveButton("Play next", (dialog, which) -> {
                    dialog.dismiss();
                    // No null check is needed here, since this listener is only registered inside
                    // the onNext != null branch.
                    onNext.run();
                });
            }
            builder.show();
        } catch (Exception e) {
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }
}
