/*
 * Builds the backend endpoint URLs from a server root read from the system property
 * "obrania.server", falling back to a built-in host when it is unset. Each endpoint is BASEURL
 * plus a path, and BASEURL_IMAGE is the prefix for stored images.
 */
package com.obrania.Constant;

public class HitUrl {
    /**
     * Static fields are initialised in order when the class loads, so the endpoints below are
     * fixed from this value; reassigning BASEURL later leaves them unchanged.
     */
    public static String BASEURL = System.getProperty("obrania.server", "https://app-host.example") + "/backend/api/v2/";
    public static String BASEURL_IMAGE = System.getProperty("obrania.server", "https://app-host.example") + "/backend/public/storage/";
    public static String SERVICES = BASEURL + "services";
    public static String Sliders = BASEURL + "slider";
    public static String LOGIN = BASEURL + "login";
    public static String APP_VERSION = BASEURL + "appversion";
    public static String SEND_OTP = BASEURL + "sendotp";
    public static String CAR_TYPE = BASEURL + "cars";
    public static final String PROFILE_GET = BASEURL + "profile";
    public static String PROFILE_UPDATE = BASEURL + "editprofile";
    public static final String ORDER = BASEURL + "order";
    public static final String SUPPORT = BASEURL + "support";
    public static final String ONGOING = BASEURL + "ongoing";
    public static final String HISTORY = BASEURL + "history";
    public static final String PAYMENT_STATUS = BASEURL + "order_update";
}
