/*
 * Each instance is a one-shot background thread that reports one event. The constructors collect
 * the event's parameters in order. start() runs run(), which adds the session id, a timestamp and
 * GlobalVars.constantMacros, turns them into a URL-encoded query string and sends a GET request
 * with five-second timeouts. Only the status code is checked; the response body is never read.
 * Nothing is sent while GlobalVars.analyticsUrl is empty or blank.
 */
package com.alnerix.justcatstv.shared.utils;

import android.content.Context;
import android.util.Log;

import com.alnerix.justcatstv.shared.models.PageModel;
import com.alnerix.justcatstv.shared.models.VideoCard;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/** Sends one analytics event as a GET request to GlobalVars.analyticsUrl. */
public class Analytics extends Thread {
    /**
     * Created once when the class loads, so every event sent during one process run carries the
     * same session id.
     */
    static final String SESSION_ID = UUID.randomUUID().toString();
    /**
     * Insertion order is kept so the query string lists code first, then video and page fields,
     * then position and reason.
     */
    final Map<String, String> params = new LinkedHashMap<>();

    public Analytics(String code, VideoCard video, PageModel page) {
        params.put("code", code);
        if (null != video) {
            params.put("video_id", video.getId());
            params.put("video_title", video.getTitle());
        }
        if (null != page) {
            params.put("page_id", String.valueOf(page.getPage_id()));
            // Falls back to the menu title when the page has no page title.
            params.put("page_title", null != page.getPage_title() ? page.getPage_title() : page.getMenu_title());
        }
    }

    public Analytics(String code, VideoCard video, PageModel page, long position, String reason) {
        // The base constructor runs first, so position and reason come after the video and page
        // keys in the query.
        this(code, video, page);
        params.put("position", String.valueOf(position));
        params.put("reason", reason);
    }

    /**
     * Varargs let callers omit the page; only the first page given is reported. The screen value
     * is the simple class name of the context, for example an activity's class name.
     */
    public static void trackScreens(Context context, PageModel... page) {
        Analytics analytics = new Analytics("41", null, page.length > 0 ? page[0] : null);
        analytics.params.put("screen", null == context ? null : context.getClass().getSimpleName());
        analytics.start();
    }

    @Override
    public void run() {
        if (!GlobalFuncs.hasValue(GlobalVars.analyticsUrl))
            return;
        HttpURLConnection connection = null;
        try {
            // A copy is made so run leaves the event's params unchanged. Macros are added last, so
            // a macro with the same key as an event parameter replaces that value while the key
            // keeps its earlier position.
            Map<String, String> query = new LinkedHashMap<>(params);
            query.put("session_id", SESSION_ID);
            query.put("ts", String.valueOf(System.currentTimeMillis()));
            query.putAll(GlobalVars.constantMacros);

            StringBuilder url = new StringBuilder(GlobalVars.analyticsUrl.trim());
            // If the base URL already has a query, for example one ending in "?k=v", the first
            // pair is joined with '&' instead of '?'.
            char separator = url.indexOf("?") < 0 ? '?' : '&';
            for (Map.Entry<String, String> entry : query.entrySet()) {
                // Null values are dropped rather than sent as the text "null", for example when
                // reason or screen is null.
                if (null == entry.getValue())
                    continue;
                url.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                separator = '&';
            }

            connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestProperty("User-Agent", GlobalVars.USER_AGENT);
            // Reading the response code is what actually sends the request and waits for the
            // reply.
            int status = connection.getResponseCode();
            if (status >= 400)
                Log.e("Analytics", "event " + params.get("code") + ": HTTP " + status);
        } catch (Exception e) {
            // The anonymous class's enclosing method is run itself, so the log tag becomes
            // "Analytics.run".
            GlobalFuncs.logError(false, new Object() {
            }.getClass().getEnclosingMethod(), e);
        } finally {
            // Runs on both success and failure so the connection is released.
            if (null != connection)
                connection.disconnect();
        }
    }
}
