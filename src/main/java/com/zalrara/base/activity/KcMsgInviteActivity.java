/*
 * Shows up to five contacts chosen for an SMS invitation and lets the user reshuffle, remove or
 * re-pick them before sending. onCreate reads the caller's extras and creates mSelectContactList
 * before initView and initData touch it. initData fills the list from
 * KcPhoneCallHistory.CONTACTLIST: from call history on the first visit, then from random picks.
 * Handler messages 121 and 122 and the result of KcContactsSelectActivity change the list, and
 * each change refreshes the adapter and the counts. SendInviteClickListener reads the list and the
 * selectcontact, callback and callbacktype fields directly, so those fields are package-visible.
 */
package com.zalrara.base.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrara.base.adapter.KcSelectContactListAdapter;
import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.base.db.provider.KcPhoneCallHistory;
import com.zalrara.base.item.KcContactItem;
import com.zalrara.json.me.JSONArray;
import com.zalrara.json.me.JSONObject;
import com.sangcall.mini1.R;

import java.util.ArrayList;

public class KcMsgInviteActivity extends KcBaseActivity {

    public static final String CLOSE_VIEW = "CLOSE_VIEW";
    private ListView mInviteSelConLv;
    private Button mInviteSendBtn;
    private TextView mInviteSelConTitleTv;
    private KcSelectContactListAdapter adapter = null;
    /**
     * The current selection, shared by the adapter, handleBaseMessage, onActivityResult and
     * SendInviteClickListener; it is null until onCreate creates it.
     */
    ArrayList mSelectContactList = null;
    /**
     * When true, the send button hands the selection back to the caller instead of opening SMS;
     * callback and callbacktype are read from the same intent and passed back unchanged.
     */
    boolean selectcontact = false;
    String callback;
    String callbacktype;
    private TextView change_phone;

    /**
     * Clears the list first, so repeated calls from changePhone replace the selection rather than
     * add to it.
     */
    final void initData() {
        mSelectContactList.clear();
        int contactSize = KcPhoneCallHistory.CONTACTLIST.size();
        // With five or fewer contacts, all of them are shown; for example, 3 contacts give a
        // selection of 3 and no random picks.
        if (contactSize <= 5) {
            mSelectContactList.addAll(KcPhoneCallHistory.CONTACTLIST);
        } else {
            // The flag defaults to true, so the first visit takes recent call-history contacts; it
            // is set to false only at the end of the try block, so an exception leaves it true and
            // the next call tries history again.
            boolean isFirst = KcUserConfig.getDataBoolean(mContext, "jkey_first_enter_invite",
                    true);
            if (isFirst) {
                try {
                    // Each JSON entry becomes a new KcContactItem built from its name, number and
                    // contact_id, not one of the CONTACTLIST objects.
                    JSONArray jsonArray = new JSONArray(KcPhoneCallHistory.loadHistoryContact(
                            mContext, 5, true));
                    JSONObject json = new JSONObject();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        KcContactItem contact = new KcContactItem();
                        json = (JSONObject) jsonArray.get(i);
                        contact.mContactName = json.getString("name");
                        contact.mContactPhoneNumber = json.getString("number");
                        contact.mContactId = json.getString("contact_id");
                        mSelectContactList.add(contact);
                    }
                    // Tops up to five with random CONTACTLIST entries, passing contactSize - 1
                    // (the last valid index); for example, 2 history contacts out of 40 calls
                    // getRandom(3, 39) and appends three entries.
                    if (mSelectContactList.size() < 5) {
                        int[] randomIntArray = KcUtil.getRandom(5 - mSelectContactList.size(),
                                contactSize - 1);
                        for (int i = 0; i < randomIntArray.length; i++) {
                            KcContactItem contact = (KcContactItem) KcPhoneCallHistory.CONTACTLIST
                                    .get(randomIntArray[i]);
                            mSelectContactList.add(contact);
                        }
                    }
                    KcUserConfig.setData(mContext, "jkey_first_enter_invite", false);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Every visit after the first shows five random contacts picked from CONTACTLIST.
                int[] randomIntArray = KcUtil.getRandom(5, contactSize - 1);
                for (int i = 0; i < randomIntArray.length; i++) {
                    KcContactItem contact = (KcContactItem) KcPhoneCallHistory.CONTACTLIST.get(randomIntArray[i]);
                    mSelectContactList.add(contact);
                }
            }
        }
        updateListView(mSelectContactList);
        setButText();
    }

    /**
     * Binds the views, underlines the reshuffle link and builds the invite text that the send
     * listener captures once here.
     */
    private void initView() {
        mInviteSelConTitleTv = (TextView) findViewById(R.id.invite_sel_con_title);
        mInviteSelConLv = (ListView) findViewById(R.id.invite_sel_con_list);
        mInviteSendBtn = (Button) findViewById(R.id.invite_send_btn);
        change_phone = (TextView) findViewById(R.id.invite_change_phone);
        change_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        change_phone.setOnClickListener(changePhone);
        mInviteSelConTitleTv.setText(String.format(getString(R.string.invite_sel_con_num_str),
                mSelectContactList.size()));
        // The adapter must exist before initData calls updateListView; it receives mBaseHandler.
        adapter = new KcSelectContactListAdapter(mContext, mBaseHandler);
        mInviteSelConTitleTv.setText(String.format(getString(R.string.invite_sel_con_num_str),
                mSelectContactList.size()));
        // A stored "friend_invite" text is used as it is; when there is none, the default text
        // gets "/a" plus the stored id, so an id of 123 gives InviteFriendInfo + "/a123", and an
        // empty id leaves the default unchanged.
        String param = "";
        String msg = KcUserConfig.getDataString(mContext, "friend_invite");
        if (msg == null || "".equals(msg)) {
            msg = DfineAction.InviteFriendInfo;
            param = "/a";
        }
        String kcid = KcUserConfig.getDataString(mContext, "PREFS_ID_OF_KC");
        if (!"".equals(param) && kcid != null && !"".equals(kcid)) {
            StringBuilder builder = new StringBuilder(msg);
            builder.append(param).append(kcid);
            msg = new String(builder);
        }
        mInviteSendBtn.setOnClickListener(new SendInviteClickListener(this, msg));
    }

    /**
     * Resets the adapter's data and reattaches it, then sizes the ListView's height from its
     * children.
     */
    private void updateListView(ArrayList selectContactList) {
        adapter.setData(selectContactList);
        mInviteSelConLv.setAdapter(adapter);
        KcUtil.setListViewHeightBasedOnChildren(mInviteSelConLv);
    }

    @Override
    protected void handleBaseMessage(Message msg) {
        super.handleBaseMessage(msg);
        switch (msg.what) {
            // Removes the parcelled "delContact"; ArrayList.remove drops the first element equal
            // to it by KcContactItem.equals.
            case 121:
                if (mSelectContactList != null) {
                    Bundle data = msg.getData();
                    KcContactItem delContact = data.getParcelable("delContact");
                    mSelectContactList.remove(delContact);
                    updateListView(mSelectContactList);
                    setButText();
                }
                break;
            case 122:
                // Opens the contact picker with the current selection and request code 0; its
                // answer arrives in onActivityResult.
                Intent intent = new Intent(mContext, KcContactsSelectActivity.class);
                intent.putParcelableArrayListExtra("SELCONTACTDATALIST", mSelectContactList);
                intent.putExtra("INVITECONTACT", true);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores the request and result codes; only a non-empty "SELECTCONTACTLIST" replaces the
        // selection, so a cancelled or empty pick keeps the old one.
        if (data != null) {
            ArrayList contactList = data
                    .getParcelableArrayListExtra("SELECTCONTACTLIST");
            if (contactList != null && contactList.size() > 0) {
                mSelectContactList.clear();
                mSelectContactList.addAll(contactList);
                updateListView(mSelectContactList);
                mInviteSelConTitleTv.setText(String.format(
                        getString(R.string.invite_sel_con_num_str), mSelectContactList.size()));
                setButText();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.kc_msg_invite_view);
        initTitleNavBar();
        showLeftNavaBtn(R.drawable.kc_back);
        Intent intent = getIntent();
        selectcontact = intent.getBooleanExtra("selectcontact", false);
        callback = intent.getStringExtra("callback");
        callbacktype = intent.getStringExtra("callbacktype");
        // Must be created before initView, which reads its size, and before initData.
        mSelectContactList = new ArrayList();
        mTitleTextView.setText("邀请TA");
        initView();
        KcApplication.getInstance().addActivity(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows the count in the title and the button; for example, 3 contacts give the ok text
     * followed by "(3人)", and 0 gives the plain ok text.
     */
    public void setButText() {
        mInviteSelConTitleTv.setText(String.format(getString(R.string.invite_sel_con_num_str), mSelectContactList.size()));
        if (mSelectContactList.size() >= 1) {
            mInviteSendBtn.setText(new StringBuilder(getString(R.string.ok)).append("(")
                    .append(mSelectContactList.size()).append("人)").toString());
        } else {
            mInviteSendBtn.setText(getString(R.string.ok));
        }
    }

    /**
     * Reshuffles through initData; after the first visit this draws a new random five, and fast
     * repeated taps are ignored.
     */
    private View.OnClickListener changePhone = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!KcUtil.isFastDoubleClick()) {
                initData();
            }
        }
    };
}
