/*
 * Calls onOGhttpResult when the flag is true and onLogin7Event otherwise, both with the same
 * prebuilt arguments.
 */
package dravovan;

class IdentifyResultNotifier implements Runnable {
	final IdentifyCallback owner;
	private final boolean httpResult;
	private final String payload;

	IdentifyResultNotifier(IdentifyCallback owner, boolean httpResult, String payload) {
		this.owner = owner;
		this.httpResult = httpResult;
		this.payload = payload;
	}

	public void run() {
		if (this.httpResult)
			this.owner.face.mWebView.loadUrl("javascript:onOGhttpResult(" + this.payload + ")");
		else
			this.owner.face.mWebView.loadUrl("javascript:onLogin7Event(" + this.payload + ")");
	}
}
