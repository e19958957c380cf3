package com.zalrara.base.bakcontact;

/** A backed-up contact's IM name with its label and service. */
public class InstantMessage {
	public String lable, service, userName;
}
