package dravovan;

public interface HttpResponseListener {

    /**
     * 成功获取服务器数据
     *
     * @param requestId 本次请求的唯一标志
     * @param ret       服务器返回的数据
     */
    public void onReceive(int requestId, String ret);

    /**
     * errorCode is one of 1001 to 1005, as set by HttpRequester and its tasks.
     */
    public void onError(int requestId, int errorCode);

    /**
     * 请求发生超时
     */
    public void onTimeOut(int requestId);

}
