/*
 * Runs manager.queryUpdate for the activity and catches every exception, printing it to standard
 * error so the running thread is not ended.
 */
package dravovan;

import android.app.Activity;

/**
 * 后台查询更新
 */

class UpdateQueryTask implements Runnable {
	private final Activity activity;
	final UpdateManager manager;
	
	UpdateQueryTask(UpdateManager manager, Activity activity) {
		this.manager = manager;
		this.activity = activity;
	}

	public void run() {
		try {
			manager.queryUpdate(activity);
		} catch (Exception e) {
			System.err.println("删除查询出错.............");
			e.printStackTrace();
		}
	}
}
