/*
 * Runs after AccountCallback.onError posts it and calls the page's onOGhttpResult with the
 * prebuilt error arguments.
 */
package dravovan;

class AccountErrorNotifier implements Runnable {
	final AccountCallback owner;
	private final String payload;

	AccountErrorNotifier(AccountCallback owner, String payload) {
		this.owner = owner;
		this.payload = payload;
	}

	public void run() {
		owner.face.mWebView.loadUrl("javascript:onOGhttpResult(" + this.payload + ")");
	}
}
