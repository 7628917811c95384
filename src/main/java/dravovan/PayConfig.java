/*
 * Static, mutable defaults for a payment: an amount string and a result callback address.
 */
package dravovan;

public class PayConfig {

    /**
     * 支付金额（分）
     */
    public static String payAmount = "100";

    /**
     * 支付结果回调地址
     */
    public static String callbackUrl = "http://sdbxapp.msdk.mobilem.360.cn/pay_callback.php";

}
