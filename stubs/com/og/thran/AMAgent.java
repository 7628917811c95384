// Stand-in for the analytics agent that OGSDKService resumes (an outside service, not rebuilt here):
// it only notes the call in the SDK's log.
package com.og.thran;

import android.content.Context;

import com.og.unite.common.OGSdkPub;

public class AMAgent {
	public static void onResume(Context context) {
		OGSdkPub.logInfo("[AMAgent].onResume " + context.getPackageName());
	}
}
