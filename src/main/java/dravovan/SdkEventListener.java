/*
 * Callback interface with a single notification, onTimeOut, for implementers to receive.
 */
package dravovan;

public interface SdkEventListener {
	public void onTimeOut();
}
