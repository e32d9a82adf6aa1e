/*
 * Static helpers shared across screens: error logging, toasts, asynchronous image loading, card
 * and text formatting, time and colour parsing, device checks, D-pad focus wiring, sharing, the
 * consent banner, AppLovin ads, and catalogue look-ups that wrap DataOrganizer. Images flow from
 * loadImage to loadBitmap, which runs readBitmap on a three-thread pool. readBitmap checks an LRU
 * cache before opening and decoding the stream, and the result is posted back to the main thread.
 * Consent results are written into GlobalVars.plugins and GlobalVars.constantMacros, which
 * Analytics appends to later events, so DataOrganizer.load must run first.
 */
package com.alnerix.justcatstv.shared.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.LruCache;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.leanback.widget.HorizontalGridView;
import androidx.media3.ui.PlayerView;

import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.PlayList;
import com.alnerix.justcatstv.shared.models.VideoCard;
import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.usercentrics.sdk.UsercentricsBanner;
import com.usercentrics.sdk.UsercentricsServiceConsent;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;

/** Static helpers shared by the phone and TV screens. */
public class GlobalFuncs {
    /**
     * Caps concurrent image reads at three; further requests wait in the executor's queue.
     */
    static final ExecutorService imageExecutor = Executors.newFixedThreadPool(3);
    /**
     * Used to run UI updates such as toasts and image callbacks on the main thread.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * LruCache's default sizeOf counts entries, so this holds up to 48 bitmaps whatever their byte
     * size, keyed by URL.
     */
    static final LruCache<String, Bitmap> bitmaps = new LruCache<>(48);
    /**
     * Remembers the last URL requested for each view so late results for older requests are
     * ignored. Weak keys let discarded views be collected.
     */
    static final Map<ImageView, String> requestedImages = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Marks the banner view so a later call can find and replace it instead of stacking another
     * banner.
     */
    static final String BANNER_TAG = "applovin_banner";

    public static void logError(boolean withTrace, Method method, Exception exception) {
        // The tag is "Class.method" taken from the passed method, for example "Analytics.run". A
        // null method falls back to "GlobalFuncs".
        String tag = null == method ? "GlobalFuncs" : method.getDeclaringClass().getSimpleName() + "." + method.getName();
        if (withTrace)
            Log.e(tag, String.valueOf(exception), exception);
        else
            Log.e(tag, String.valueOf(exception));
    }

    public static void toast(Context context, String message) {
        if (null == context)
            return;
        // Off the main thread the toast is posted to the main looper, so it is always created and
        // shown there.
        if (Looper.myLooper() == Looper.getMainLooper())
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        else
            mainHandler.post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public static boolean hasValue(String value) {
        // A string holding only whitespace counts as having no value.
        return null != value && !value.trim().isEmpty();
    }

    public static String checkString(String value) {
        return null == value ? "" : value;
    }

    // ---- images ----

    static InputStream openStream(Context context, String url) throws IOException {
        // Picks the source by URI scheme. http and https use HttpURLConnection with 10 s connect
        // and 15 s read timeouts. "asset" and file URIs under /android_asset/ read from app
        // assets. Other file URIs use the file system. A URL without a scheme is treated as an
        // asset name. Any other scheme goes to the content resolver. The caller owns and must
        // close the returned stream.
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        String path = uri.getPath();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.trim()).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("User-Agent", GlobalVars.USER_AGENT);
            return connection.getInputStream();
        }
        // The application context is preferred over the passed one, so asset and content reads do
        // not depend on the caller's context.
        Context ctx = null != GlobalVars.appContext ? GlobalVars.appContext : context;
        if ("asset".equalsIgnoreCase(scheme))
            return ctx.getAssets().open(path.replaceFirst("^/+", ""));
        if ("file".equalsIgnoreCase(scheme) && null != path && path.startsWith("/android_asset/"))
            return ctx.getAssets().open(path.substring("/android_asset/".length()));
        if ("file".equalsIgnoreCase(scheme))
            return new FileInputStream(path);
        if (null == scheme)
            return ctx.getAssets().open(url.trim().replaceFirst("^/+", ""));
        return ctx.getContentResolver().openInputStream(uri);
    }

    static Bitmap readBitmap(Context context, String url) {
        // A cached bitmap is returned without any I/O. A failed read or decode caches nothing, so
        // the next call tries again.
        Bitmap bitmap = bitmaps.get(url);
        if (null != bitmap)
            return bitmap;
        try (InputStream in = openStream(context, url)) {
            // decodeStream returns null for data it cannot decode; the method then returns null.
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            logError(false, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
        if (null != bitmap)
            bitmaps.put(url, bitmap);
        return bitmap;
    }

    /**
     * Called on the main thread, and only with a non-null bitmap.
     */
    interface BitmapTarget {
        void set(Bitmap bitmap);
    }

    static void loadBitmap(Context context, String url, BitmapTarget target) {
        // An empty URL or a null context makes the call do nothing, and the target is never
        // called.
        if (!hasValue(url) || null == context)
            return;
        imageExecutor.execute(() -> {
            // Runs on the image pool because readBitmap may block on network or disk.
            Bitmap bitmap = readBitmap(context, url);
            if (null != bitmap)
                mainHandler.post(() -> target.set(bitmap));
        });
    }

    public static void loadImage(String url, Context context, ImageView imageView) {
        if (null == imageView || !hasValue(url))
            return;
        // Recorded before loading starts. If the view is bound to another URL before this one
        // finishes, the check below discards this result.
        requestedImages.put(imageView, url);
        loadBitmap(context, url, bitmap -> {
            if (url.equals(requestedImages.get(imageView)))
                imageView.setImageBitmap(bitmap);
        });
    }

    public static void setAppLogo(String url, Context context, ImageView imageView) {
        if (null == imageView || !hasValue(url))
            return;
        // The view is made visible before the image arrives. An empty URL leaves visibility
        // unchanged.
        imageView.setVisibility(View.VISIBLE);
        loadImage(url, context, imageView);
    }

    public static void setResource(String iconUrl, Context context, MenuItem menuItem, int width, int height) {
        if (null == menuItem)
            return;
        // The icon is scaled to the given width and height in pixels. If loading fails, the menu
        // item keeps its current icon.
        loadBitmap(context, iconUrl, bitmap -> menuItem.setIcon(new BitmapDrawable(context.getResources(),
                Bitmap.createScaledBitmap(bitmap, width, height, true))));
    }

    public static void setBackground(Context context, View target, Drawable fallback, String url) {
        if (null == target)
            return;
        // The fallback is shown at once and replaced when the bitmap arrives. If loading fails,
        // the fallback stays.
        if (null != fallback)
            target.setBackground(fallback);
        loadBitmap(context, url, bitmap -> target.setBackground(new BitmapDrawable(target.getResources(), bitmap)));
    }

    public static Drawable drawableFromUrl(String url) {
        if (!hasValue(url) || null == GlobalVars.appContext)
            return null;
        // Unlike the other image helpers, this reads on the calling thread and blocks until done.
        // For http URLs, call it off the main thread.
        Bitmap bitmap = readBitmap(GlobalVars.appContext, url);
        return null == bitmap ? null : new BitmapDrawable(GlobalVars.appContext.getResources(), bitmap);
    }

    public static String getPageBg(PageModel pageModel) {
        // The page's own background wins. Otherwise the app-wide background is used, and null is
        // returned if no graphics are loaded.
        if (null != pageModel && hasValue(pageModel.getPage_bg()))
            return pageModel.getPage_bg();
        return null == GlobalVars.graphics ? null : GlobalVars.graphics.getBackgroundImg();
    }

    // ---- text and cards ----

    public static void makeTextViewResizable(TextView textView, int maxLines, String expandText, String colour) {
        // maxLines of Integer.MAX_VALUE means the text is already expanded, so nothing is done.
        if (null == textView || maxLines <= 0 || maxLines == Integer.MAX_VALUE)
            return;
        final CharSequence fullText = textView.getText();
        // Posted so the TextView has been laid out; before that, getLayout is null and the line
        // count is unknown.
        textView.post(() -> {
            if (null == textView.getLayout() || textView.getLineCount() <= maxLines)
                return;
            // Cuts so the expand label fits on the last allowed line. For example, with maxLines 3
            // and the third line ending at character 180, the label " more" (5 characters) keeps
            // 175 characters and then appends the label.
            int end = textView.getLayout().getLineEnd(maxLines - 1) - expandText.length();
            // Skips truncation when the label is longer than the text up to that line, or when the
            // layout no longer matches the saved text.
            if (end <= 0 || end > fullText.length())
                return;
            SpannableStringBuilder text = new SpannableStringBuilder(fullText.subSequence(0, end)).append(expandText);
            // Opacity 0 keeps the colour's own alpha. An unparseable colour becomes white.
            int color = getColorWithOpacity(colour, 0);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    // A click removes the line limit and restores the full text, so the label
                    // disappears.
                    textView.setMaxLines(Integer.MAX_VALUE);
                    textView.setText(fullText);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint paint) {
                    paint.setColor(color);
                    paint.setUnderlineText(false);
                }
            }, end, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(text);
            // Without LinkMovementMethod the ClickableSpan would not receive clicks.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        });
    }

    public static void showVideoStatistics(Context context, VideoCard videoCard, LinearLayout holder) {
        if (null == holder || null == videoCard)
            return;
        // Old views are removed so repeated calls do not add duplicate stats.
        holder.removeAllViews();
        List<String> stats = new ArrayList<>();
        // A live stream shows "LIVE" instead of a duration. A duration is shown only when it
        // parses to a positive number of seconds, for example "125" shows "02:05".
        if (videoCard.isIs_live_streaming())
            stats.add("LIVE");
        else if (toInt(videoCard.getVideoDuration()) > 0)
            stats.add(getDurationString(toInt(videoCard.getVideoDuration()), false));
        if (videoCard.getViews() > 0)
            stats.add(videoCard.getViews() + " views");
        if (videoCard.getLikes() > 0)
            stats.add(videoCard.getLikes() + " likes");
        // 8 dp of horizontal padding on each side separates the stat labels.
        int padding = dp(context, 8);
        for (String stat : stats) {
            TextView textView = new TextView(context);
            textView.setText(stat);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(padding, 0, padding, 0);
            holder.addView(textView);
        }
    }

    public static void setCarouselDetails(Context context, PageGraphics pageGraphics, VideoCard videoCard, TextView duration, TextView title, TextView description, ImageView thumbnail, ImageView parentalControl, boolean isEpg) {
        // Each view argument may be null and is then skipped.
        if (null == videoCard)
            return;
        if (null != title)
            title.setText(checkString(videoCard.getTitle()));
        if (null != description)
            description.setText(checkString(videoCard.getDescription()));
        // The text colour is applied only when the page graphics name one; otherwise the views
        // keep their current colour.
        if (null != pageGraphics && hasValue(pageGraphics.getText_color())) {
            int color = getColorWithOpacity(pageGraphics.getText_color(), 0);
            if (null != title)
                title.setTextColor(color);
            if (null != description)
                description.setTextColor(color);
        }
        if (null != duration) {
            String text = "";
            // EPG items show their start and end times. Other items show "LIVE" for live streams
            // or a duration, and the label is hidden when there is nothing to show.
            if (isEpg)
                text = getTimeRange(videoCard.getStartTime(), videoCard.getEndTime());
            else if (videoCard.isIs_live_streaming())
                text = "LIVE";
            else if (toInt(videoCard.getVideoDuration()) > 0)
                text = getDurationString(toInt(videoCard.getVideoDuration()), false);
            duration.setText(text);
            duration.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Loads asynchronously; a null thumbnail view or an empty URL makes this do nothing.
        loadImage(videoCard.getThumbnail(), context, thumbnail);
        if (null != parentalControl) {
            // The rating icon appears whenever parental_control holds any non-empty value.
            boolean rated = null != videoCard.getParental_control() && !videoCard.getParental_control().isEmpty();
            parentalControl.setVisibility(rated ? View.VISIBLE : View.GONE);
        }
    }

    static String getTimeRange(String startSeconds, String endSeconds) {
        // Inputs are epoch seconds as strings, formatted in the default time zone. For example,
        // "3600" and "7200" in UTC give "01:00 - 02:00". A null or non-numeric input gives an
        // empty string.
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            return format.format(new Date(Long.parseLong(startSeconds) * 1000)) + " - " + format.format(new Date(Long.parseLong(endSeconds) * 1000));
        } catch (Exception e) {
            return "";
        }
    }

    static int toInt(String value) {
        try {
            // Whitespace is trimmed. Null and non-numeric text both give 0, because the
            // NullPointerException is also caught.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getDurationString(int seconds, boolean withHours) {
        // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds. Locale.US keeps the
        // digits ASCII.
        int hours = seconds / 3600, minutes = (seconds % 3600) / 60, secs = seconds % 60;
        // Hours are included when asked for or when non-zero: 3725 gives "01:02:05" and 125 gives
        // "02:05".
        if (withHours || hours > 0)
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    public static int convertToSec(String time) {
        if (!hasValue(time))
            return -1;
        try {
            int seconds = 0;
            // Each colon-separated part shifts the total by 60, so "1:02:03" gives (1×60+2)×60+3 =
            // 3723. "45" gives 45. An empty string or any non-numeric part gives -1.
            for (String part : time.trim().split(":"))
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            return seconds;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public static List<String> adBreaksGenerate(VideoCard videoCard) {
        List<String> adBreaks = new ArrayList<>();
        if (null == videoCard || null == GlobalVars.adModel || null == GlobalVars.adModel.getAd_breaks())
            return adBreaks;
        // A missing or unparseable duration becomes 0, which turns off the upper bound below.
        int duration = toInt(videoCard.getVideoDuration());
        for (String adBreak : GlobalVars.adModel.getAd_breaks()) {
            int seconds = convertToSec(adBreak);
            // Drops breaks that do not parse, and for non-live videos with a known duration,
            // breaks past the end. For a 600-second video, the breaks "00:30", "12:00" and "x"
            // keep only "00:30".
            if (seconds < 0 || (!videoCard.isIs_live_streaming() && duration > 0 && seconds > duration))
                continue;
            // The trimmed original text is returned, not the seconds.
            adBreaks.add(adBreak.trim());
        }
        return adBreaks;
    }

    public static int getColorWithOpacity(String colour, int opacity) {
        int color = Color.WHITE;
        if (hasValue(colour)) {
            try {
                // Accepts colours with or without a leading '#'. An invalid string leaves the
                // colour white.
                color = Color.parseColor(colour.trim().startsWith("#") ? colour.trim() : "#" + colour.trim());
            } catch (IllegalArgumentException ignored) {
            }
        }
        // An opacity of zero or below keeps the parsed alpha, including any alpha given in an
        // eight-digit colour.
        if (opacity <= 0)
            return color;
        // Opacity is a percentage capped at 100 that replaces the alpha byte. For example,
        // "#FF0000" at 50 gives round(127.5) = 128 = 0x80, so the result is 0x80FF0000.
        return (Math.round(255 * Math.min(opacity, 100) / 100f) << 24) | (color & 0x00FFFFFF);
    }

    // ---- screen and device ----

    static int dp(Context context, int value) {
        // Converts dp to pixels; the cast truncates any fraction toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        // Returns the width in dp: 1920 pixels at density 2.0 gives 960.
        return Math.round(context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density);
    }

    public static boolean isPortraitOrientation(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getOrientation(Activity activity, boolean requested) {
        // The requested value uses ActivityInfo screen-orientation constants, while the current
        // value uses Configuration orientation constants, so the two cannot be compared directly.
        return requested ? activity.getRequestedOrientation() : activity.getResources().getConfiguration().orientation;
    }

    public static boolean isAmazonTV(Context context) {
        // The manufacturer must be Amazon. After that, either the model prefix or the Fire TV
        // system feature is enough.
        if (!"amazon".equalsIgnoreCase(Build.MANUFACTURER))
            return false;
        PackageManager packageManager = context.getPackageManager();
        return (null != Build.MODEL && Build.MODEL.startsWith("AFT")) || packageManager.hasSystemFeature("amazon.hardware.fire_tv");
    }

    public static boolean isKindle() {
        return "amazon".equalsIgnoreCase(Build.MANUFACTURER) && null != Build.MODEL && Build.MODEL.startsWith("KF");
    }

    public static boolean isPlayerDirectChannel() {
        return GlobalVars.playerDirectChannel;
    }

    public static void configStatusBar(Activity activity, int color) {
        // The window must draw system bar backgrounds for the status bar colour to take effect.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }

    public static void changeToTRL(Activity activity) {
        // Only switches to right-to-left. A window already set to RTL is never switched back here.
        if (!GlobalVars.isLTR)
            activity.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    public static void focusToView(View from, View to, int keyCode) {
        if (null == from || null == to)
            return;
        // Next-focus links work by view id, so a view without an id gets a generated one first.
        if (to.getId() == View.NO_ID)
            to.setId(View.generateViewId());
        // The link goes one way only, from "from" to "to". Key codes other than the four D-pad
        // directions are ignored.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                from.setNextFocusUpId(to.getId());
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                from.setNextFocusDownId(to.getId());
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                from.setNextFocusLeftId(to.getId());
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                from.setNextFocusRightId(to.getId());
                break;
        }
    }

    public static void setUpRowList(ViewGroup parent, HorizontalGridView gridView) {
        // The parent is used only for its context.
        Context context = parent.getContext();
        gridView.setPaddingRelative(dp(context, 48), dp(context, 8), dp(context, 48), dp(context, 8));
        gridView.setHorizontalSpacing(dp(context, 16));
        // Turning off clipping lets items scroll into the 48 dp side padding instead of being cut
        // at its edge.
        gridView.setClipToPadding(false);
    }

    public static void shareVideo(Context context, VideoCard videoCard) {
        if (null == context || null == videoCard)
            return;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, checkString(videoCard.getTitle()));
        String url = videoCard.getUrl();
        // The link is added to the shared text only when the URL starts with "http", so local or
        // non-web URLs are not shared.
        boolean web = hasValue(url) && url.startsWith("http");
        intent.putExtra(Intent.EXTRA_TEXT, checkString(videoCard.getTitle()) + (web ? "\n" + url : ""));
        Intent chooser = Intent.createChooser(intent, "Share via");
        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof Activity))
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    // ---- consent ----

    public static void showConsent(Activity activity) {
        // For each consent, the processor name is lower-cased and the consent status is stored
        // under every plugin template whose constant name appears inside it. The match is
        // case-sensitive against the constant names. GlobalVars.plugins and constantMacros must
        // already exist, so DataOrganizer.load has to run first.
        new UsercentricsBanner(activity).showFirstLayer(response -> {
            if (null != response && null != response.getConsents()) {
                for (UsercentricsServiceConsent consent : response.getConsents()) {
                    final String key = consent.getDataProcessor().toLowerCase();
                    for (GlobalVars.PLUGINTEMPLATES pluginName : GlobalVars.PLUGINTEMPLATES.values()) {
                        if (key.contains(pluginName.name()))
                            GlobalVars.plugins.put(pluginName.name(), consent.getStatus());
                    }
                }
                // The TCF string is also stored as the "consent" macro, so Analytics appends it to
                // every later event.
                if (hasValue(response.getTcString())) {
                    GlobalVars.TCF = response.getTcString();
                    GlobalVars.constantMacros.put("consent", GlobalVars.TCF);
                }
            }
            // The callback is a Kotlin function that returns Unit, so Java must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    // ---- ads (AppLovin MAX) ----

    static AppLovinSdk appLovinSdk(Activity activity, GlobalVars.AdPoints adPoint, String adUnit) {
        // Returns null, so no ad is shown, unless the activity is still running, the ad unit and
        // SDK key are set, and the ad point's name appears in the catalogue's ad_points list.
        if (null == activity || activity.isFinishing() || null == GlobalVars.adModel || !hasValue(adUnit)
                || !hasValue(GlobalVars.adModel.getApplovin_sdk_key()) || null == GlobalVars.adModel.getAd_points()
                || !Arrays.asList(GlobalVars.adModel.getAd_points()).contains(adPoint.name()))
            return null;
        AppLovinSdk sdk = AppLovinSdk.getInstance(GlobalVars.adModel.getApplovin_sdk_key(), new AppLovinSdkSettings(activity), activity);
        sdk.setMediationProvider("max");
        return sdk;
    }

    public static void applovinAd(Activity activity, GlobalVars.AdPoints adPoint) {
        try {
            String adUnit = null == GlobalVars.adModel ? null : GlobalVars.adModel.getApplovin_ad_unit();
            AppLovinSdk sdk = appLovinSdk(activity, adPoint, adUnit);
            if (null == sdk)
                return;
            // The interstitial is built only after the SDK finishes initializing.
            sdk.initializeSdk(configuration -> {
                MaxInterstitialAd interstitialAd = new MaxInterstitialAd(adUnit, sdk, activity);
                interstitialAd.setListener(new MaxAdListener() {
                    @Override
                    public void onAdLoaded(MaxAd ad) {
                        // The ad is not shown if the activity started finishing while it loaded.
                        if (!activity.isFinishing())
                            interstitialAd.showAd();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd ad) {
                    }

                    @Override
                    public void onAdHidden(MaxAd ad) {
                        // Destroying the ad after it is hidden, or on failure, makes each call a
                        // single-use ad.
                        interstitialAd.destroy();
                    }

                    @Override
                    public void onAdClicked(MaxAd ad) {
                    }

                    @Override
                    public void onAdLoadFailed(String adUnitId, MaxError error) {
                        Log.e("applovinAd", adUnitId + ": " + error.getMessage());
                        interstitialAd.destroy();
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                        Log.e("applovinAd", ad.getAdUnitId() + ": " + error.getMessage());
                        interstitialAd.destroy();
                    }
                });
                interstitialAd.loadAd();
            });
        } catch (Exception e) {
            logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    public static void applovinBannerAd(Activity activity, ViewGroup holder, GlobalVars.AdPoints adPoint) {
        try {
            String adUnit = null == GlobalVars.adModel ? null : GlobalVars.adModel.getApplovin_banner_unit();
            AppLovinSdk sdk = appLovinSdk(activity, adPoint, adUnit);
            if (null == sdk || null == holder)
                return;
            // For a PlayerView the banner goes into its overlay frame so it sits over the video;
            // other holders receive it directly.
            ViewGroup container = holder instanceof PlayerView && null != ((PlayerView) holder).getOverlayFrameLayout() ? ((PlayerView) holder).getOverlayFrameLayout() : holder;
            sdk.initializeSdk(configuration -> {
                // A banner added by an earlier call is found by tag and destroyed, so repeated
                // calls keep one banner.
                View old = container.findViewWithTag(BANNER_TAG);
                if (old instanceof MaxAdView) {
                    container.removeView(old);
                    ((MaxAdView) old).destroy();
                }
                MaxAdView banner = new MaxAdView(adUnit, sdk, activity);
                banner.setTag(BANNER_TAG);
                int height = dp(activity, 50);
                // In a FrameLayout the 50 dp banner is pinned to the bottom. Other containers
                // append it at full width.
                if (container instanceof FrameLayout) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                    params.gravity = android.view.Gravity.BOTTOM;
                    container.addView(banner, params);
                } else
                    container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                banner.loadAd();
            });
        } catch (Exception e) {
            logError(true, new Object() {
            }.getClass().getEnclosingMethod(), e);
        }
    }

    // ---- catalogue ----

    public static int getHomePageId() {
        // The value set by DataOrganizer.load wins. Otherwise the "home" page is used, then the
        // first page, and 0 if there are no pages. This is a page type id, not a page id.
        if (0 != GlobalVars.homePageId)
            return GlobalVars.homePageId;
        PageModel home = DataOrganizer.getPage("home", null, -1, -1);
        if (null == home && !GlobalVars.allPages.isEmpty())
            home = GlobalVars.allPages.get(0);
        return null == home ? 0 : home.getPage_type_id();
    }

    public static PlayList getAVideoPlaylist(VideoCard videoCard) {
        return DataOrganizer.getVideoPlaylist(videoCard);
    }

    public static PlayList getContainer(int pageId) {
        List<PlayList> containers = DataOrganizer.getPageContainer(pageId);
        // Only the page's first container is used; null means the page has none.
        return containers.isEmpty() ? null : containers.get(0);
    }

    public static List<PlayList> getContainerCategories(PlayList container) {
        return DataOrganizer.getPageChildCategories(container);
    }

    public static List<PlayList> getCategoryContents(List<PlayList> categories) {
        List<PlayList> contents = new ArrayList<>();
        if (null == categories)
            return contents;
        for (PlayList category : categories) {
            // Each category is resolved to the catalogue playlist with the same entity id.
            // Categories with no match are skipped.
            PlayList playList = null == category ? null : DataOrganizer.getAPlaylist(category.getEntity_id());
            if (null == playList)
                continue;
            // The playlist is added only if it has items and is not already present, so category
            // order is kept without duplicates.
            if (null != playList.getItemIds() && playList.getItemIds().length > 0 && !contents.contains(playList))
                contents.add(playList);
            // Only direct children are included, again only those with items; grandchildren are
            // not searched.
            for (PlayList child : DataOrganizer.getPageChildCategories(playList)) {
                if (null != child.getItemIds() && child.getItemIds().length > 0 && !contents.contains(child))
                    contents.add(child);
            }
        }
        return contents;
    }

    public static Map<PlayList, List<VideoCard>> getPlaylistVideos(List<PlayList> playLists) {
        Map<PlayList, List<VideoCard>> videos = new LinkedHashMap<>();
        if (null == playLists)
            return videos;
        for (PlayList playList : playLists) {
            List<VideoCard> list = DataOrganizer.getPlayListVideos(playList);
            // Empty playlists are left out. Each list is copied, so callers can change the result
            // without touching GlobalVars.videos.
            if (!list.isEmpty())
                videos.put(playList, new ArrayList<>(list));
        }
        return videos;
    }
}
