/*
 * When run, invokes onOGhttpResult in the owner's web view through a javascript: URL, with result
 * spliced in verbatim as a script expression.
 */
package dravovan;

class PhoneRegResultPoster implements Runnable {
    final PhoneRegCallback owner;
    private final String result;

    PhoneRegResultPoster(PhoneRegCallback callback, String s) {
        owner = callback;
        result = s;
    }

    @Override
    public void run() {
        owner.face.mWebView.loadUrl(
                "javascript:onOGhttpResult(" + result
                        + ")");
    }
}
