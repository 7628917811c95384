/*
 * Performs one HTTP GET on an HttpRequester pool thread and reports through that requester's
 * notifyListener. It opens the connection through the requester's proxy when one is set, and reads
 * a 200 reply as text. It maps every failure to an error or timeout callback.
 */
package dravovan;

import android.app.Activity;

import com.og.unite.common.OGSdkPub;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

class GetRequestTask implements Runnable {
    final HttpRequester http;
    private final Activity activity;
    private final String url;
    private final int connectTimeout;
    private final int readTimeout;

    GetRequestTask(HttpRequester http, Activity activity, String url, int connectTimeout, int readTimeout) {
        this.http = http;
        this.activity = activity;
        this.url = url;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public void run() {
        URL clientUrl = null;
        HttpURLConnection conn = null;

        // Must run before the proxy check below, since configureProxy is what sets the proxy on a
        // mobile network.
        this.http.configureProxy(this.activity);
        try {
            clientUrl = new URL(this.url);
            if (this.http.proxy != null)
                conn = (HttpURLConnection) clientUrl.openConnection(this.http.proxy);
            else {
                conn = (HttpURLConnection) clientUrl.openConnection();
            }

            conn.setConnectTimeout(this.connectTimeout);
            conn.setReadTimeout(this.readTimeout);
            // No request body: with output on, Android's connection sends a POST instead.
            conn.setDoOutput(false);
            conn.setRequestMethod("GET");

            conn.addRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");

            // Only 200 counts as success; any other status, such as 404 or 204, ends in onError
            // with 1003.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();
                String retStr = HttpRequester.readStream(inputStream);

                OGSdkPub.logInfo("[OGSdkHttp].postData ret..." + retStr);
                // Action 0 passes the body to onReceive and ignores the code argument.
                this.http.notifyListener(0, 0, retStr);
            } else {
                this.http.notifyListener(1003, 1, null);
            }
        } catch (SocketTimeoutException ex) {
            // Action 2 calls onTimeOut, so the 1004 never reaches the listener.
            this.http.notifyListener(1004, 2, null);
            OGSdkPub.logInfo("[OGSdkHttp].postData SocketTimeoutException..." + ex.getMessage());
            ex.printStackTrace();
        } catch (MalformedURLException e) {
            OGSdkPub.logInfo("[OGSdkHttp].postData MalformedURLException..." + e.getMessage());
            this.http.notifyListener(1004, 1, null);
            e.printStackTrace();
        } catch (IOException ex) {
            OGSdkPub.logInfo("[OGSdkHttp].postData IOException..." + ex.getMessage());
            // Other I/O failures, such as a refused connection, also arrive as onTimeOut.
            this.http.notifyListener(0, 2, null);
            ex.printStackTrace();
        } catch (Exception ex) {
            OGSdkPub.logInfo("[OGSdkHttp].postData Exception..." + ex.getMessage());
            this.http.notifyListener(0, 2, null);
			ex.printStackTrace();
		}
	}
}
