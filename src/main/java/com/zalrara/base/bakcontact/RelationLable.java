package com.zalrara.base.bakcontact;

/** A backed-up contact's related person with the relation's label. */
public class RelationLable {
	public String name, lable;
}
