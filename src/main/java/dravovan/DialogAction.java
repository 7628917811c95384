package dravovan;

/**
 * Two-button dialog actions of OGSdkPub.showDialog (startService / notifyFailure) and
 * OGSdkPub.showConfirmDialog (fallbackToLocalPay / reportCancel). Implementers override their pair.
 */
public interface DialogAction {
	default void startService() {
	}

	default void notifyFailure() {
	}

	default void fallbackToLocalPay() {
	}

	default void reportCancel() {
	}
}
