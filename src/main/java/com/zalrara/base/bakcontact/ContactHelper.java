/*
 * Builds a backup snapshot of the device's contacts by making one pass over the contacts data
 * table and merging every row into one KcBackContactItem per contact id. Each row is sorted by its
 * MIME type into either a single-valued field or a list. Phone, email, website and postal rows
 * each feed two places: typed fields and labeled entries whose label text comes from
 * KcContactOpUtil. recoverContacts_Cover is the restore side: it passes a non-empty list of such
 * items to KcContactManager.syncContacts.
 */
package com.zalrara.base.bakcontact;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Relation;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactHelper{
    public static final int ALL_CONTACT_GROUP = 1;
    /**
     * Runs one query and walks every row once, merging rows into items through a map keyed by
     * contact id. The result follows the map's iteration order, not the query's row order. It is
     * empty when the table has no matching rows and null when the resolver returns no cursor.
     */
    public static ArrayList getContactDetail_v2(Context context){
        KcBackContactItem item;
        ArrayList items = new ArrayList();
        ContentResolver resolver = context.getContentResolver();
        // A null projection fetches every column, so each MIME branch below can look up its own
        // columns by name. The selection drops rows whose display name equals the fixed string.
        Cursor cursor = resolver.query(Data.CONTENT_URI, null,"display_name <> '我的名片' ",null, null);
        // Merges all rows of one contact into one item. For example, a contact with a name row,
        // two phone rows and one email row yields four cursor rows but a single item.
        HashMap<Integer,KcBackContactItem> itemHashMap = new HashMap<Integer,KcBackContactItem>();
        if(cursor != null){
        	while(cursor.moveToNext()){
        		int contactId = cursor.getInt(cursor.getColumnIndex(Data.CONTACT_ID));
        		if(!itemHashMap.containsKey(contactId)){
                    item = new KcBackContactItem();
                    itemHashMap.put(contactId, item);
        		}else item = itemHashMap.get(contactId);
        		
                // Every row of the contact rewrites these two fields, so the value from the last
                // row read is the one kept.
                item.contactid = contactId;
        		item.display_name = cursor.getString(cursor.getColumnIndex(Data.DISPLAY_NAME));
        		// Each block below tests the MIME type on its own rather than as an else-chain.
        		// That lets a phone, email, website or postal row fill both a typed field and a
        		// labeled list in the same pass.
        		String mimeType = cursor.getString(cursor.getColumnIndex(Data.MIMETYPE));
        		//昵称
        		if(Nickname.CONTENT_ITEM_TYPE.equals(mimeType)){
        		    item.nickname =cursor.getString(cursor.getColumnIndex(Nickname.NAME));
        		}
                //名字
        		if(StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)){
                    String middlename = cursor.getString(cursor.getColumnIndex(StructuredName.MIDDLE_NAME));
                    String firstname = cursor.getString(cursor.getColumnIndex(StructuredName.GIVEN_NAME));
                    String lastname = cursor.getString(cursor.getColumnIndex(StructuredName.FAMILY_NAME));
                    String prefix = cursor.getString(cursor.getColumnIndex(StructuredName.PREFIX));
                    String suffix = cursor.getString(cursor.getColumnIndex(StructuredName.SUFFIX));
                    String firstname_phonetic = cursor.getString(cursor.getColumnIndex(StructuredName.PHONETIC_GIVEN_NAME));
                    String middlename_phonetic = cursor.getString(cursor.getColumnIndex(StructuredName.PHONETIC_MIDDLE_NAME));
                    String lastname_phonetic = cursor.getString(cursor.getColumnIndex(StructuredName.PHONETIC_FAMILY_NAME));
                    item.firstname = firstname;
                    item.lastname = lastname ;
                    item.middlename = middlename;
                    item.prefix = prefix;
                    item.suffix = suffix;
                    item.firstname_phonetic = firstname_phonetic;
                    item.middlename_phonetic = middlename_phonetic;
                    item.lastname_phonetic = lastname_phonetic;
                }
                //公司
        		if(Organization.CONTENT_ITEM_TYPE.equals(mimeType)){
                   item.company = cursor.getString(cursor.getColumnIndex(Organization.COMPANY));
                   item.department = cursor.getString(cursor.getColumnIndex(Organization.DEPARTMENT));
                   item.postion = cursor.getString(cursor.getColumnIndex(Organization.TITLE));	
                }
                //所属群组
                if(GroupMembership.CONTENT_ITEM_TYPE.equals(mimeType)){
                	// Lists are created only when the first value of their kind appears, so kinds
                	// the contact lacks stay null rather than empty. Readers of the item must
                	// allow for null.
                	if(item.gid == null)
                		item.gid = new ArrayList();
                    int gid = cursor.getInt(cursor.getColumnIndex(GroupMembership.GROUP_ROW_ID));
                    item.gid.add(gid);
                }  
                //电话类型
 	    		if(Phone.CONTENT_ITEM_TYPE.equals(mimeType)){
 	    			String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
 	    			int type = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
 	    			// Home fax, work fax, other fax, home and work numbers each get their own
 	    			// list. Mobile, main and every other type, for example a pager or a
 	    			// custom-typed number, all land in mobileGeneral.
 	    			switch(type){
 	    			case Phone.TYPE_FAX_HOME:
 	    				if(item.faxHome == null)
 	    					item.faxHome = new ArrayList();
 	    				item.faxHome.add(phoneNumber);
 	    				break;
 	    			case Phone.TYPE_FAX_WORK:
 	    				if(item.faxWork == null)
 	    					item.faxWork = new ArrayList();
 	    				item.faxWork.add(phoneNumber);
 	    				break;
 	    			case Phone.TYPE_OTHER_FAX:
 	    				if(item.faxGeneral == null)
 	    					item.faxGeneral = new ArrayList();
 	    				item.faxGeneral.add(phoneNumber);
 	    				break;
 	    			case Phone.TYPE_HOME:
 	    			    if(item.phoneHome == null)
 	    			    	item.phoneHome = new ArrayList();
 	    			    item.phoneHome.add(phoneNumber);
 	    			    break;
 	    			case Phone.TYPE_WORK:
 	    			    if(item.phoneWork == null)
 	    			    	item.phoneWork = new ArrayList();
 	    			    item.phoneWork.add(phoneNumber);
 	    			    break;
 	    		    case Phone.TYPE_MOBILE:
 	    		    case Phone.TYPE_MAIN:
 	    		    	if(item.mobileGeneral == null)
 	    		    	    item.mobileGeneral = new ArrayList();
 	    		    	item.mobileGeneral.add(phoneNumber);
 	    		    	break;
 	    		    default:
 	    		    	if(item.mobileGeneral == null)
 	    		    	    item.mobileGeneral = new ArrayList();
 	    		    	item.mobileGeneral.add(phoneNumber);
 	    			}
 	    		}
 	    		//邮箱类型
                if(Email.CONTENT_ITEM_TYPE.equals(mimeType)){
                	String email = cursor.getString(cursor.getColumnIndex(Email.ADDRESS));
                	int emailType = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
                	// Only home, work and other email types are kept here, and any other type is
                	// dropped from these lists. Such addresses still reach the labeled email list
                	// further down.
                	switch(emailType){
                	case Email.TYPE_HOME:
                		if(item.emailHome == null)
                		    item.emailHome = new ArrayList();
                		item.emailHome.add(email);
                		break;
                	case Email.TYPE_WORK:
                		if(item.emailWork == null)
                			item.emailWork = new ArrayList();
                		item.emailWork.add(email);
                		break;
                	case Email.TYPE_OTHER:
                		if(item.emailGeneral == null)
                			item.emailGeneral = new ArrayList();
                		item.emailGeneral.add(email);
                		break;
                	}
                }
 	    		//地址类型
                if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)){
                	String address =  cursor.getString(cursor.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
                	String postcode = cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
                	int addressType = cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE));
                	// Postal fields hold one value each, so a second home address overwrites the
                	// first, and only home, work and other types are kept. These fields take the
                	// provider's formatted address; the full components go to the address list
                	// below.
                	switch(addressType){
                	case StructuredPostal.TYPE_HOME:
                		item.addressHome = address;
                		item.postcodeHome = postcode;
                		break;
                	case StructuredPostal.TYPE_WORK:
                		item.addressWork = address;
                		item.postcodeWork = postcode;
                	    break;
                	case StructuredPostal.TYPE_OTHER:
                		item.addressOther = address;
                		item.postcodeOther = postcode;
                		break;
                	}
                }
                //联系人网址
       		    if(Website.CONTENT_ITEM_TYPE.equals(mimeType)){
        		    String website = cursor.getString(cursor.getColumnIndex(Website.URL));
        		    int websitetype = cursor.getInt(cursor.getColumnIndex(Website.TYPE));
       		        // As with postal addresses, each website type holds one URL, a later row of
       		        // the same type replaces it, and only home, work and other types are kept.
       		        switch(websitetype){
        		    case Website.TYPE_HOME:
        		    	item.websiteHome = website;
        		    	break;
        		    case Website.TYPE_WORK:
                    	item.websiteWork = website;
                    	break;
        		    case Website.TYPE_OTHER:
        		        item.websiteOther = website;
        		        break;
        		 }
         	   }
            //备注	
            if(Note.CONTENT_ITEM_TYPE.equals(mimeType)){
           	    item.remark = cursor.getString(cursor.getColumnIndex(Note.NOTE));
            }
            //生日
            if(Event.CONTENT_ITEM_TYPE.equals(mimeType) && cursor.getInt(cursor.getColumnIndex(Event.TYPE)) == Event.TYPE_BIRTHDAY){
           	   item.birthday = cursor.getString(cursor.getColumnIndex(Event.START_DATE));
            }
            
            //电话号码
            if(Phone.CONTENT_ITEM_TYPE.equals(mimeType)){
            	if(item.phone == null)
            	    item.phone = new ArrayList();
            	String phoneNumber = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
            	int phoneType = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
            	String phoneLable = cursor.getString(cursor.getColumnIndex(Phone.LABEL));
            	PhoneLable phone = new PhoneLable();
            	phone.lable = KcContactOpUtil.getPhoneLable(context, phoneLable, phoneType);
            	phone.phoneNumber = phoneNumber;
            	item.phone.add(phone);
            }
            
            //邮件地址
            if(Email.CONTENT_ITEM_TYPE.equals(mimeType)){
            	if(item.email == null)
           	        item.email= new ArrayList();
            	String emailAddr = cursor.getString(cursor.getColumnIndex(Email.ADDRESS));
            	int emailType = cursor.getInt(cursor.getColumnIndex(Email.TYPE));
            	String emailLable = cursor.getString(cursor.getColumnIndex(Email.LABEL));
            	EmailLable emailBean = new EmailLable();
            	emailBean.email = emailAddr;
            	emailBean.lable = KcContactOpUtil.getEmailLbale(context, emailLable, emailType);
            	item.email.add(emailBean);
            }
            //联系人网址
       		if(Website.CONTENT_ITEM_TYPE.equals(mimeType)){
      		   if(item.url == null)
      		       item.url= new ArrayList();
     		    String website = cursor.getString(cursor.getColumnIndex(Website.URL));
     		    int urlType= cursor.getInt(cursor.getColumnIndex(Website.TYPE));
     		    String urlLable = cursor.getString(cursor.getColumnIndex(Website.LABEL));
     		    UrlLable urlBean = new UrlLable();
     		    urlBean.url = website;
     		    urlBean.lable = KcContactOpUtil.getUrlLbale(context, urlLable, urlType);
     		    item.url.add(urlBean);
            }
                //关系
            if(Relation.CONTENT_ITEM_TYPE.equals(mimeType)){
            	if(item.relatedName == null)
            	    item.relatedName = new ArrayList();
            	String relationName = cursor.getString(cursor.getColumnIndex(Relation.NAME));
            	int relationType = cursor.getInt(cursor.getColumnIndex(Relation.TYPE));
            	String relationLable = cursor.getString(cursor.getColumnIndex(Relation.LABEL));
            	RelationLable relation = new RelationLable();
            	relation.name = relationName;
            	relation.lable = KcContactOpUtil.getRelationLable(relationLable, relationType);
            	item.relatedName.add(relation);
            }
            //地址
            if (StructuredPostal.CONTENT_ITEM_TYPE.equals(mimeType)){
            	if(item.address == null)
           		    item.address = new ArrayList();
            	int addressType = cursor.getInt(cursor.getColumnIndex(StructuredPostal.TYPE));
            	String street =  cursor.getString(cursor.getColumnIndex(StructuredPostal.STREET));
            	String city =  cursor.getString(cursor.getColumnIndex(StructuredPostal.CITY));
            	String countrykey =  cursor.getString(cursor.getColumnIndex(StructuredPostal.COUNTRY));
            	String zipcode =  cursor.getString(cursor.getColumnIndex(StructuredPostal.POSTCODE));
            	String state =  cursor.getString(cursor.getColumnIndex(StructuredPostal.REGION));
            	String addressLable = cursor.getString(cursor.getColumnIndex(StructuredPostal.LABEL));
            	String neighborHood =  cursor.getString(cursor.getColumnIndex(StructuredPostal.NEIGHBORHOOD));
            	String poBox =  cursor.getString(cursor.getColumnIndex(StructuredPostal.POBOX));
            	AddressLable address = new AddressLable();
            	address.street = street;
            	address.city = city;
            	address.countrykey = countrykey;
            	address.zip = zipcode;
            	address.state = state;
            	address.neighborhood = neighborHood;
            	address.pobox = poBox;
            	address.lable = KcContactOpUtil.getAddressLable(context, addressLable, addressType);
            	item.address.add(address);
            }
            //即时讯息
            if (Im.CONTENT_ITEM_TYPE.equals(mimeType)){
             	if(item.instantMessage == null)
           		    item.instantMessage = new ArrayList();
             	int imtype = cursor.getInt(cursor.getColumnIndex(Im.TYPE));
             	int protocol = cursor .getInt(cursor.getColumnIndex(Im.PROTOCOL));
             	String customProtocol = cursor.getString(cursor.getColumnIndex(Im.CUSTOM_PROTOCOL));
            	String username = cursor.getString(cursor.getColumnIndex(Im.DATA));
            	String imlable = cursor.getString(cursor.getColumnIndex(Im.LABEL));
            	InstantMessage im = new InstantMessage();
            	im.lable = KcContactOpUtil.getImLable(context, imlable, imtype);
            	im.service = KcContactOpUtil.getImProtocolLable(customProtocol, protocol);
            	im.userName = username;
            	item.instantMessage.add(im);
            }	 	    			
        }
        
		// The cursor is known to be non-null inside this block; it is closed after the loop before
		// the merged items are copied out.
		if (cursor!=null)
	    	cursor.close();
	    
	    // Copies the merged items into the returned list, one entry per distinct contact id.
	    items.addAll(itemHashMap.values());
	    return items;
    }
    // Reached only when the query returned no cursor, which callers see as null rather than as an
    // empty list.
    return null;
  }
	/**
	 * Returns true when the list is non-empty and has been passed to syncContacts. The flag is set
	 * before the call and never updated, so it does not report whether the sync itself succeeded.
	 * A null or empty list returns false and nothing is written.
	 */
	public static boolean recoverContacts_Cover(ArrayList list, Context context){
	        boolean result = false;
	        if (list != null && list.size() != 0){
	                result = true;
	                KcContactManager.syncContacts(context,list);
	        }
	        return result;
	}
}
