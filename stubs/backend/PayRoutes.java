// Part of the backend stand-in (see BackendServer): routes for orders and payment channels.
// /pay/order (and the backup /pay/charge, the server-info charge_url) take product=<json>&sign=<md5> and
// answer for the channel the request names: result 0, the payType asked for, a new order number
// (statement), the product echoed in clientExData, cost/coins from the digits of the product id, and the
// keys that channel's orderDetails reads (KEYS; add a channel's keys there). A request with an empty
// sign, appId, productid, payType or orderId is refused (result 1). Paths in CoreRoutes.unanswered get no answer.
package backend;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PayRoutes {
	/** The merchant's Alipay signing key; its public half is the alipay module's alipayKey in pro. */
	static final String ALIPAY_PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAMZf7HLuDH8zjkt+/C5kwEUuFUb46v0ytyd4C2WJH4Xr3D+EgrQLu0dUJa8KqEzmqV3DBXMIEkCepAmu5wHgl5yoIYtqnag4a2+R6SMs0G2+tRQtFx4E8PkFSeAiwsqS9gLNvItbnu8GNQoT80RhWK5E+G+JroFlcwQlm5rObOcRAgMBAAECgYBkGNDpqT57DNu3MoszKblu7vLjjgSc4HNUohk2EbvrSnknP8jn6qeENWySZ5FGxHkfi6F7Ss5S9vmUvUFpTBeTnCJin3GmNUnapatNcqijwxC6nFpCyJAW7IfiPtfNpkMXBEEhgbr0s7iGdixcx1yqlIm+4tKsM3lD3RFWifHAFQJBAOj4+U1xOabFXcCYkOLByvLQcx09/Bq03dIM7oeAmys3Q65p26YhRDOpy3pTfP4nDIXD+IWIsW0myIJSB+QRn+cCQQDZ+4CUvrVJeapdiurZ4EMBvQbWWpc2wG0RerbMGTy2Un0jy982EGTrkfB951FBieJU678rVolYFgxhv0rhMEJHAkEAy1qPmdZsITMDq5pAVX4c3SewY2T4ioM3YCLjjilmyCkcDcDe9jrxYjsinmsDnoCNQLGXW0++t2zz9jUOKDhuHwJBAL4iDYmwvtgT83IcVbUtU8UUZ/5YjkUHmxr/+qoT6UzurpCmp0+1BRIk/awUNGACMRT5fIoEtU/MC4jHHj1FpskCQBwESScDWoLi84kDbvX9XNK6XHHtL/QGZkh6JqTQVsZZTYPZ+6PkxeluXR7/R/g6RvKPO2nKm76sbg3MTJIN+i4=";

	/** One channel's keys: ",\"k\":v..." from the product fields and the new order. */
	interface Keys {
		String of(Map<String, String> product, String statement, int cost) throws Exception;
	}

	/** Upper-case payType -> the keys its module's orderDetails reads besides the common ones. */
	static final Map<String, Keys> KEYS = new HashMap<>();

	static {
		Keys alipay = (p, statement, cost) -> {
			String order = "out_trade_no=\"" + statement + "\"&subject=\"" + p.get("productid") + "\"";
			return ",\"thirdStatement\":" + q(order + "&sign_type=\"RSA\"&sign=" + alipaySign(order));
		};
		KEYS.put("ALIPAY", alipay);
		KEYS.put("ALIPAY2", alipay);
		KEYS.put("WEIXIN", (p, statement, cost) -> {
			String prepay = "{\"noncestr\":\"n" + statement + "\",\"package\":\"p" + statement + "\",\"partnerid\":\""
					+ p.get("appId") + "\",\"prepayid\":\"wx" + statement + "\",\"timestamp\":\""
					+ System.currentTimeMillis() / 1000 + "\"";
			return ",\"thirdStatement\":" + q(prepay + ",\"sign\":\"" + md5(prepay) + "\"}");
		});
		Keys payyalm = (p, statement, cost) -> ",\"thirdStatement\":" + q("orderId=" + statement + "&amount=" + cost
				+ "&productName=" + p.get("productid")) + ",\"thirdAppId\":" + q("pp" + p.get("appId"));
		KEYS.put("PAYYALM_BANK", payyalm);
		KEYS.put("PAYYALM_CREDIT", payyalm);
		KEYS.put("ICBC", (p, statement, cost) -> ",\"thirdStatement\":"
				+ q("http://127.0.0.1:" + BackendServer.PORT + "/pay/icbc?statement=" + statement + "&amount=" + cost));
		KEYS.put("SENDSMS", (p, statement, cost) -> ",\"sendCode\":" + q("10658" + p.get("appId")) + ",\"payCode\":"
				+ q("PAY#" + statement + "#" + p.get("productid")));
		// QIFAN: no module; the SDK hands thirdStatement to the game as it is (result 27).
		KEYS.put("QIFAN", (p, statement, cost) -> ",\"thirdStatement\":" + q("{\"statement\":\"" + statement + "\",\"productid\":"
				+ q(p.get("productid")) + ",\"cost\":" + cost + "}"));
		KEYS.put("TIANYIPAY", (p, statement, cost) -> ",\"payCode\":" + q("ty" + cost));
		// UMPay, Unicom mini and dcLoader, Xiaomi, Sina, SkyPay, China Mobile MM: their vendor order fields.
		KEYS.put("UMPAY", (p, statement, cost) -> ",\"thirdStatement\":" + q("{\"MerId\":\"m" + p.get("appId")
				+ "\",\"goodsId\":" + q(p.get("productid")) + ",\"orderId\":\"" + statement + "\",\"merDate\":\""
				+ java.time.LocalDate.now().toString().replace("-", "") + "\",\"amount\":\"" + cost + "\",\"merPriv\":\"\",\"expand\":\""
				+ statement + "\",\"goodsInf\":" + q(p.get("productid")) + ",\"Boolean\":false}"));
		KEYS.put("LTMINI", (p, statement, cost) -> ",\"thirdStatement\":" + q("{\"inputchannel\":\"lt" + p.get("appId") + "\"}"));
		KEYS.put("UNIPAY", (p, statement, cost) -> ",\"sendCode\":" + q("10655" + p.get("appId")) + ",\"payCode\":"
				+ q("lt" + p.get("appId") + ",lt" + p.get("appId") + String.format("%03d", cost % 1000)) + ",\"thirdStatement\":"
				+ q("{\"notifyURL\":\"http://127.0.0.1:" + BackendServer.PORT + "/pay/notify\",\"productDesc\":" + q(p.get("productid")) + "}"));
		KEYS.put("XIAOMISDK", (p, statement, cost) -> ",\"thirdStatement\":" + q("{\"productCode\":" + q(p.get("productid")) + "}"));
		KEYS.put("SINASDK", (p, statement, cost) -> ",\"thirdStatement\":"
				+ q("{\"amount\":\"" + cost + "\",\"productDesc\":" + q(p.get("productid")) + "}"));
		KEYS.put("SKYEPS", (p, statement, cost) -> ",\"thirdStatement\":"
				+ q("orderId=" + statement + "&price=" + cost * 100 + "&productName=" + p.get("productid")));
		KEYS.put("YDMM_U", (p, statement, cost) -> ",\"count\":1,\"payCode\":" + q("mm" + p.get("appId") + String.format("%03d", cost % 1000)));
		// Vendor platforms' pay (360, Huawei, OPPO, vivo, China Mobile game base).
		String notify = "http://127.0.0.1:" + BackendServer.PORT + "/pay/notify";
		KEYS.put("360SDK", (p, statement, cost) -> ",\"thirdStatement\":"
				+ q("{\"productName\":" + q(p.get("productid")) + ",\"notifyUri\":\"" + notify + "\"}"));
		KEYS.put("HUAWEI", (p, statement, cost) -> ",\"thirdStatement\":" + q("{\"amount\":\"" + cost + ".00\",\"productDesc\":"
				+ q(p.get("productid")) + ",\"userName\":" + q(p.get("roleName")) + ",\"productName\":" + q(p.get("productid"))
				+ ",\"requestId\":\"" + statement + "\"}"));
		KEYS.put("OPPO", (p, statement, cost) -> ",\"thirdStatement\":"
				+ q("{\"notifyURL\":\"" + notify + "\",\"productDesc\":" + q(p.get("productid")) + "}"));
		KEYS.put("VIVO", (p, statement, cost) -> ",\"thirdStatement\":" + q("{\"transNo\":\"vv" + statement + "\",\"signature\":\""
				+ md5("vv" + statement + cost) + "\",\"productName\":" + q(p.get("productid")) + ",\"productDes\":"
				+ q(p.get("productid")) + ",\"price\":" + cost + "}"));
		KEYS.put("YDBASE_SDK", (p, statement, cost) -> ",\"sendCode\":" + q("10658" + p.get("appId")) + ",\"payCode\":"
				+ q("cm" + p.get("appId") + String.format("%03d", cost % 1000)));
	}

	static void register(BackendServer backend) {
		for (String path : new String[] {"/pay/order", "/pay/charge"}) {
			CoreRoutes.route(backend, path, (form, exchange) -> order(backend, form));
		}
		// ICBC's order page: it reports through the web dialog's JavaScript object "charge" (0 paid, 1 done, 10100 cancel).
		backend.route("/pay/icbc", (form, exchange) -> {
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			return "<html><body>order " + form.get("statement") + ", " + form.get("amount")
					+ " <button onclick=\"charge.callback('0');charge.callback('1')\">pay</button>"
					+ " <button onclick=\"charge.callback('10100')\">cancel</button></body></html>";
		});
		// The SMS-sent report (sendUrl) and its backups: refused when the report is empty.
		BackendServer.Route sms = (form, exchange) -> form.getOrDefault("sms", "").isEmpty() ? "{\"result\":1}" : "{\"result\":0}";
		backend.route("/sms/send", sms);
		backend.route("/sms/bub", sms);
		backend.route("/sms/sendBub", sms);
	}

	static String order(BackendServer backend, Map<String, String> form) throws Exception {
		Map<String, String> p = fields(form.get("product"));
		String payType = p.getOrDefault("payType", "");
		for (String name : new String[] {"sign", "appId", "productid", "payType", "orderId"}) {
			String value = name.equals("sign") ? form.get("sign") : p.get(name);
			if (value == null || value.isEmpty()) {
				return "{\"result\":1,\"payType\":" + q(payType) + ",\"clientExData\":\"{}\",\"msg\":" + q(name + " is empty") + "}";
			}
		}
		String statement = String.valueOf(backend.counter.incrementAndGet());
		String digits = p.get("productid").replaceAll("\\D", "");
		int cost = digits.isEmpty() ? 1 : Integer.parseInt(digits.substring(0, Math.min(6, digits.length())));
		Keys keys = KEYS.get(payType);
		return "{\"result\":0,\"payType\":" + q(payType) + ",\"statement\":" + q(statement) + ",\"productid\":"
				+ q(p.get("productid")) + ",\"clientExData\":" + q("{\"productid\":" + q(p.get("productid")) + "}")
				+ ",\"cost\":" + cost + ",\"coins\":" + cost * 10 + (keys == null ? "" : keys.of(p, statement, cost)) + "}";
	}

	/** The flat string members of a JSON object, as the SDK's org.json writes them. */
	static Map<String, String> fields(String json) {
		Map<String, String> map = new HashMap<>();
		if (json != null) {
			Matcher m = Pattern.compile("\"(\\w+)\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
			while (m.find()) {
				map.put(m.group(1), m.group(2).replaceAll("\\\\(.)", "$1"));
			}
		}
		return map;
	}

	static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	static String alipaySign(String content) throws Exception {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
				new PKCS8EncodedKeySpec(Base64.getDecoder().decode(ALIPAY_PRIVATE_KEY))));
		signature.update(content.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
