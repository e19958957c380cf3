package com.zalrara.base.bakcontact;

import java.util.ArrayList;

/** One contact as the backup keeps it: its name, details and labelled numbers, e-mails and addresses. */
public class KcBackContactItem {
	public int contactid;
	public String display_name, nickname, firstname, lastname, middlename, prefix, suffix;
	public String firstname_phonetic, middlename_phonetic, lastname_phonetic;
	public String company, department, postion;
	public String addressHome, postcodeHome, addressWork, postcodeWork, addressOther, postcodeOther;
	public String websiteHome, websiteWork, websiteOther, remark, birthday;
	public ArrayList<Integer> gid;
	public ArrayList<String> faxHome, faxWork, faxGeneral, phoneHome, phoneWork, mobileGeneral;
	public ArrayList<String> emailHome, emailWork, emailGeneral;
	public ArrayList<PhoneLable> phone;
	public ArrayList<EmailLable> email;
	public ArrayList<UrlLable> url;
	public ArrayList<RelationLable> relatedName;
	public ArrayList<AddressLable> address;
	public ArrayList<InstantMessage> instantMessage;
}
