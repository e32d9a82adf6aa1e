/*
 * Read-only menu bar styling that Gson fills from the catalogue's menu_bar object.
 * GlobalVars.menuBar stays null when that key is absent, because load supplies no default.
 */
package com.alnerix.justcatstv.shared.models.graphics;

/** The menu bar's icon and text colours. */
public class MenuBar {
    private String menu_icon, menu_text_color, menu_text_color_hover, menu_text_color_selected;

    public String getMenu_icon() {
        return menu_icon;
    }

    public String getMenu_text_color() {
        return menu_text_color;
    }

    public String getMenu_text_color_hover() {
        return menu_text_color_hover;
    }

    public String getMenu_text_color_selected() {
        return menu_text_color_selected;
    }
}
