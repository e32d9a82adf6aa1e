/*
 * Holds the catalogue's app-wide graphics settings as read-only values, filled from the catalogue
 * JSON by Gson through DataOrganizer.
 */
package com.alnerix.justcatstv.shared.models.graphics;

/** The app-wide graphics of the catalogue: logo, background, watermark and carousel switches. */
public class AppGraphics {
    /**
     * There are no setters because Gson sets these fields by name. A default instance has every
     * string null and show_carousels false.
     */
    private String appLogo, backgroundImg, fully_detailed, watermark_image, watermark_player_permanent;
    private boolean show_carousels;

    public String getAppLogo() {
        return appLogo;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getFully_detailed() {
        return fully_detailed;
    }

    public String getWatermark_image() {
        return watermark_image;
    }

    public String getWatermark_player_permanent() {
        return watermark_player_permanent;
    }

    public boolean isShow_carousels() {
        return show_carousels;
    }
}
