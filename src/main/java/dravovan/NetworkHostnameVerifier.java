/*
 * Hostname verifier that hands every check to the platform default verifier captured when the
 * instance is created. The NetworkManager it holds takes no part in the check.
 */
package dravovan;

import com.lorlarel.alipay.NetworkManager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NetworkHostnameVerifier implements HostnameVerifier {
	final NetworkManager manager;
	// 创建时的系统默认校验器，避免被设为默认后递归调用自身
	private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
	
	public NetworkHostnameVerifier(NetworkManager manager){
		this.manager=manager;
	}
	
	public boolean verify(String hostname, SSLSession session) {
		return defaultVerifier.verify(hostname, session);
	}

}
