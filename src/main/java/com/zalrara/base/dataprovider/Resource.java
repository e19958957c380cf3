package com.zalrara.base.dataprovider;

/** Keys and switches read from the shipped configuration. */
public class Resource {
	/** Setting: the subtitle of the latest system notice. */
	public static final String PREFS_SUB_TITLE = "PREFS_SUB_TITLE";
	/** "no" when assets/config.properties turns system notices off. */
	public static String needshownotices = "yes";
}
