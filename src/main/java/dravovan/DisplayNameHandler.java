package dravovan;

import android.os.Handler;
import android.os.Message;

import com.og.unite.DisplayName.OGSdkDisplayNameCenter;

/**
 * Forwards every message unchanged to the display-name center given at construction, so menu must
 * not be null.
 */
public class DisplayNameHandler extends Handler {

	OGSdkDisplayNameCenter menu;
	
	public DisplayNameHandler(OGSdkDisplayNameCenter m){
		menu = m;
	}
	
	
	@Override
	public void handleMessage(Message msg) {
    	
		menu.handleMessage(msg);
    }
	
}
