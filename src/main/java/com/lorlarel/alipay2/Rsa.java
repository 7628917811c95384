/*
 * Decodes the Base64 PKCS8 private key, signs the content's UTF-8 bytes with SHA1withRSA and
 * returns the signature as single-line Base64. A bad key or any other error is logged and yields
 * an empty string, which callers must treat as a failure.
 */
package com.lorlarel.alipay2;

import android.util.Base64;

import com.og.unite.common.OGSdkPub;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 用商户私钥(PKCS8, Base64)对订单内容做 SHA1withRSA 签名，返回 Base64；私钥不可用时返回空串
 */
public class Rsa {

	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
		} catch (Exception e) {
			OGSdkPub.logInfo("[Rsa]sign failed: " + e);
			return "";
		}
	}
}
