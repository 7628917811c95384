// Stand-in for the Unicom mini SMS pay SDK's UnicomPayListener (not served in a registry): only the members this SDK calls.
package com.linktech.unicomminismspay;

public interface UnicomPayListener {
	void onPaymentResponse(int code, String message);
}
