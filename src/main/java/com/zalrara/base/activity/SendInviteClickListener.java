/*
 * Sends the invitation when the button is tapped. It joins the selected contacts' numbers with ";"
 * and then either returns the selection to the caller as a result or opens SMS sharing with the
 * message given at construction. The activity's fields are read at click time, so later changes to
 * the selection are included.
 */
package com.zalrara.base.activity;

import android.content.Intent;
import android.view.View;

import com.zalrara.base.common.KcUtil;
import com.zalrara.base.item.KcContactItem;

class SendInviteClickListener implements View.OnClickListener {

    final KcMsgInviteActivity activity;
    /**
     * 邀请短信内容
     */
    private final String smsContent;

    SendInviteClickListener(KcMsgInviteActivity activity, String smsContent) {
        this.activity = activity;
        this.smsContent = smsContent;
    }

    @Override
    public void onClick(View view) {
        if (KcUtil.isFastDoubleClick()) {
            return;
        }
        // Builds, for example, "111;222"; the separator depends on the buffer length, so an empty
        // first number means the next number gets no leading ";".
        StringBuffer phonestr = new StringBuffer();
        for (int i = 0; i < activity.mSelectContactList.size(); i++) {
            if (phonestr.length() == 0) {
                phonestr.append(((KcContactItem) activity.mSelectContactList.get(i)).mContactPhoneNumber);
            } else {
                phonestr.append(";").append(
                        ((KcContactItem) activity.mSelectContactList.get(i)).mContactPhoneNumber);
            }
        }
        // Selection mode returns result code 0 with the list and the caller's callback values,
        // then closes the activity.
        if (activity.selectcontact) {
            // 选择
            Intent data = new Intent();
            data.putParcelableArrayListExtra("SELECTCONTACTLIST", activity.mSelectContactList);
            data.putExtra("callback", activity.callback);
            data.putExtra("callbacktype", activity.callbacktype);
            activity.setResult(0, data);
            activity.finish();
        } else {
            KcUtil.smsShare(activity.mContext, smsContent, phonestr.toString());
        }
    }
}
