/*
 * Groups the string pieces used to build web-view URLs into three nested holders. Paths holds path
 * names. Urls holds relative page addresses, some ending in a key or prefix that needs a value
 * appended. Args holds query and path argument names. All are compile-time constants, so classes
 * using them copy the values in and must be rebuilt after a change.
 */
package com.fendario.android.lib.common.constants;

/**
 * URL paths, page URLs and URL arguments used when navigating the web view.
 */
public class UrlConstants
{
    // Paths - used in chains to control what flow we are in during mobile registration and saves and other things
    public static class Paths
    {
        /**
         * Some paths start with a slash and some do not; MOBILE_SETTINGS and NATIVE_SETTINGS
         * differ only by that leading slash, so use the form that matches how the value is
         * compared.
         */
        public static final String POINT_ME_THERE = "PointMeThere";
        public static final String TOOLS = "/MobileTools";

        public static final String COMMERCE = "/Commerce";

        public static final String MOBILE_SETTINGS = "MobileNativeSettings";

        /**
         * The registration, login and logout paths for each sign-in provider come as separate
         * Mobile and Native names with different values, so they are not interchangeable.
         */
        public static final String MOBILE_SAMSUNG_REGISTRATION = "/MobileSamsungRegistration";
        public static final String NATIVE_SAMSUNG_REGISTRATION = "/NativeSamsungRegistration";
        public static final String MOBILE_SAMSUNG_STASH_TOKEN = "MobileSamsungStashToken";
        public static final String MOBILE_SAMSUNG_REDIRECTOR = "MobileSamsungRedirector";
        public static final String MOBILE_SAMSUNG_UPGRADE_ACCOUNT = "MobileSamsungUpgradeAccount";
        public static final String NATIVE_SAMSUNG_LOGIN = "/NativeSamsungLogin";
        public static final String NATIVE_SAMSUNG_RETRY = "/NativeSamsungRetry";
        public static final String NATIVE_SAMSUNG_LOGOUT = "/NativeSamsungSignout";

        public static final String MOBILE_FB_REDIRECTOR = "MobileFbRedirector";
        public static final String NATIVE_FB_LOGIN = "/NativeFbLogin";
        public static final String NATIVE_FB_LOGOUT = "/NativeFbSignout";

        public static final String MOBILE_REGISTRATION = "MobileRegistration";
        public static final String NATIVE_SIGN_IN_BUTTONS = "NativeSignInButtons";
        public static final String NATIVE_TOAST = "NativeToast";
        public static final String NATIVE_END_APP = "/NativeCloseApp";

        public static final String SHOW_URL = "/ShowUrl";
        public static final String SAVES_OLD = "MemberProfile-cmv";
        public static final String SAVES_NEW = "/Saves";
        public static final String NEARBY_SAVES = "/MobileNearbySaves";

        public static final String USER_REVIEW = "UserReview";

        public static final String SAVES_CONTROLLER = "SavesController";

        public static final String NEARBY = "/MobileNearby";
        public static final String NATIVE_SETTINGS = "/MobileNativeSettings";

        public static final String SAMSUNG_REDIRECTOR_BLANK_PAGE = "Samsung Redirector";

        public static final String NATIVE_SAMSUNG_MERGE = "NativeSamsungMerge";
    }

    // URLS - control which page to go to
    public static class Urls
    {
        public static final String MOB_SAMSUNG_LOGOUT = "MobileJson?action=SAMSUNGLOGOUT";
        /**
         * APP_LAT and APP_LNG in this URL are literal tokens equal to Args.APP_LAT and
         * Args.APP_LNG, so real coordinates have to be written over them before the page is
         * loaded.
         */
        public static final String NEAR_ME_NOW = "MobileNearbyLander?goTo=MobileNearbyRestaurants&latitude=APP_LAT&longitude=APP_LNG";
        public static final String MOB_SAVES_JSON = "MobileJson?action=MOBILESAVES";
        /**
         * Ends with the currency key and an equals sign, so a code is appended directly: adding
         * EUR gives MobileNativeSettings?currency=EUR.
         */
        public static final String MOB_CURRENCY_UPDATE = "MobileNativeSettings?currency=";
        /**
         * Both registration bases end with a_pid. and take the id appended as is; with 42 the
         * second becomes MobileRegistration-a_mreg_flow.MOBILE_SPLASH-a_pid.42. This first one
         * differs only by the extra a_mreg_action.5 segment.
         */
        public static final String MOB_REG_SIGN_IN_TRIPADVISOR_BASE = "MobileRegistration-a_mreg_flow.MOBILE_SPLASH-a_mreg_action.5-a_pid.";
        public static final String MOB_REG_CHOOSE_LOGIN_BASE = "MobileRegistration-a_mreg_flow.MOBILE_SPLASH-a_pid.";
    }

    // Constants for query and hashed paths and args that need to go in a particular position in a url
    public static class Args
    {
        public static final String CURRENCY = "currency";
        public static final String SAVE_ACTION = "a";
        public static final String SAVE_ID = "e";
        public static final String API_URL = "api_url";
        public static final String STATE = "state";
        public static final String RETURN_TO = "returnTo";
        public static final String MREG_RETURN_TO = "mreg_returnTo";
        public static final String MREG_ACTION = "mreg_action";

        public static final String MREG_DO_NO_OPEN_LOGIN_BUTTON = "mreg_doNotOpenLoginButton";
        public static final String MREG_DO_NO_OPEN_MERGE = "mreg_doNotOpenMerge";
        public static final String RETRY_COUNT = "retry_count";
        public static final String WAIT_TIME = "wait_time";
        public static final String OSP_TOKEN = "osp_token";
        public static final String OSP_MCODE = "osp_mcode";

        public static final String AUTH_URL = "auth_url";
        public static final String REDIRECT_URI = "redirect_uri";
        public static final String SCOPE = "scope";
        public static final String ALLOW_NOTHANKS = "allow_nothanks";
        public static final String NO_THANKS_URL = "mreg_noThanksUrl";
        public static final String PID = "pid";

        /**
         * These two are placeholder tokens, not argument names, and their values equal the text
         * inside Urls.NEAR_ME_NOW.
         */
        public static final String APP_LAT = "APP_LAT";
        public static final String APP_LNG = "APP_LNG";
        public static final String MESSAGE = "msg";
    }
}
