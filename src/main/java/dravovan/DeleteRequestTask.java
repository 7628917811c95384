/*
 * Runnable that calls UpdateManager.postDeleteRequest for an activity. It prints and swallows any
 * exception, so the thread running it does not end with an exception.
 */
package dravovan;

import android.app.Activity;

/**
 * 后台发送删除请求
 */

class DeleteRequestTask implements Runnable {
	private final Activity activity;
	final UpdateManager manager;
	
	DeleteRequestTask(UpdateManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	public void run() {
		try {
			manager.postDeleteRequest(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
