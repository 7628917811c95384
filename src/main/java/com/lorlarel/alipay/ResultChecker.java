/*
 * Takes the text between result={ and the last }, splits it at &sign=" into the signed content and
 * a URL-decoded signature, and verifies that signature with SHA1withRSA over the content's UTF-8
 * bytes. Any parse or crypto exception is logged and reported as RESULT_CHECK_SIGN_FAILED, the
 * same as a signature that does not match.
 */
package com.lorlarel.alipay;

import android.util.Base64;

import com.og.unite.charge.third.AliPayThird;

import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * 校验安全支付结果 result={...} 中的签名：sign="..." 覆盖它前面的订单内容，
 * 用模块配置的支付宝公钥(AliPayThird.alipayKey)验证。
 */
public class ResultChecker {
	public static final int RESULT_CHECK_SIGN_OK = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;

	String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	public int checkSign() {
		try {
			// Example: for x;result={a="1"&sign="S"} the result string becomes a="1"&sign="S".
			int begin = mContent.indexOf("result={") + "result={".length();
			String result = mContent.substring(begin, mContent.lastIndexOf("}"));
			int signAt = result.indexOf("&sign=\"");
			// Everything before &sign=" is the signed content; if the marker is absent signAt is
			// -1, substring throws and the catch returns FAILED.
			String content = result.substring(0, signAt);
			int signBegin = signAt + "&sign=\"".length();
			// The signature ends at the first double quote after its opening quote and is
			// URL-decoded before Base64 decoding, so %2B turns back into +.
			String sign = URLDecoder.decode(result.substring(signBegin, result.indexOf("\"", signBegin)), "UTF-8");

			// The key is read from AliPayThird.alipayKey on every call, so a change there applies
			// to the next check.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(AliPayThird.alipayKey, Base64.DEFAULT)));
			Signature signature = Signature.getInstance("SHA1withRSA");
			signature.initVerify(key);
			signature.update(content.getBytes("UTF-8"));
			// OK is returned only when verify succeeds; a false result falls through to FAILED.
			if (signature.verify(Base64.decode(sign, Base64.DEFAULT))) {
				return RESULT_CHECK_SIGN_OK;
			}
		} catch (Exception e) {
			BaseHelper.log("ResultChecker", "checkSign: " + e);
		}
		return RESULT_CHECK_SIGN_FAILED;
	}
}
