/*
 * Runs on the WebView's thread after being posted and passes the registration error arguments to
 * onOGhttpResult.
 */
package dravovan;

class PhoneRegErrorNotifier implements Runnable
{
	final PhoneRegCallback owner;
	private final String result;

	PhoneRegErrorNotifier(PhoneRegCallback owner, String result)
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
