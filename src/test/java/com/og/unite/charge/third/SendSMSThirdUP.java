package com.og.unite.charge.third;

/** A test's SMS module under the class name OGSMSReceiver hands a sent SMS to: counts the hand-overs. */
public class SendSMSThirdUP extends SendSMSThird {
	public int sent;

	@Override
	public void XXruo() {
		sent++;
	}
}
