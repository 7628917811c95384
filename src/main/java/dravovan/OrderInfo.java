/*
 * Holds thirteen string fields for one payment order, each exposed through a plain getter and
 * setter pair with no side effects. An instance is mutable, and nothing here synchronizes access
 * to it.
 */
package dravovan;

/**
 * Plain holder for one order. Every field, amount included, is a String that starts null and is
 * stored as given. Nothing here parses, checks or converts a value, so format and units are
 * whatever the caller sets.
 */
public  class OrderInfo {

    private String qihooUserId ;
    /**
     * Kept as text. PayConfig.payAmount, documented in fen, is also a string, but nothing here
     * links the two.
     */
    private String amount;
    private String appName;
    private String accessToken;
    private String appUserName ;
    private String appUserId ;
    private String productName ;
    private String productId ;
    /**
     * Not filled in automatically; PayConfig.callbackUrl is a separate static value that a caller
     * would have to copy in.
     */
    private String notifyUrl ;
    private String rate ;
    /**
     * appExt1 and appExt2 are free extra slots, and any value, null included, is kept unchanged.
     */
    private String appExt1 ;
private String appExt2 ;
/**
 * appOrderId is independent of productId and the user ids; nothing here derives it, so a caller
 * must set it.
 */
private String appOrderId ;

    /**
     * Accessor pairs do not follow field declaration order; accessToken's pair comes first.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getQihooUserId() {
        return qihooUserId;
    }

    public void setQihooUserId(String qihooUserId) {
        this.qihooUserId = qihooUserId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppUserName() {
        return appUserName;
    }

    public void setAppUserName(String appUserName) {
        this.appUserName = appUserName;
    }

    public String getAppUserId() {
        return appUserId;
    }

    public void setAppUserId(String appUserId) {
        this.appUserId = appUserId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAppExt1() {
        return appExt1;
    }

    public void setAppExt1(String appExt1) {
        this.appExt1 = appExt1;
    }

    public String getAppExt2() {
        return appExt2;
    }

    public void setAppExt2(String appExt2) {
        this.appExt2 = appExt2;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }
}
