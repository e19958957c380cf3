package app.ads;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calritor.box.activity.UGBoxWapActivity;

import java.util.ArrayList;
import java.util.List;

public class WapPageHandler extends Handler {

    final UGBoxWapActivity activity;

    public WapPageHandler(UGBoxWapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
        case 11:
            // 打开详情页
            Bundle bd_data = msg.getData();
            int gid = bd_data.getInt("id");
            String rptKey = bd_data.getString("rptkey");
            UGBoxWapActivity.openDetailPage(activity, "" + gid, rptKey);

            List entitys2 = new ArrayList<>();
            UserInfo info2 = new UserInfo();
            info2.setUserName(String.valueOf(gid));
            info2.setPhone(rptKey);
            ResourceHelper.log("jdoe", "---wap页进详情点击事件rptKey = "+info2.getPhone() +"\n gameid = "+info2.getUserName());
            entitys2.add(info2);
            ReportManager.getInstance().reportItems(null, activity, entitys2, true);

            break;
        }
    }
}
