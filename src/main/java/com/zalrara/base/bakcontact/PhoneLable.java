package com.zalrara.base.bakcontact;

/** A backed-up contact's phone number with its label. */
public class PhoneLable {
	public String lable, phoneNumber;
}
