/*
 * Opens an HTTP or HTTPS URL with a 15 s connect timeout and a 30 s read timeout, then either
 * reads the whole body into a UTF-8 string (get) or streams it into a file (download). copy is
 * package-visible and is also used to extract the bundled plugin; it closes both streams once it
 * finishes or throws.
 */
package com.lorlarel.alipay;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import dravovan.NetworkHostnameVerifier;

/**
 * 插件更新用的 HTTP(S) 读取与下载
 */
public class NetworkManager {
	Context mContext;

	public NetworkManager(Context context) {
		mContext = context;
	}

	private InputStream open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// HTTPS connections get a NetworkHostnameVerifier built with this manager.
		if (conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setHostnameVerifier(new NetworkHostnameVerifier(this));
		}
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		return conn.getInputStream();
	}

	public String get(String url) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(open(url), out);
		// The body is decoded as UTF-8 whatever the response headers say.
		return out.toString("UTF-8");
	}

	/**
	 * Any IO error is printed and returns false; nothing is thrown to the caller.
	 */
	public boolean download(String url, File file) {
		try {
			copy(open(url), new FileOutputStream(file));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Reads 4096-byte chunks until read returns -1, and closes both streams in finally, so the
	 * caller must not reuse either stream afterwards.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			in.close();
			out.close();
		}
	}
}
