package com.zalrara.base.bakcontact;

/** A backed-up contact's postal address with its label. */
public class AddressLable {
	public String street, city, countrykey, zip, state, neighborhood, pobox, lable;
}
