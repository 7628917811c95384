/*
 * Shows a confirm/cancel dialog described by a JSON string and routes its button clicks to an
 * OptionDialogCallback through PositiveClickListener and NegativeClickListener. The builder is
 * filled on the calling thread, and ShowDialogRunnable shows it on the UI thread.
 */
package dravovan;

import android.app.Activity;
import android.app.AlertDialog;

import com.og.unite.common.OGSdkPub;

import org.json.JSONObject;

public class OptionDialogHelper {

	/**
	 * Builds a dialog from JSON with required keys title, message and negative, and an optional
	 * positive. Any error skips the dialog without a report.
	 */
	public static void showOptionDialog(String orderId, String extraInfo,
			String optionInfo, final OptionDialogCallback callback,
			Activity activity) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			JSONObject optionObject = new JSONObject(optionInfo);
			String title = optionObject.getString("title");
			String message = optionObject.getString("message");
			String positive = optionObject.optString("positive");
			String negative = optionObject.getString("negative");
			OGSdkPub.logInfo("[showOptionWindow]title = " + title + "/message =" + message + "//position == " + positive + "//negative ==" + negative);

			if (title != null && title.length() > 0)
				builder.setTitle(title);
			if (message != null && message.length() > 0)
				builder.setMessage(message);
			// With a null callback, neither button is added.
			if (callback != null) {
				// The button labels are fixed, and the JSON values only decide whether each button
				// appears. Example: {"title":"T","message":"M","negative":"n"} gives a dialog with
				// a title, a message and only the cancel button.
				if (positive != null && positive.length() > 0) {
					builder.setPositiveButton("确定",
							new PositiveClickListener(callback, orderId, extraInfo));

				}

				if (negative != null && negative.length() > 0) {
					builder.setNeutralButton("取消",
							new NegativeClickListener(callback));
				}

			}
			// runOnUiThread lets this method be called from any thread while show itself runs on
			// the UI thread.
			activity.runOnUiThread(new ShowDialogRunnable(builder));
		} catch (Exception e) {
		}

	}


}
