/*
 * Validates requests and dispatches them, then sends every outcome through notifyListener.
 * requestGet and postData reject bad input on the calling thread. Accepted requests run as
 * GetRequestTask or PostRequestTask on the instance's executor, and those tasks read the proxy
 * field that configureProxy sets.
 */
package dravovan;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Runs GET and POST requests on a pool sized to the CPU count. Results go to one listener under
 * requestId. Each instance owns its own pool, shut down once a request is handed to it: one
 * requester per request.
 */
public class HttpRequester {
	private HttpResponseListener callback;
	private int requestId;
	/**
	 * Because it is shut down after the first task is queued, a second request on the same
	 * instance makes execute throw RejectedExecutionException.
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	/**
	 * Null means a direct connection; configureProxy sets it only on an active mobile network with
	 * a system default proxy host.
	 */
	Proxy proxy = null;

	public HttpRequester(HttpResponseListener listener, int msgId) {
		this.callback = listener;
		this.requestId = msgId;
	}

	/**
	 * Pairs are built index by index, so values must be at least as long as names or get throws.
	 */
	final List<NameValuePair> toNameValuePairs(List<String> names, List<String> values) {
		List<NameValuePair> pairs = new ArrayList<>();

		for (int i = 0; i < names.size(); i++)
			pairs.add(new BasicNameValuePair(names.get(i), values.get(i)));
		return pairs;
	}

	/**
	 * Reached on the caller's thread for early rejections and on a pool thread from the tasks, so
	 * the listener may run off the UI thread.
	 */
	final void notifyListener(int code, int action, String retVal) {
		OGSdkPub.hideLoading();
		if (this.callback != null) {
			// Action 0 hands retVal to onReceive, 1 hands code to onError, 2 calls onTimeOut with
			// neither; any other action notifies nobody.
			switch (action) {
				case 0:
					this.callback.onReceive(this.requestId, retVal);
					break;
				case 1:
					this.callback.onError(this.requestId, code);
					break;
				case 2:
					this.callback.onTimeOut(this.requestId);
				default:
					break;
			}
		}
	}

	/**
	 * Returns without touching proxy when there is no activity, no available network or a
	 * non-mobile network.
	 */
	void configureProxy(Activity activity) {

		if (activity == null)
			return;

		final ConnectivityManager mConnectivity = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		if ((info != null) && info.isAvailable()) {
			if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
				return;
			}
		} else {
			return;
		}
		String proxyHost = android.net.Proxy.getDefaultHost();
		int port = android.net.Proxy.getDefaultPort();
		if (proxyHost != null) {
			SocketAddress sa = new InetSocketAddress(proxyHost, port);
			this.proxy = new Proxy(Proxy.Type.HTTP, sa);
		}
	}

	/**
	 * Lines are joined with no separator because readLine drops the breaks, so "a\nb" comes back
	 * as "ab". A read error returns what was read so far, and the stream is closed either way.
	 */
	public static String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		return sb.toString();
	}

	public void requestGet(Activity activity, String url, int connectTimeout, int readTimeout) {
		// 检测网络是否可用
		if (OGSdkPub.getNetworkStatus() == 0) {
			notifyListener(1001, 1, null);
			return;
		}
		this.executor.execute(new GetRequestTask(this,activity, url,connectTimeout,readTimeout));
		this.executor.shutdown();
	}

	/**
	 * Inflates byte by byte into memory and decodes with the platform default charset; any
	 * failure, a non-gzip stream included, returns null.
	 */
	public static String readGzip(InputStream is) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPInputStream gzIn = new GZIPInputStream(is);
			int a;
			while ((a = gzIn.read()) != -1) {
				bos.write(a);
			}
			bos.close();
			gzIn.close();
			return bos.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void postData(Activity activity, String url, List paramsType, final List<String> paramsKey, final List<String> paramsValue, int connectTimeout, int readTimeout) {
		// 检测网络是否可用
		if (OGSdkPub.getNetworkStatus() == 0) {
			notifyListener(1001, 1, null);
			return;
		}
		OGSdkPub.logInfo("postdata =================strUrl=  " + url + " strUrl lenght ="
				+ (url == null ? 0 : url.length()) + " key =" + paramsKey + " value == "
				+ paramsValue + " key size =" + (paramsKey == null ? 0 : paramsKey.size())
				+ " value size = " + (paramsValue == null ? 0 : paramsValue.size()));

		// 检测url地址正确来就
		if ((url == null) || (url.length() <= "http://".length())) {
			notifyListener(1002, 1, null);
			return;
		}

		// 检测参数
		if ((paramsKey == null) || (paramsValue == null)
				|| (paramsKey.size() < 1) || (paramsValue.size() < 1)) {
			notifyListener(1005, 1, null);
			return;
		}

		if (paramsKey.size() != paramsValue.size()) {
			notifyListener(1005, 1, null);
			return;
		}
		// The loading indicator shows only when the user's loading flag is set and the address is
		// not SdkConfig.noLoadingUrl. Clearing the flag keeps later posts from showing it again,
		// and notifyListener hides it on any outcome.
		if (OGSdkUser.getInstance().getLoading()&&!url.equals(SdkConfig.noLoadingUrl)) {
			OGSdkPub.showLoading(activity, "loading");
			OGSdkUser.getInstance().setLoading(false);
		}
		this.executor.execute(new PostRequestTask(this,activity, paramsKey, paramsValue, url,connectTimeout,readTimeout));
		this.executor.shutdown();
	}

}
