package com.zalrara.base.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gl.incall.ApiRequester;
import com.zalrara.base.activity.KcBaseActivity;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.bakcontact.ContactHelper;
import com.zalrara.base.bakcontact.KcBackContactItem;
import com.zalrara.base.common.KcUtil;
import com.sangcall.mini1.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 通讯录备份 ("3008"): the backup's state on the KC server (/contacts/info), backing the phone's
 * contacts up to it and restoring them from it.
 */
public class KcBakContactActivity extends KcBaseActivity implements View.OnClickListener {
	private TextView kc_bak_contact_info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_bak_contact_layout);
		initTitleNavBar();
		showLeftNavaBtn(R.drawable.kc_back);
		mTitleTextView.setText(R.string.bak_contact_title);
		kc_bak_contact_info = (TextView) findViewById(R.id.kc_bak_contact_info);
		findViewById(R.id.kc_bak_contact_backup).setOnClickListener(this);
		findViewById(R.id.kc_bak_contact_restore).setOnClickListener(this);
		IntentFilter filter = new IntentFilter("com.kc.logic.check_contacts");
		filter.addAction("com.kc.logic.backup_contacts");
		filter.addAction("com.kc.logic.restore_contacts");
		kcBroadcastReceiver = new KcBroadcastReceiver(this);
		registerReceiver(kcBroadcastReceiver, filter);
		ApiRequester.getInstance().request(mContext, "/contacts/info", "uid", null, "com.kc.logic.check_contacts");
		KcApplication.getInstance().addActivity(this);
	}

	@Override
	public void onClick(View v) {
		if (KcUtil.isFastDoubleClick() || !KcUtil.isLogin(getString(R.string.bak_contact_login), mContext)) {
			return;
		}
		if (v.getId() == R.id.kc_bak_contact_backup) {
			loadProgressDialog(getString(R.string.bak_contact_backuping));
			Hashtable<String, String> params = new Hashtable<String, String>();
			ArrayList contacts = ContactHelper.getContactDetail_v2(mContext);
			params.put("contacts", toJson(contacts == null ? new ArrayList() : contacts).toString());
			ApiRequester.getInstance().request(mContext, "/contacts/backup", "uid", params, "com.kc.logic.backup_contacts");
		} else {
			loadProgressDialog(getString(R.string.bak_contact_restoring));
			ApiRequester.getInstance().request(mContext, "/contacts/restore", "uid", null, "com.kc.logic.restore_contacts");
		}
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		dismissProgressDialog();
		try {
			JSONObject json = new JSONObject(intent.getStringExtra("msg"));
			if (!"0".equals(json.getString("result"))) {
				mToast.show(json.getString("reason"));
			} else if ("com.kc.logic.restore_contacts".equals(intent.getAction())) {
				JSONArray contacts = json.getJSONArray("contacts");
				ArrayList<KcBackContactItem> list = new ArrayList<KcBackContactItem>();
				for (int i = 0; i < contacts.length(); i++) {
					list.add((KcBackContactItem) fromJson(contacts.getJSONObject(i), KcBackContactItem.class));
				}
				ContactHelper.recoverContacts_Cover(list, mContext);
				mToast.show(getString(R.string.bak_contact_restored, list.size()));
			} else {
				kc_bak_contact_info.setText(json.getInt("count") == 0 ? getString(R.string.bak_contact_none)
						: getString(R.string.bak_contact_state, json.getInt("count"), json.getString("time")));
			}
		} catch (Exception e) {
			mToast.show(getString(R.string.servicer_busying));
		}
	}

	/** The JSON of a list: its strings and numbers as they are, other objects by their public fields. */
	static JSONArray toJson(List<?> list) {
		JSONArray json = new JSONArray();
		for (Object o : list) {
			json.put(o instanceof String || o instanceof Integer ? o : toJson(o));
		}
		return json;
	}

	private static JSONObject toJson(Object o) {
		JSONObject json = new JSONObject();
		try {
			for (Field f : o.getClass().getFields()) {
				Object value = f.get(o);
				json.putOpt(f.getName(), value instanceof List ? toJson((List<?>) value) : value);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return json;
	}

	/** An object of type cls from its JSON (toJson's); its lists take their element type from their field. */
	static Object fromJson(JSONObject json, Class<?> cls) throws Exception {
		Object o = cls.newInstance();
		for (Field f : cls.getFields()) {
			if (!json.has(f.getName())) {
				continue;
			} else if (f.getType() == ArrayList.class) {
				Class<?> element = (Class<?>) ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
				JSONArray array = json.getJSONArray(f.getName());
				ArrayList<Object> list = new ArrayList<Object>();
				for (int i = 0; i < array.length(); i++) {
					list.add(element == String.class ? array.getString(i) : element == Integer.class ? array.getInt(i)
							: fromJson(array.getJSONObject(i), element));
				}
				f.set(o, list);
			} else {
				f.set(o, f.getType() == int.class ? json.getInt(f.getName()) : json.getString(f.getName()));
			}
		}
		return o;
	}
}
