/*
 * Builds the login packet body: toJSON gathers the device MAC address, a brand code, the stored
 * uid and password, a network-mode code, the pv constant and app values, and serialises them as a
 * JSON object. KcDataPack.CreateDataPack creates this class for lord 0x00 and time 0x01, and
 * writePack encrypts the result and keeps it out of the send log. The network type is queried on
 * each call, so the body reflects the connection at the time it is built.
 */
package com.zalrara.base.tcp;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.KcNetWorkTools;
import com.zalrara.base.common.KcUtil;
import com.zalrara.base.dataprovider.DfineAction;
import com.zalrara.base.dataprovider.KcUserConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class KcLoginPacket extends KcDataPack {

    public static String getNetTypeString()
    {
        // Network codes 1, 2 and 3 map to "wifi", "3g" and "gprs"; any other code gives an empty
        // string.
        int nettype = KcNetWorkTools.getSelfNetworkType(KcApplication.getContext());
        String result = "";
        switch (nettype)
        {

            case 1 :
            {
                result = "wifi";
            }
            break;
            case 2:
            {
                result = "3g";
            }
            break;
            case 3:
            {
                result = "gprs";
            }
            break;

        }
        return result;
    }
    /**
     * Each branch compares the fixed literal "3g" with a brand name, so the "3g" branch is the one
     * that matches and the static LOGIN_BRAND_THREE becomes 0x04 for all packets.
     */
    public byte getBrandId() {
        if ("3g".equals("kc")) {
            LOGIN_BRAND_THREE = 0x00;
        } else if ("3g".equals("uu")) {
            LOGIN_BRAND_THREE = 0x01;
        } else if ("3g".equals("sky")) {
            LOGIN_BRAND_THREE = 0x02;
        } else if ("3g".equals("efl")) {
            LOGIN_BRAND_THREE = 0x03;
        } else if ("3g".equals("3g")) {
            LOGIN_BRAND_THREE = 0x04;
        } else if ("3g".equals("feiin")) {
            LOGIN_BRAND_THREE = 0x05;
        } else if ("3g".equals("yxin")) {
            LOGIN_BRAND_THREE = 0x06;
        } else if ("3g".equals("mm")) {
            LOGIN_BRAND_THREE = 0x07;
        } else if ("3g".equals("4g")) {
            LOGIN_BRAND_THREE = 0x08;
        } else if ("3g".equals("ss")) {
            LOGIN_BRAND_THREE = 0x09;
        } else if ("3g".equals("ly")) {
            LOGIN_BRAND_THREE = 0x0A;
        } else if ("3g".equals("tt")) {
            LOGIN_BRAND_THREE = 0x0B;
		} else if ("3g".equals("dd")) {
			LOGIN_BRAND_THREE = 0x0C;
		}
        return LOGIN_BRAND_THREE;
    }

    public byte getNetType() {
        // Uses the same network codes as getNetTypeString but renumbers them: 1 gives 0x01, 3
        // gives 0x02, 2 gives 0x03, and any other code gives 0x00.
        int nettype = KcNetWorkTools.getSelfNetworkType(KcApplication.getContext());
        byte log_type_id = 0X00;
        switch (nettype)
        {
            case 1 :{
                log_type_id = (byte)0X01;       //WIFI
            }
            break;
            case 3:
            {
                log_type_id = (byte)0X02;
            }
            break;
             case 2:
            {
                log_type_id = (byte)0X03;       //运营商网络
            }
            break;
        }
        return log_type_id;
    }

    @Override
    public String toJSON() {
        // Both codes are computed before the JSON is built, and getBrandId also updates the shared
        // static field as a side effect.
        byte logtypeId = 0X0000;
        logtypeId = this.getNetType();
        byte brandId = 0x00;
        brandId = this.getBrandId();
		JSONObject json_send_param = new JSONObject();
		String deviceId = KcUtil.getMacAddress(KcApplication.getContext());
        // A JSONException stops adding fields, but the partly filled object is still returned, so
        // the packet goes out with whatever keys were set before the failure.
        try {
        	json_send_param.put("deviceid", deviceId);
        	json_send_param.put("brandid", brandId);
			json_send_param.put("uid", KcUserConfig.getDataString(KcApplication.getContext(), "PREFS_ID_OF_KC"));
			json_send_param.put("password", KcUserConfig.getDataString(KcApplication.getContext(), "PREFS_PASSWORD_OF_KC"));
        	json_send_param.put("netmode", logtypeId);
        	json_send_param.put("pv", LOGIN_PV_THREE);
        	json_send_param.put("v", DfineAction.v);
        	json_send_param.put("invite", KcUserConfig.getDataString(KcApplication.getContext(), "invited", DfineAction.invite));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json_send_param.toString();
    }
}
