package dravovan;

import android.os.Handler;
import android.os.Message;

import com.og.unite.DisplayName.OGSdkDisplayNameCenter;

/**
 * Forwards every message unchanged to the display-name center given at construction, so center must
 * not be null.
 */
public class DisplayNameHandler extends Handler {

	OGSdkDisplayNameCenter center;
	
	public DisplayNameHandler(OGSdkDisplayNameCenter center){
		this.center = center;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
    	
		center.handleMessage(msg);
    }
	
}
