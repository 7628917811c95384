/*
 * Runs on the WebView's thread after being posted and calls onOGhttpResult with the prebuilt
 * success argument string.
 */
package dravovan;

class PhoneLoginSuccessNotifier implements Runnable
{
	final PhoneLoginCallback owner;
	private final String result;

	PhoneLoginSuccessNotifier(PhoneLoginCallback owner, String result)
	{
		this.owner = owner;
		this.result = result;
	}

	@Override
	public void run()
	{
		this.owner.face.mWebView.loadUrl("javascript:onOGhttpResult(" + this.result + ")");
	}
}
