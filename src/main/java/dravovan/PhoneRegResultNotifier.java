/*
 * Loads a javascript: URL into the callback owner's web view, calling onOGhttpResult with the
 * result text inserted unquoted as the argument.
 */
package dravovan;

class PhoneRegResultNotifier implements Runnable {
    final PhoneRegCallback owner;
    private final String result;

    PhoneRegResultNotifier(PhoneRegCallback callback, String s) {
        owner = callback;
        result = s;
    }

    @Override
    public void run() {
        owner.face.mWebView.loadUrl(
                "javascript:onOGhttpResult(" + result + ")");
    }
}
