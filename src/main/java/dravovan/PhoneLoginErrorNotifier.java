/*
 * Runs on the WebView's thread after being posted and calls onOGhttpResult with the prebuilt error
 * argument string.
 */
package dravovan;

class PhoneLoginErrorNotifier implements Runnable
{
	final PhoneLoginCallback owner;
	private final String result;

	PhoneLoginErrorNotifier(PhoneLoginCallback owner, String result)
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
