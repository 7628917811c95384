package dravovan;

/**
 * Runs after QuickRegCallback.onSuccess posts it and calls the page's onOGhttpResult with the
 * prebuilt success arguments.
 */
class QuickRegSuccessNotifier implements Runnable {
	final QuickRegCallback owner;
	private final String payload;

	QuickRegSuccessNotifier(QuickRegCallback owner, String payload) {
		this.owner = owner;
		this.payload = payload;
	}

	public void run() {
		owner.face.mWebView.loadUrl("javascript:onOGhttpResult(" + this.payload + ")");
	}
}
