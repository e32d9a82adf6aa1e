package com.alnerix.justcatstv.shared.models;

/** The ad settings of the catalogue: SDK type, ad tag with macros, AppLovin keys and ad points. */
public class AdModel {
    private String sdk_type = "default", ad_tag, applovin_sdk_key, applovin_ad_unit, applovin_banner_unit;
    private String[] ad_points, ad_breaks;

    public String getSdk_type() {
        return sdk_type;
    }

    public String getAd_tag() {
        return ad_tag;
    }

    public String getApplovin_sdk_key() {
        return applovin_sdk_key;
    }

    public String getApplovin_ad_unit() {
        return applovin_ad_unit;
    }

    public String getApplovin_banner_unit() {
        return applovin_banner_unit;
    }

    public String[] getAd_points() {
        return ad_points;
    }

    public String[] getAd_breaks() {
        return ad_breaks;
    }
}
