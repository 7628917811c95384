/*
 * Process-wide mutable settings held as public static fields: local paths, module URLs and
 * switches, fallback URLs from the server-info reply, and the notices shown on switching to a
 * fallback. Other classes write and read the fields directly, with no synchronization.
 */
package dravovan;

/**
 * SDK 的全局配置：模块配置(res/drawable/pro)、服务器信息下发的备用地址与本地路径。
 * 地址默认为空串，调用方直接 length()/equals()。
 */
public class SdkConfig {
	// 本地路径(initSDK 设置)
	public static String thranSdkDir = "";
	public static String unzipDir = "";
	public static String updateDbPath = "";
	public static String sdkDbPath = "";
	public static String mac = "";

	// 模块配置中的地址与开关
	public static String chargeTip = "";
	public static String orderUrl = "";
	public static String changePasswordUrl = "";
	public static String bindingUrl = "";
	public static String unbindingUrl = "";
	public static String payDetailUrl = "";
	public static String shopListUrl = "";
	public static String payTypeListUrl = "";
	public static String serverInfoUrl = "";
	public static String displayNameUrl = "";
	public static String userBindUrl = "";
	public static String authUrl = "";
	public static String identifyUrl = "";
	public static String productListUrl = "";
	public static String filterKeyUrl = "";
	public static String sendSmsUrl = "";
	public static String bubUrl = "";
	public static String sendBubUrl = "";
	public static String channelType = "";
	public static String updateUrl = "";
	public static String isDelUrl = "";
	public static boolean hasUpdateUrl = false;
	public static boolean getuiOpen = false;
	public static boolean mashangOpen = false;
	public static boolean majiangOpen = false;
	public static boolean tiantianOpen = false;
	/**
	 * The test base resets this to an empty string before each test, and the launcher test prints
	 * it.
	 */
	public static String sdkPackageKeys = "";

	// 服务器信息(sdk_client)下发的备用地址
	public static String LOGIN_URL = "";
	/**
	 * An empty REG_URL means no fallback is known, so a timed-out registration reaches the game as
	 * error 28.
	 */
	public static String REG_URL = "";
	public static String SEND_URL = "";
	public static String BUB_URL = "";
	public static String SEND_BUB_URL = "";
	public static String CHARGE_URL = "";
	public static String CHANGE_PASSWORD_URL = "";
	public static String payListUrl = "";
	/**
	 * ServerInfoUiRunnable resends the server-info request to this address after a time-out.
	 */
	public static String SERVER_BACK_URL = "";

	// 切换备用地址时的提示
	public static String uiContext = "";
	public static String sms_info2 = "";
	public static String sms_info3 = "";

	/** "0" 表示商品列表不压缩 */
	public static String gzipFlag = "0";
	/**
	 * Unlike the other URL fields this starts as null, so readers must check for null before
	 * calling length() or equals().
	 */
	public static String noLoadingUrl = null;
	public static String smsSendParams = "";
}
