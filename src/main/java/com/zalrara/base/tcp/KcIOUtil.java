/*
 * Static helpers for the wire format: single bytes, big-endian shorts, and strings prefixed by
 * their UTF-8 byte count in 8, 16 or 32 bits, plus a splitter that breaks a string on a delimiter.
 * The write and read helpers pair up, so a string written by writeStr8 or writeStr16 comes back
 * from readStr8 or readStr16.
 */
package com.zalrara.base.tcp;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class KcIOUtil {
	public static final String CHARSET = "utf-8";
	public static final String PHONE_SPLIT_MARK = "|";
	/**
	 * 把字符串根据分割符分割，去掉空白后的非空部分加入列表
	 */
	public static void SplitStr(String str,String split, ArrayList strList){
		// An empty delimiter is refused because indexOf would match at startIndex every time and
		// startIndex would never advance.
		if (str == null || strList == null || split == null || split.length() == 0) {
			return;
		}
		StringBuffer buffer = new StringBuffer(str);
		int endIndex;
		int startIndex = 0;
		String tmpRecent = "";
		// Example: "a| |b|" split on "|" adds "a" and "b"; the blank piece trims to empty and is
		// skipped, and the loop stops once startIndex reaches the end after the trailing
		// delimiter.
		while (true) {
			endIndex = buffer.indexOf(split, startIndex);
			if (endIndex == -1) {
				tmpRecent = buffer.substring(startIndex);
				if (tmpRecent != null) {
					tmpRecent = tmpRecent.trim();
					if (tmpRecent.length() > 0) {
						strList.add(tmpRecent);
					}
				}
				break;
			} else {
				tmpRecent = buffer.substring(startIndex, endIndex);
			}
			startIndex = endIndex + split.length();
			if (tmpRecent != null) {
				tmpRecent = tmpRecent.trim();
				if (tmpRecent.length() > 0) {
					strList.add(tmpRecent);
				}
			}
			
			if (startIndex >= buffer.length()) {
				break;
			}
		}
	}
	public static void writeByte(OutputStream out, byte b) throws IOException {
		out.write(b);
    }

    public static void writeInt(DataOutputStream out, int i) throws IOException {
        out.writeInt(i);
    }

    public static void writeShort(OutputStream out, short v) throws IOException {
        // High byte first: for 0x1234 this writes 0x12 then 0x34, the order
        // DataInputStream.readShort expects.
        out.write((byte) (v >> 8) & 0xFF);
        out.write((byte) (v & 0xFF));
    }

    public static byte readByte(DataInputStream in) throws IOException {
        return in.readByte();
    }

    public static short readShort(DataInputStream in) throws IOException {
        return in.readShort();
    }

    public static void writeLong(DataOutputStream out, long l) throws IOException {
        out.writeLong(l);
    }

    public static long readLong(DataInputStream in) throws IOException {
        return in.readLong();
    }

    public static void writeStr32(DataOutputStream out, String s) throws IOException {
        // A null string writes a zero count and no payload, which the matching reader returns as
        // an empty string.
        if (s == null) {
            writeInt(out, 0);
        } else {
        	byte[] b = s.getBytes(CHARSET);
        	writeInt(out, b.length);
        	out.write(b);
        }
    }

    public static void writeStr16(DataOutputStream out, String s) throws IOException {
        if (s == null) {
            writeShort(out, (short) 0);
        } else {
        	byte[] b = s.getBytes(CHARSET);
        	writeShort(out, (short)b.length);
        	out.write(b);
        }
    }

    public static void writeStr8(DataOutputStream out, String s) throws IOException {
        if (s == null) {
            writeByte(out, (byte) 0);
        } else {
        	byte[] b = s.getBytes(CHARSET);
        	
        	// The prefix holds the low 8 bits of the UTF-8 byte count, not the character count;
        	// two three-byte characters give a prefix of 6.
        	writeByte(out, (byte)b.length);
        	out.write(b);
        }
    }

    public static String readStr8(DataInputStream in) throws IOException {
        String s = "";
        int len = 0;
        // Masking makes the length unsigned, so a prefix byte 0xC8 means 200 bytes rather than
        // -56; a zero length returns the empty string without reading further.
        len = in.readByte() & 0xFF;
        if (len > 0) {
        	byte[] buf = new byte[len];
        	in.readFully(buf);
        	s = new String(buf, CHARSET);
        }
        return s;
    }

    public static String readStr16(DataInputStream in) throws IOException {
        String s = "";
        int len = 0;
        // The same unsigned handling for a 16-bit prefix covers 0 to 65535 bytes; readFully blocks
        // until all of them arrive or throws at end of stream.
        len = in.readShort() & 0xFFFF;
        if (len > 0) {
        	byte[] buf = new byte[len];
        	in.readFully(buf);
        	s = new String(buf, CHARSET);
        }
        return s;
    }
}
