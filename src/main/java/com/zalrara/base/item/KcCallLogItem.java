package com.zalrara.base.item;

import java.io.Serializable;

/** One call of the call log. */
public class KcCallLogItem implements Serializable {
	/** "1" incoming, "2" outgoing, "3" missed. */
	public String ctype;
	public String callName, callNumber, local;
	/** When the call was made, in ms. */
	public long calltimestamp;
	/** A direct call's length ("HH:mm:ss") and cost. */
	public String calltimelength, callmoney;
	public int directCall;
}
