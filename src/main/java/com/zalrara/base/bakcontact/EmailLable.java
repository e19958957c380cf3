package com.zalrara.base.bakcontact;

/** A backed-up contact's e-mail address with its label. */
public class EmailLable {
	public String email, lable;
}
