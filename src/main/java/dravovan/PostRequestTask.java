/*
 * Sends a form-encoded POST on whatever thread runs it and reports the outcome through
 * HttpRequester.notifyListener. It builds the body from the paired key and value lists and
 * connects through http.proxy when that is set. Any URL containing GetShopList gets special
 * handling: its full query string is stored on OGSdkUser, and its reply may be gzip-decoded. Each
 * path ends in one notifyListener call, and the connection is released in finally.
 */
package dravovan;

import android.app.Activity;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

class PostRequestTask implements Runnable {
    final HttpRequester http;
    private final Activity activity;
    private final List params;
    private final List paramValues;
    private final String url;
    private final int connectTimeout;
    private final int readTimeout;

    /**
     * Both lists are handed together to toNameValuePairs; the timeouts are in milliseconds, as
     * HttpURLConnection expects.
     */
    PostRequestTask(HttpRequester requester,
                    Activity hostActivity, List keys, List values,
                    String requestUrl, int connectMillis, int readMillis) {
        http = requester;
        activity = hostActivity;
        params = keys;
        paramValues = values;
        url = requestUrl;
        connectTimeout = connectMillis;
        readTimeout = readMillis;
    }

    @Override
    public void run() {
        // 设置代理
        http.configureProxy(activity);
        HttpURLConnection httpConnect = null;
        try {
            // 设置post请求的实体
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(http.toNameValuePairs(params, paramValues),
                    "utf-8");

            List<NameValuePair> nameValuePairsList = http.toNameValuePairs(params, paramValues);
            // The query string is only logged and stored for shop URLs; the request itself goes to
            // the bare url with the pairs in the body. For keys a,b and values 1,2 it reads
            // url?a=1&b=2&, trailing ampersand included.
            StringBuffer sBuffer = new StringBuffer(url + "?");
            for (int i = 0; i < nameValuePairsList.size(); ++i) {
                sBuffer.append(nameValuePairsList.get(i).getName() + "="
                        + nameValuePairsList.get(i).getValue() + "&");
            }
            OGSdkPub.logInfo("[OGSdkHttp].postData url.StringBuffer() == " + sBuffer.toString());
            // Any URL containing GetShopList has this full query form stored on the OGSdkUser
            // singleton.
            if (url.indexOf("GetShopList") != -1) {
                OGSdkUser.getInstance().setShopUrl(sBuffer.toString());
            }
            URL urlObject = new URL(url);// 构造URL
            /**
             * 是否配置代理
             */
            if (http.proxy != null) {
                httpConnect = (HttpURLConnection) urlObject.openConnection(http.proxy);
            } else {
                httpConnect = (HttpURLConnection) urlObject.openConnection();
            }

            // 设置链接超时时间
            httpConnect.setConnectTimeout(connectTimeout);
            // 设置返回数据读取超时
            httpConnect.setReadTimeout(readTimeout);
            // 是否可以用与输出数据，默认为false
            httpConnect.setDoOutput(true);
            // 设置请求数据形式 GET / POST
            httpConnect.setRequestMethod("POST");
            // 设置请求属性，避免乱码
            httpConnect.addRequestProperty("Content-type",
                    "application/x-www-form-urlencoded;charset=utf-8");
            // 输出请求体
            DataOutputStream writer = new DataOutputStream(httpConnect.getOutputStream());

            // The body must be written and the stream closed before getResponseCode, which sends
            // the request and waits for the reply.
            entity.writeTo(writer);
            writer.flush();
            writer.close();
            OGSdkPub.logInfo("[OGSdkHttp].postData httpConnect.getResponseCode() == " + httpConnect.getResponseCode());
            // 请求处理成功
            if (httpConnect.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // 返回一个输入流

                InputStream is = httpConnect.getInputStream();
                String content;
                if (url.indexOf("GetShopList") != -1) {
                    OGSdkPub.logInfo("on onReceive  GetShopList=============== ");
                    // Only shop-list replies honour the gzip setting: a gzipFlag of "0" means
                    // plain text, and any other value means gzip decoding.
                    if (SdkConfig.gzipFlag.equals("0")) {
                        content = HttpRequester.readStream(is);
                    } else {
                        content = HttpRequester.readGzip(is);
                    }
                } else {
                    content = HttpRequester.readStream(is);
                    OGSdkPub.logInfo("on onReceive  ret=============== " + content);

                }

                // A 200 reply that yields no content is reported the same way as a non-200 status,
                // with codes 1003 and 1.
                if (content == null) {
                    http.notifyListener(1003, 1, null);
                } else {
                    http.notifyListener(0, 0, content);
                }

            } else {
                http.notifyListener(1003, 1, null);
            }
        } catch (SocketTimeoutException e1) {
            // Each failure maps to its own code pair: timeouts give 1004 and 2, bad URLs give 1004
            // and 1, and anything else gives 0 and 2; content is null in all three.
            http.notifyListener(1004, 2, null);
            OGSdkPub.logInfo("[OGSdkHttp].postData SocketTimeoutException..." + e1.getMessage());
            e1.printStackTrace();
        } catch (MalformedURLException e3) {
            http.notifyListener(1004, 1, null);
            OGSdkPub.logInfo("[OGSdkHttp].postData MalformedURLException..." + e3.getMessage());
            e3.printStackTrace();
        } catch (Exception e2) {
            http.notifyListener(0, 2, null);
            OGSdkPub.logInfo("[OGSdkHttp].postData Exception..." + e2.getMessage());
            e2.printStackTrace();
        } finally {
            // httpConnect is still null if the failure came before the connection was opened, as
            // with a malformed URL.
            if (httpConnect != null) {
                httpConnect.disconnect();
            }
        }
    }

}
