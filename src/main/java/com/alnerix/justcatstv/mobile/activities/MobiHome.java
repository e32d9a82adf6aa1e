/*
 * Hosts the mobile home screen: a navigation drawer built from the global page list, a toolbar,
 * and a content frame where page fragments are swapped. onCreate sets up the drawer toggle, builds
 * the menu, loads the home page, fills in logos, plays a video passed in the extras, and, when the
 * usercentrics plugin flag is on, waits for the consent SDK to store the TCF string and either
 * prompt for consent or copy each service's consent into the plugin map. loadPage maps a page id
 * to a fragment or to the search activity and keeps the last MobiInitialHome in initialHomeFrag,
 * whose dialog the menu and back handlers dismiss. Back steps through that dialog, the drawer
 * indicator state, the back stack, then a two-press exit.
 */
package com.alnerix.justcatstv.mobile.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alnerix.justcatstv.R;
import com.alnerix.justcatstv.databinding.ActivityNewHomeBinding;
import com.alnerix.justcatstv.mobile.fragments.MobiAboutUs;
import com.alnerix.justcatstv.mobile.fragments.MobiHub;
import com.alnerix.justcatstv.mobile.fragments.MobiInitialHome;
import com.alnerix.justcatstv.mobile.utils.MobileUtils;
import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.utils.Analytics;
import com.alnerix.justcatstv.shared.utils.DataOrganizer;
import com.alnerix.justcatstv.shared.utils.GlobalFuncs;
import com.alnerix.justcatstv.shared.utils.GlobalVars;
import com.google.android.material.navigation.NavigationView;
import com.safedk.android.utils.Logger;
import com.usercentrics.sdk.Usercentrics;
import com.usercentrics.sdk.UsercentricsReadyStatus;
import com.usercentrics.sdk.UsercentricsServiceConsent;
import com.usercentrics.sdk.errors.UsercentricsError;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MobiHome extends AppCompatActivity {
    /**
     * Static, so these flags are shared by every instance of this activity and outlive any one of
     * them.
     */
    public static boolean showDrawerIcon = false, PLAYER_IS_MAXIMIZED = false;
    public ActionBarDrawerToggle toggle;
    public Toolbar homeToolBar;
    public DrawerLayout drawer;
    public LinearLayout menuFooter;
    public ImageButton homeBack;
    public ImageView appToolbarLogo;
    ImageView bgShadow, footerImg;
    Menu mobiMenu;
    NavigationView navigationView;
    ImageView menuIcon;
    SwitchCompat switchCompat;
    /**
     * Last id passed to loadPage, recorded even when that id opened the search activity instead of
     * a fragment.
     */
    int activePageId = -1;
    MobiInitialHome initialHomeFrag;
    /**
     * Set by the first back press at the root and cleared 2000 ms later; a second press while it
     * is true exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    /**
     * Lower-case names matched against the lower-cased page client class and menu title in
     * buildMenu.
     */
    final List<String> notSupportedPages = Arrays.asList("live", "store");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception during setup is logged and the steps after the failing one are skipped.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            ActivityNewHomeBinding mobiActivityHomeBinding = ActivityNewHomeBinding.inflate(getLayoutInflater());
            setContentView(mobiActivityHomeBinding.getRoot());

            new Analytics("24", null, null).start();

            drawer = mobiActivityHomeBinding.drawerLayout;
            navigationView = mobiActivityHomeBinding.navView;
            homeToolBar = mobiActivityHomeBinding.appBarNewHome.homeToolBar;
            // Links the drawer to the toolbar's navigation icon so it opens and closes the drawer
            // and syncs with its state.
            toggle = new ActionBarDrawerToggle(this, drawer, mobiActivityHomeBinding.appBarNewHome.homeToolBar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

            setSupportActionBar(mobiActivityHomeBinding.appBarNewHome.homeToolBar);

            GlobalFuncs.applovinAd(MobiHome.this, GlobalVars.AdPoints.on_app_open);

            // The toolbar shows the app logo image instead of a text title.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);

            drawer.addDrawerListener(toggle);

            // Configure ToggleBar
            toggle.syncState();

            buildMenu();

            // Stored before loadPage so its first comparison matches, making the initial page a
            // MobiInitialHome and setting initialHomeFrag.
            GlobalVars.homePageId = GlobalFuncs.getHomePageId();

            loadPage(GlobalVars.homePageId);

            menuIcon = navigationView.getHeaderView(0).findViewById(R.id.menuIcon);

            footerImg = findViewById(R.id.footerImg);

            menuFooter = findViewById(R.id.menuFooter);

            bgShadow = findViewById(R.id.bgShadow);

            appToolbarLogo = findViewById(R.id.appToolbarLogo);

            homeBack = findViewById(R.id.homeBack);
            // Only shown once another screen state needs it; onBackPressed hides it again.
            homeBack.setVisibility(View.GONE);
            homeBack.setOnClickListener(v -> onBackPressed());

            GlobalFuncs.configStatusBar(this, 0);

            // Image failures are logged here so they do not stop the rest of onCreate.
            try {
                if (null != GlobalVars.menuBar)
                    GlobalFuncs.loadImage(GlobalVars.menuBar.getMenu_icon(), this, footerImg);

                if (null != GlobalVars.graphics) {
                    GlobalFuncs.setAppLogo(GlobalVars.graphics.getAppLogo(), this, appToolbarLogo);

                    GlobalFuncs.loadImage(GlobalVars.graphics.getAppLogo(), this, menuIcon);
                }
            } catch (Exception exception) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
                }.getClass().getEnclosingMethod()), exception);
            }

            // Returning false leaves the tapped item unchecked; the drawer item id is the page
            // type id set in buildMenu.
            navigationView.setNavigationItemSelectedListener(item -> {
                loadPage(item.getItemId());

                drawer.closeDrawer(GravityCompat.START);
                return false;
            });

            playDeepLinkedVideo();

            // With no menus configured, the navigation icon is removed and the drawer locked
            // closed so it cannot be swiped open.
            if (0 == GlobalVars.menus.size()) {
                mobiActivityHomeBinding.appBarNewHome.homeToolBar.setNavigationIcon(null);

                setDrawerLayoutEnable(false);
            }

            // Boolean.TRUE.equals treats a missing or null flag as off.
            if (Boolean.TRUE.equals(GlobalVars.plugins.get(GlobalVars.PLUGINTEMPLATES.usercentrics.name()))) {
                Usercentrics.isReady(new Function1<UsercentricsReadyStatus, Unit>() {
                    @Override
                    public Unit invoke(UsercentricsReadyStatus status) {
                        // Runs asynchronously; the TCF string is kept globally and under the
                        // "consent" macro for later use.
                        Usercentrics.getInstance().getTCFData(tcfData -> {
                            String TCF = tcfData.getTcString();

                            GlobalVars.TCF = TCF;

                            GlobalVars.constantMacros.put("consent", TCF);

                            return Unit.INSTANCE;
                        });

                        if (status.getShouldCollectConsent()) {
                            GlobalFuncs.showConsent(MobiHome.this);
                        } else {
                            List<UsercentricsServiceConsent> consentHistories = Usercentrics.getInstance().getConsents();
                            for (UsercentricsServiceConsent consentHistory : consentHistories) {
                                // Each consent's data processor name is lower-cased and every
                                // plugin whose enum name it contains gets that consent status; a
                                // processor name containing "usercentrics" sets
                                // plugins["usercentrics"]. A later consent matching the same
                                // plugin overwrites the earlier status.
                                final String key = consentHistory.getDataProcessor().toLowerCase();
                                for (GlobalVars.PLUGINTEMPLATES pluginName : GlobalVars.PLUGINTEMPLATES.values()) {
                                    if (key.contains(pluginName.name())) {
                                        GlobalVars.plugins.put(pluginName.name(), consentHistory.getStatus());
                                    }
                                }
                            }

                        }

                        return Unit.INSTANCE;
                    }
                }, new Function1<UsercentricsError, Unit>() {
                    @Override
                    public Unit invoke(UsercentricsError usercentricsError) {
                        // Initialisation errors are only logged; no consent data is stored in that
                        // case.
                        Log.e("Error on Init", "error", usercentricsError);

                        return Unit.INSTANCE;
                    }
                });
            }
        } catch (Exception exception) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
            }.getClass().getEnclosingMethod()), exception);
        }
    }

    /**
     * Plays a video passed under "deepLinkVideo" in the extras, inside a playlist built around it;
     * nothing happens when the extras or that key are absent.
     */
    void playDeepLinkedVideo() {
        final Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            VideoCard videoCard = bundle.getParcelable("deepLinkVideo");

            if (null != videoCard)
                MobileUtils.playVideo(MobiHome.this, GlobalFuncs.getAVideoPlaylist(videoCard), null, videoCard, null);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation changes are handled here, so the footer is re-evaluated without recreating
        // the activity.
        configOrientation(newConfig.orientation);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mobile_menu, menu);

        mobiMenu = menu;

        // The consent item appears only when the usercentrics plugin flag is true; My List follows
        // the global flag.
        menu.findItem(R.id.user_consent).setVisible(Boolean.TRUE.equals(GlobalVars.plugins.get(GlobalVars.PLUGINTEMPLATES.usercentrics.name())));
        menu.findItem(R.id.action_my_list).setVisible(GlobalVars.myListEnabled);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.app_bar_search) {
            Intent intent = new Intent(this, MobiSearch.class);
            safedk_MobiHome_startActivity(this, intent);

            return true;
        } else if (item.getItemId() == R.id.action_my_list) {
            // Hides the home fragment's open dialog so it is not still showing on return from My
            // List.
            if (initialHomeFrag.dialogHolder.getVisibility() == View.VISIBLE)
                initialHomeFrag.dialogHolder.setVisibility(View.GONE);

            Intent intent = new Intent(this, MyList.class);
            safedk_MobiHome_startActivity(this, intent);

            return true;
        } else if (item.getItemId() == R.id.user_consent) {
            GlobalFuncs.showConsent(this);

            return true;
        }

        // The home item toggles the drawer: closes it if open, opens it otherwise.
        if (null != drawer && item.getItemId() == android.R.id.home) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                drawer.openDrawer(GravityCompat.START);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open dialog is dismissed first, then a disabled drawer indicator is
        // restored, then the back stack is popped, and only at the root is exit offered.
        if (initialHomeFrag.dialogHolder.getVisibility() == View.VISIBLE) {
            initialHomeFrag.dialogHolder.setVisibility(View.GONE);
        } else if (!toggle.isDrawerIndicatorEnabled()) {
            getSupportFragmentManager().popBackStack();

            homeBack.setVisibility(View.GONE);

            setDrawerLayoutEnable(true);

            toggle.setDrawerIndicatorEnabled(true);
        } else if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            if (doubleBackToExitPressedOnce) {
                new Analytics("25", null, null).start();

                finish();

                // Ends the process after finishing the activity.
                System.exit(0);

                return;
            }

            this.doubleBackToExitPressedOnce = true;
            GlobalFuncs.toast(this, "Press BACK again to exit");

            // Posted on the main looper so the flag is reset on the UI thread 2000 ms after the
            // first press.
            new Handler(Looper.getMainLooper()).postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
        }
    }

    void configOrientation(final int orientation) {
        // Landscape with a screen width under 600 hides the footer, so a 500-wide landscape screen
        // hides it and a 700-wide one shows it.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE && GlobalFuncs.getScreenWidth(this) < 600) {
            menuFooter.setVisibility(View.GONE);
        } else {
            menuFooter.setVisibility(View.VISIBLE);
        }
    }

    void buildMenu() {
        // A null tint keeps each menu icon's own colours.
        navigationView.setItemIconTintList(null);

        Menu menu = navigationView.getMenu();
        // Cleared first so rebuilding the menu does not add duplicate items.
        menu.clear();

        for (PageModel pageModel : GlobalVars.allPages) {
            try {
                // Skips a page whose type id already has an item, so the first page with a given
                // id wins, and skips live and store pages by class or title. String.valueOf turns
                // a null client class into "null"; a null menu title throws and that page is
                // logged and skipped.
                if (null != menu.findItem(pageModel.getPage_type_id()) || notSupportedPages.contains(String.valueOf(pageModel.getPage_client_class()).toLowerCase()) || notSupportedPages.contains(pageModel.getMenu_title().toLowerCase())) {
                    continue;
                }

                // The item id is the page type id, which the drawer listener passes back to
                // loadPage.
                menu.add(Menu.NONE, pageModel.getPage_type_id(), Menu.NONE, pageModel.getMenu_title());
                GlobalFuncs.setResource(pageModel.getPage_menu_icon(), this, menu.findItem(pageModel.getPage_type_id()), 100, 100);
            } catch (final Exception exception) {
                GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
                }.getClass().getEnclosingMethod()), exception);
            }
        }
    }

    void loadPage(final int pageID) {
        // The page id is passed in both id slots of the lookup.
        PageModel pageModel = DataOrganizer.getPage(null, null, pageID, pageID);
        Fragment fragment = null;

        boolean showAsAnActivity = false, isHomePage = false, isSearchPage = false, isAboutPage = false;
        if (null != pageModel && null != pageModel.getPage_client_class() && !pageModel.getPage_client_class().isEmpty()) {
            // Matching is case sensitive, and any other class leaves all flags false.
            switch (pageModel.getPage_client_class()) {
                case "hub":
                    fragment = new MobiHub();
                    break;
                case "home":
                case "live":
                case "Global":
                case "Gaming":
                    isHomePage = true;
                    break;
                case "search":
                    isSearchPage = true;
                    break;
                case "about":
                    isAboutPage = true;
                    break;
            }
        }

        // The home check runs first, so a page with id 10, 15 or 16 becomes MobiInitialHome even
        // when its class is "hub".
        if (pageID == GlobalVars.homePageId || pageID == 10 || pageID == 15 || pageID == 16 || isHomePage) {
            MobiInitialHome mobiInitialHome = new MobiInitialHome();
            fragment = mobiInitialHome;
            initialHomeFrag = mobiInitialHome;
        } else if (pageID == 2 || isSearchPage) {
            Intent intent = new Intent(this, MobiSearch.class);
            GlobalVars.searchPageId = pageID;

            safedk_MobiHome_startActivity(this, intent);

            showAsAnActivity = true;
        } else if (pageID == 5 || isAboutPage) {
            fragment = new MobiAboutUs();
        }

        activePageId = pageID;

        if (showAsAnActivity)
            return;

        // An unrecognised page leaves fragment null, so the current content and back stack stay
        // unchanged.
        if (null != fragment) {
            new Analytics("40", null, pageModel).start();

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            Bundle bundle = new Bundle();
            // Each page fragment receives its page id under "currentPageID".
            bundle.putInt("currentPageID", pageID);
            fragment.setArguments(bundle);

            // Every page load is pushed, which the back-stack count in onBackPressed relies on.
            transaction.addToBackStack(null);
            transaction.replace(R.id.mobile_content_frame, fragment).commit();
        }
    }

    public void setDrawerLayoutEnable(boolean enable) {
        try {
            // Disabling locks the drawer closed rather than only hiding the icon.
            if (enable)
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            else
                drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } catch (Exception exception) {
            GlobalFuncs.logError(true, Objects.requireNonNull(new Object() {
            }.getClass().getEnclosingMethod()), exception);
        }
    }

    /**
     * Logs a fixed message, ignores a null intent, and otherwise starts the activity from the
     * given MobiHome.
     */
    public static void safedk_MobiHome_startActivity(MobiHome activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/alnerix/justcatstv/mobile/activities/MobiHome;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
