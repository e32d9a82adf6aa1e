/*
 * Shows the catalogue's home page: it sets the global home page id, looks up that page and hands
 * it to a TVInitialHomePage fragment over an optional background image. Other screens ask for a
 * rebuild by setting shouldRefreshHome. onResume then posts refreshHome, which the home rows
 * register, on a shared main-thread handler. stopHandler clears that handler, and onDestroy calls
 * it. Back closes an open details dialog before it reaches the activity.
 */
package com.alnerix.justcatstv.tv.activities;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.alnerix.justcatstv.tv.pages.TVInitialHomePage;
import com.alnerix.justcatstv.tv.utils.TVUtils;

/** The TV launcher screen: the catalogue's home page in a TVInitialHomePage. */
public class TVHome extends FragmentActivity {
    /** Rebuilds the home rows; set by the InitialHomeVideos on screen. */
    public static Runnable refreshHome;
    /** Set by the player when My List changed; the rows are rebuilt when the home resumes. */
    public static boolean shouldRefreshHome;
    /**
     * Static and on the main looper, so posted refreshes run on the UI thread. It is shared by
     * every instance, so clearing it drops all pending posts.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public Uri mBackgroundURI;
    public ConstraintLayout homeRootLayout;
    TVInitialHomePage homePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tv_activity_home);
        homeRootLayout = findViewById(R.id.homeRootLayout);
        try {
            if (GlobalVars.graphics != null && GlobalFuncs.hasValue(GlobalVars.graphics.getBackgroundImg())) {
                GlobalFuncs.setBackground(this, homeRootLayout, null, GlobalVars.graphics.getBackgroundImg());
            }
            // Stored globally before the lookup, so code that reads GlobalVars.homePageId sees the
            // same page.
            GlobalVars.homePageId = GlobalFuncs.getHomePageId();
            PageModel pageModel = DataOrganizer.getPage(null, null, GlobalVars.homePageId, GlobalVars.homePageId);

            homePage = new TVInitialHomePage();
            Bundle args = new Bundle();
            // The fragment receives the page as a Parcelable under the key "pageModel".
            args.putParcelable("pageModel", pageModel);
            homePage.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.homePageFrame, homePage).commit();
        } catch (Exception e) {
            // Any failure here is only logged, leaving the activity shown without the fragment.
            GlobalFuncs.logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefreshHome) {
            // The flag is cleared before posting, so one change gives at most one rebuild. If no
            // refreshHome is registered, the request is dropped.
            shouldRefreshHome = false;
            if (refreshHome != null) {
                handler.post(refreshHome);
            }
        }
    }

    /** Drops the home's pending work (called when the player starts). */
    public static void stopHandler() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // back closes the details dialog before it leaves the screen
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && homePage != null && homePage.videoDetailsDialog != null
                && homePage.videoDetailsDialog.getVisibility() == View.VISIBLE) {
            // Both the helper and the GONE state are applied. Returning true consumes the key, so
            // the activity is not closed.
            TVUtils.hideDetailsDialog();
            homePage.videoDetailsDialog.setVisibility(View.GONE);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cleared before super so a queued rebuild cannot run after destruction.
        stopHandler();
        super.onDestroy();
    }
}
