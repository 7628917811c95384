/*
 * Runs after LoginCallback.onSuccess posts it and calls the page's onOGhttpResult with the
 * prebuilt success arguments.
 */
package dravovan;

class LoginSuccessNotifier implements Runnable {
	final LoginCallback owner;
	private final String payload;

	LoginSuccessNotifier(LoginCallback owner, String payload) {
		this.owner = owner;
		this.payload = payload;
	}

	public void run() {
		owner.host.face.mWebView.loadUrl("javascript:onOGhttpResult(" + this.payload + ")");
	}
}
