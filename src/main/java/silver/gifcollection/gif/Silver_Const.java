/*
 * App-wide constants: ad placement IDs, sharing and privacy-policy strings, an ad switch, and
 * names used elsewhere.
 */
package silver.gifcollection.gif;

public class Silver_Const {

    public static String FB_INTRESTITIAL_AD_PUB_ID = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String FB_NATIVE_PUB_ID = "YOUR_FB_NATIVE_PLACEMENT_ID";
    public static String FB_BANNER_PUB_ID = "YOUR_FB_BANNER_PLACEMENT_ID";
    public static String SHARE_APP = "https://play.google.com/store/apps/developer?Sample+Studio";
    public static String PRIVACY_POLICY = "<a href='http://privacy.example/privacy-policy.html'>Ads by Sample Studio</a>";
    public static String PRIVACY_POLICY2 = "http://privacy.example/privacy-policy.html";

    public static boolean isActive_adMob = true;
    /**
     * Sent as the packagename field by MyLocalAdsService.
     */
    public static String APP_PACKAGE = "wd.gifmakee.colle";
    /**
     * Folder under the file-system root that WorksAdapter scans for saved files.
     */
    public static final String PHOTO_ALBUM = "GIF for WhatsApp";
}
