/*
 * Carries a page's ids, texts, categories, items and graphics, exposed read-only through getters.
 * It is parcelable so it can go into a Bundle, as RelatedVideos reads it under "pageModel". The
 * parcel constructor and writeToParcel move every field in one shared order: two ints, seven
 * strings, the category array, the items through PageItem.CREATOR, and the graphics through
 * PageGraphics' class loader.
 */
package com.alnerix.justcatstv.shared.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.alnerix.justcatstv.shared.models.graphics.PageGraphics;

/** A page of the app (home, hub, search, about...) with its playlists, items and colours. */
public class PageModel implements Parcelable {
    /**
     * Ints default to 0 when the source omits them; MobileUtils maps only a null page to -1, not a
     * zero id.
     */
    private int page_id, page_type_id;
    private String page_client_class, menu_title, page_menu_icon, page_descrtipion, page_footer_text, page_title, page_bg;
    private String[] categories;
    private PageItem[] items;
    private PageGraphics graphics;

    public PageModel() {
    }

    /**
     * The reads must follow writeToParcel's order, so a new field has to be added at the same
     * position on both sides.
     */
    protected PageModel(Parcel in) {
        page_id = in.readInt();
        page_type_id = in.readInt();
        page_client_class = in.readString();
        menu_title = in.readString();
        page_menu_icon = in.readString();
        page_descrtipion = in.readString();
        page_footer_text = in.readString();
        page_title = in.readString();
        page_bg = in.readString();
        // A null array written by writeStringArray or writeTypedArray comes back as null here, not
        // as an empty array.
        categories = in.createStringArray();
        items = in.createTypedArray(PageItem.CREATOR);
        // The class loader lets the parcel find and rebuild the nested PageGraphics.
        graphics = in.readParcelable(PageGraphics.class.getClassLoader());
    }

    public int getPage_id() {
        return page_id;
    }

    public int getPage_type_id() {
        return page_type_id;
    }

    public String getPage_client_class() {
        return page_client_class;
    }

    public String getMenu_title() {
        return menu_title;
    }

    public String getPage_menu_icon() {
        return page_menu_icon;
    }

    public String getPage_descrtipion() {
        return page_descrtipion;
    }

    public String getPage_footer_text() {
        return page_footer_text;
    }

    public String getPage_title() {
        return page_title;
    }

    public String getPage_bg() {
        return page_bg;
    }

    public String[] getCategories() {
        return categories;
    }

    public PageItem[] getItems() {
        return items;
    }

    public PageGraphics getGraphics() {
        return graphics;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page_id);
        dest.writeInt(page_type_id);
        dest.writeString(page_client_class);
        dest.writeString(menu_title);
        dest.writeString(page_menu_icon);
        dest.writeString(page_descrtipion);
        dest.writeString(page_footer_text);
        dest.writeString(page_title);
        dest.writeString(page_bg);
        dest.writeStringArray(categories);
        // Each item is written by its own writeToParcel, with the flags passed on, and is read
        // back through PageItem.CREATOR.
        dest.writeTypedArray(items, flags);
        dest.writeParcelable(graphics, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PageModel> CREATOR = new Creator<PageModel>() {
        @Override
        public PageModel createFromParcel(Parcel in) {
            return new PageModel(in);
        }

        @Override
        public PageModel[] newArray(int size) {
            return new PageModel[size];
        }
    };
}
