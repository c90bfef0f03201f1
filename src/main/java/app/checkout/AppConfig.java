/*
 * Holds process-wide settings as public static mutable fields that any class reads and writes
 * directly; for example, PayResultCallback takes branchName from here. Nothing in this class
 * loads, saves or validates them. Each value starts at the initializer shown, or at Java's default
 * of null, 0 or false, and lasts only for the life of the process. The fields are not volatile and
 * have no locking, so a write on one thread is not guaranteed to be seen by another without other
 * synchronization.
 */
package app.checkout;

import android.util.DisplayMetrics;

/** Global runtime settings shared across the app. */
public abstract class AppConfig {
    /**
     * Text settings start as empty strings rather than null, so concatenation and equals calls on
     * them work before anything is assigned.
     */
    public static String shopName = "";
    public static String shopAddress = "";
    public static String shopPhone = "";
    public static String deviceName = "";
    public static String deviceCode = "";
    public static String lcAppId = "";
    /**
     * Desk numbers are kept as text, so the leading zeros in "000" are preserved.
     */
    public static String defaultDeskNo = "000";
    public static int selectedIndex;
    public static String guestCount = "1";
    public static String priceLevel = "1";
    public static String loginUser = "";
    public static String operatorName = "";
    public static int pageIndex = 1;
    public static boolean isLoggedIn;
    public static String paySecretKey = "";
    /**
     * serverUrl, dataPath and imagePath have no initializer and stay null until assigned; calling
     * a method on one before then throws NullPointerException.
     */
    public static String serverUrl;
    public static String dataPath;
    public static String imagePath;
    /**
     * Starts as the four-character text "null", not a null reference, so a test for == null does
     * not treat it as unset; deviceUid uses the same default.
     */
    public static String lastDeskNo = "null";
    public static String areaCode = "020";
    /**
     * A number kept as text, so any reader has to parse it.
     */
    public static String serviceRate = "10";
    public static String versionName;
    public static DisplayMetrics displayMetrics;
    public static int columnCount = 6;
    public static String shopId = "";
    public static String shopCode = "";
    public static String terminalId = "";
    /**
     * PayResultCallback copies this value into the POS id of each payment receipt it builds.
     */
    public static String branchName = "";
    public static String cashierId = "";
    public static String cashierName = "";
    public static boolean isOffline;
    public static float textScale = 1.5F;
    public static float imageScale = 2.0F;
    public static boolean needCardPassword;
    public static boolean isTablet;
    public static float density;
    public static int pageSize = 20;
    public static String memberCardNo = "";
    public static String memberName = "";
    public static String memberMobile = "";
    /**
     * A boxed Integer set to 0, so unboxing it before the first write does not throw.
     */
    public static Integer orderCount = 0;
    public static boolean autoPrint = true;
    public static int timeoutSeconds = 120;
    public static boolean demoMode = false;
    public static boolean showImages = false;
    public static boolean soundEnabled = false;
    public static boolean confirmOrder = true;
    public static String remark = "";
    public static boolean isSelfService = false;
    public static boolean isTakeaway = false;
    public static boolean isReserved = false;
    public static String logMessage = "";
    public static String errorLog = "";
    public static String payLog = "";
    public static String edition = "";
    public static String takeoutDeskId = "0000";
    public static String tableNo = "";
    public static String wxApiKey = "";
    public static String dataDir;
    public static String imageDir;
    public static String deviceId;
    public static String logPath;
    public static String mediaDir = "";
    public static String payChannel = "";
    public static String merchantNo = "";
    public static String pendingOrderNo = "";
    public static String localShopId = "";
    public static String lcStoreId = "";
    public static String lcAppKey = "";
    public static String merchantName = "";
    public static String currencySymbol = "";
    public static String needPickupNumber = "";
    public static String menuId = "";
    public static String pickupNumber = "";
    public static String deviceUid = "null";
    public static String localDeviceName = "";
    public static String cardType = "";
    public static String term_no = "";
    public static String deskHint = "";
    public static String orderNum = "";
    public static String storeCode = "";
    public static int memberCardBackend;
    public static int skinIndex;
    public static int memberMode;
    public static int memberPayMode;
    public static Integer zeroValue = 0;
    public static float passwordFreeLimit;
    /**
     * Both price factors default to 1, which leaves any value multiplied by them unchanged until
     * they are set.
     */
    public static float mediumPriceFactor = 1;
    public static float largePriceFactor = 1;
    /**
     * The booleans from here to the end have no initializer and start false.
     */
    public static boolean preorderMode;
    public static boolean closeAfterSend;
    public static boolean dishFirstMode;
    public static boolean showPrices;
    public static boolean mergeSameDish;
    public static boolean openDeskQr;
    public static boolean depositVerification;
    public static boolean setMealNotify;
    public static boolean dishesLoaded;
    public static boolean isAllDishOrder;
    public static boolean autoLoginDone;
    public static boolean isExiting;
    public static boolean needsRefresh;
    public static boolean noticeShown;
    public static boolean pendingPrint;
    public static boolean reserved;
    public static boolean requirePassword;
    public static boolean measureByLength;
}
