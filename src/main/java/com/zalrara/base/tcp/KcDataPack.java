/*
 * Models one packet of a TCP protocol and writes it to a stream as an 8-byte header followed by a
 * body. CreateDataPack picks the packet class from the two function codes, then stamps the codes
 * and a new serial number on it. writePack asks toJSON for the body and encrypts it with KcRc4
 * when logId is LOG_ID_SOCKET. It then sets length to the body size and emits the header fields in
 * a fixed order. Subclasses such as KcLoginPacket supply the body by overriding toJSON.
 */
package com.zalrara.base.tcp;

import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcRc4;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

public class KcDataPack {
    private String TAG = "DataPack";

    public byte ver = VER_SOCKET;
    public byte logId = LOG_ID_SOCKET;
    public byte lordFunction;
    public byte timeFunction;
    public short serialId;
    public short length;
    public String body;

    /**
     * Shared by every packet and incremented before each assignment, so the first packet created
     * gets serial 1; being a short it wraps from 32767 to -32768.
     */
    public static short SERIAL_ID = 0;
    public final static byte VER_SOCKET = 0X20;
    public final static byte LOG_ID_SOCKET = 0X01;
    public final static byte LORD_FUNECTGION_ZERO =  0X00;
    public final static byte LORD_FUNECTGION_SIX =  0X06;
    public final static byte TIME_FUNECTGION_LOGIN = 0X01;//登录
    public final static byte TIME_FUNECTGION_TWO = 0X02;
    public final static byte TIME_FUNECTGION_THREE = 0X03;
    public final static byte TIME_FUNECTGION_FOUR = 0X04;
    public final static SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");

    public final static byte LOGIN_PV_THREE = 0X03;
    /**
     * Static and rewritten by KcLoginPacket.getBrandId, so one value is shared by all instances.
     */
    public static byte LOGIN_BRAND_THREE= 0x00;

    public static KcDataPack CreateDataPack(byte lordFunction, byte timeFunction) {
        KcDataPack packet = null;
        // Only lord codes with the top two bits clear go further; for example 0x40 yields null.
        if ((lordFunction & 0XC0) == 0X00)
        {
            // Only lord 0x00 with time 0x01 (login), 0x02 or 0x04 builds a packet; any other pair,
            // such as (0x00, 0x03) or (0x06, anything), returns null and consumes no serial
            // number.
            switch (lordFunction)
            {
               case LORD_FUNECTGION_ZERO: {
                    switch (timeFunction) {
                        case TIME_FUNECTGION_LOGIN:
                            packet = new KcLoginPacket();
                            break;
                        case TIME_FUNECTGION_TWO:
                        case TIME_FUNECTGION_FOUR:
                        	packet = new KcDataPack();
                            break;
                    }
                }
                    break;
            }
        }
        if (packet != null) {
            packet.setLordFunction(lordFunction);
            packet.setTimeFunction(timeFunction);
            SERIAL_ID++;
            packet.serialId = SERIAL_ID;
        }
        return packet;
    }

    public short getLength() {
        return length;
    }

    public byte getLogId() {
        return logId;
    }

    public byte getLordFunction() {
        return lordFunction;
    }

    public byte getTimeFunction() {
        return timeFunction;
    }

    public void setLength(short tmplength) {
            length = tmplength;
    }

    public void setLogId(byte logId) {
        this.logId = logId;
    }

    public void setLordFunction(byte lord) {
        lordFunction = lord;
    }

    public void setTimeFunction(byte time) {
        timeFunction = time;
    }

    public String toJSON() {
        return "";
    }

    public void writePack(OutputStream out) throws IOException{
        String jsonString = toJSON();
        byte[] body = null;
        if (jsonString != null) {
            // RC4 output replaces the JSON text when logId is LOG_ID_SOCKET; other log ids send
            // the string's bytes in the platform default charset, and a null string becomes an
            // empty body.
            if (this.getLogId() == LOG_ID_SOCKET) {
                body = KcRc4.encry_RC4_byte(jsonString, "YOUR_RC4_KEY");
            } else {
                body = jsonString.getBytes();
            }
        }
        if (body == null) {
            body = new byte[0];
        }
        // Length is taken from the final body bytes, so it has to be set after encryption; sizes
        // above 32767 turn negative as a short, but writeShort still emits the low 16 bits.
        this.setLength((short) body.length);
        // Header order is ver, logId, lordFunction, timeFunction, then serialId and length as
        // big-endian shorts, 8 bytes in all, which KcPacketReader parses in the same order.
        KcIOUtil.writeByte(out, ver);
        KcIOUtil.writeByte(out, logId);
        KcIOUtil.writeByte(out, this.getLordFunction());
        KcIOUtil.writeByte(out, this.getTimeFunction());
        KcIOUtil.writeShort(out, serialId);
        KcIOUtil.writeShort(out, length);
        out.write(body);
        CustomLog.v(TAG, "SerialId = " + String.valueOf(serialId));
        // Login bodies are not logged, which keeps the uid and password that KcLoginPacket puts
        // there out of the log.
        CustomLog.v(TAG, "SEND_BODY:" + (this instanceof KcLoginPacket ? "(log-in: not shown)" : jsonString));
    }
}
