package dravovan;

import com.og.unite.charge.third.UnipayThird;
import com.unicom.dcLoader.Utils;

/**
 * Both callbacks do nothing, so no result is forwarded from here; third is only held.
 */
public class UnipayPayListener implements Utils.UnipayPayResultListener{
	
	final UnipayThird third;
	
	public UnipayPayListener(UnipayThird third){
		this.third=third;
	}
	
	public void PayResult(String payCode, int resultCode, String resultMsg) {

	}

	public void FlowPackageResult(int flowCode, String flowInfo, String orderInfo, String message, String extraInfo) {

	}

}
