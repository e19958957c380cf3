package com.zalrara.base.bakcontact;

/** A backed-up contact's web site with its label. */
public class UrlLable {
	public String url, lable;
}
