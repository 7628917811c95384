/*
 * Listener for HttpDownloader: percentage updates while bytes arrive, then one completion call
 * after the size checks pass.
 */
package dravovan;

public abstract interface DownloadCallback
{
	public abstract void onProgress(int percentage);

	public abstract void onComplete();
}
