/*
 * Static payment channel settings: an on/off flag, a default channel of "alipay" and two arrays
 * aligned by index. Both arrays hold 27 entries, so CHANNEL_NAMES[i] pairs with THRAN_PAY_KEYS[i].
 * For example, ALIPAY at 0, ALIPAY2 at 14 and QIFAN at 15 all pair with thran_pay_alipay. Adding a
 * channel means inserting into both arrays at the same position.
 */
package dravovan;

/**
 * 支持的支付渠道设置
 * 
 * 
 */
public class PayChannelConfig {

	/**
	 * Public and mutable, so any code can change it at runtime; it starts as true.
	 */
	public static boolean enabled = true;

	// 默认的支付渠道设置
	public static String defaultChannel = "alipay"; // alipay

	// 支付渠道名
	public static final String[] CHANNEL_NAMES = { "ALIPAY", "YDBASE_SDK",
			"ICBC",	"PAYYALM_BANK", "PAYYALM_CREDIT", 
			"YDMM", "UMPAY", "SENDSMS", "YDMM_R", "OPPO", "UNIPAY",
			"LTMINI", "HUAWEI", "LTGAME", "ALIPAY2",  "QIFAN", "EGAME",
			"360SDK", "XIAOMISDK","WEIXIN", "EGAMESMS", "SINASDK", "SKYEPS", "TIANYIPAY","YDMM_U",
			"ANZHI", "VIVO", } ;

	// 支付渠道对应的key
	public static final String[] THRAN_PAY_KEYS = { "thran_pay_alipay",
			"thran_pay_ydbase", "thran_pay_icbc",
			"thran_pay_payyalm_bank", "thran_pay_payyalm_credit", "thran_pay_ydmm",
			"thran_pay_umpay", "thran_pay_sendsms", "thran_pay_ydmmr",
			"thran_pay_oppo", "thran_pay_unipay", "thran_pay_ltmini", "thran_pay_huawei",
			"thran_pay_ltgame", "thran_pay_alipay", "thran_pay_alipay",
			"thran_pay_egame", "thran_pay_ega360sdk", "thran_pay_xiaomisdk",
			"thran_pay_weixin", "thran_pay_egamesms", "thran_pay_sinasdk", "thran_pay_skyeps",
			"thran_pay_tianyipay", "thran_pay_ydmmu", "thran_pay_anzhi", "thran_pay_vivo"};
}
