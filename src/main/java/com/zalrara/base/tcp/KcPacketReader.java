/*
 * Runs a loop on its own thread that reads packets from the connection's input stream. Each pass
 * parses the 8-byte header written by KcDataPack.writePack, reads and decodes the body and
 * dispatches it by the function codes. Login replies store the session id, while kick-out and
 * maximum-connection replies shut the connection down. Lord-6 packets trigger a push-message
 * fetch. The loop ends when shutdown sets done, when the stream ends, or on any error other than a
 * read timeout, and each processed packet updates the connection's READTCPPACKAGETIME.
 */
package com.zalrara.base.tcp;

import com.zalrara.base.application.KcApplication;
import com.zalrara.base.common.CustomLog;
import com.zalrara.base.common.KcBizUtil;
import com.zalrara.base.common.KcRc4;
import com.zalrara.base.dataprovider.KcUserConfig;
import com.zalrara.json.me.JSONObject;

import java.io.InputStream;
import java.net.SocketTimeoutException;

/**
 * Reads data packets from the TCP connection and handles them.
 */
public class KcPacketReader extends Thread{
	private static final String TAG = "DataPack";
	/**
	 * Volatile so that a shutdown call from another thread is seen by the loop on its next pass; a
	 * read already blocked in the stream keeps waiting regardless.
	 */
	protected volatile boolean done = false;
    private KcTcpConnection connection;

    
    public KcPacketReader(KcTcpConnection connection) {
        this.connection = connection;
    }
    /**
     * Empty bodies and bodies that fail to parse as JSON are dropped before any dispatch.
     */
    private void HandleDataPack(KcDataPack pack)
    {
        if (pack.body == null || pack.body.length() == 0)
            return;
        JSONObject json;
        try {
            json = new JSONObject(pack.body);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        switch (pack.lordFunction) {
            case KcDataPack.LORD_FUNECTGION_ZERO:
                switch (pack.timeFunction) {
                
                    case KcDataPack.TIME_FUNECTGION_LOGIN:
                    {
                        try {
                            // A result of "0" saves sid under "tcpsid"; a missing sid is swallowed
                            // silently, while a missing result is logged and ends handling.
                            String result = json.getString("result");
                            if (result.equals("0")) {
                                try {
                                    if (json.getString("sid") != null) {
                                         KcUserConfig.setData(KcApplication.getContext(), "tcpsid", json.getString("sid"));
                                    }
                                } catch (Exception e) {

                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    
                    break;
                    case KcDataPack.TIME_FUNECTGION_THREE: {
                    	try {
                    		// On kick-out the connection is shut down first and the flag stored
                    		// afterwards; failures are only logged, and the method returns without
                    		// further handling.
                    		connection.shutdown("服务端kick out");
                    		KcUserConfig.setData(KcApplication.getContext(), "jkey_iskickout", false);
                    	} catch (Exception e) {
                    		e.printStackTrace();
                    	}
                       return;
                        }
                    case KcDataPack.TIME_FUNECTGION_TWO: {
                    	try {
                    		// Only a result of "5" shuts the connection down; other results are
                    		// ignored.
                    		String result = json.getString("result");
                    		if(result.equals("5")){
                    			connection.shutdown("服务器达到最大连接数");
                    		}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
                    
                    break;
                }
                break;
            // The msg_id is saved before the fetch, and if the key is missing getString throws
            // first, so neither step runs.
            case KcDataPack.LORD_FUNECTGION_SIX:
                try{
                	KcUserConfig.setData(KcApplication.getContext(), "jkey_getpushmsgid", json.getString("msg_id"));
                   KcBizUtil.getInstance().getPushMsg(KcApplication.getContext(), json.getString("msg_id"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                break;
        }
    }

    @Override
    public void run() {
        CustomLog.v(TAG, "--------------START READER THREAD-----------------");
        int code = 0;
        // Reused for every header, so each pass overwrites the previous packet's header bytes.
        byte[] headCodeBuffer = new byte[8];
        while (!done) {
            try {
                InputStream reader = connection.reader;
                // 8-byte packet header
                code = readFully(reader, headCodeBuffer);
                // -1 means the stream ended before any header byte, so the connection is closed
                // and the thread stops.
                if(code==-1){
                	connection.shutdown("read end");
                	break;
                }
                
                // A count from 1 to 7 only happens when the stream ended mid-header; the loop
                // continues, the next read returns -1, and the connection is then closed.
                if( code < 8){
                    CustomLog.v(TAG, "reader.read length = " + code);
                    continue;
                }
                // A wrong version byte discards whatever is currently buffered in the stream to
                // resynchronise; bytes that arrive later are read as the next header.
                if (headCodeBuffer[0] != KcDataPack.VER_SOCKET) {
                    //丢弃
                    reader.skip(reader.available());
                    continue;
                }

              KcDataPack pack = new KcDataPack();
              pack.ver = KcDataPack.VER_SOCKET;
              pack.logId = headCodeBuffer[1];
              pack.lordFunction = (byte) (headCodeBuffer[2] >> 6);
              // Keeps the low six bits, matching CreateDataPack's rule that the top two bits of a
              // lord code stay clear.
              pack.lordFunction = (byte) (headCodeBuffer[2] & 0x3F);
              pack.timeFunction = headCodeBuffer[3];
              // Big-endian shorts: the high byte is shifted in with its sign and the low byte is
              // masked to 0-255, so bytes 0x01 0x2C give 300.
              pack.serialId = (short) (((short) headCodeBuffer[4] << 8) + (short) (headCodeBuffer[5] & 0xFF));
              pack.length = (short) (((short) headCodeBuffer[6] << 8) + (short) (headCodeBuffer[7] & 0xFF));

                // A zero length, or one with the top bit set that is negative as a short, reads no
                // body and leaves body null, which HandleDataPack ignores.
                if (pack.length > 0){
                    byte[] buffer = new byte[pack.length];
                    // A short body means the stream ended; the rest of the buffered bytes are
                    // skipped and the loop goes on.
                    if (readFully(reader, buffer) !=  pack.length) {
                        //丢弃
                        reader.skip(reader.available());
                        continue;
                    }
                    try {
                        // Decoding mirrors writePack: RC4 for LOG_ID_SOCKET, otherwise plain bytes
                        // in the default charset; a decoding error leaves body null.
                        if (pack.logId == KcDataPack.LOG_ID_SOCKET) {
                            pack.body = KcRc4.decry_RC4(buffer, "YOUR_RC4_KEY");
                        } else {
                            pack.body = new String(buffer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CustomLog.v(TAG, "PacketReader RC4 解析:" + e.toString());
                    }
                }
                CustomLog.v(TAG, "READ_BODY:" + pack.body);
                HandleDataPack(pack);
                
                // Stamped after every processed packet, including the ones HandleDataPack dropped.
                connection.READTCPPACKAGETIME = System.currentTimeMillis();
                sleep(10);
            } catch (SocketTimeoutException e) {
                e.printStackTrace();
                CustomLog.v(TAG, "PacketReader  消息操作有异常:" + e.toString());
                continue;
            }catch (Exception e) {
                e.printStackTrace();
                connection.shutdown("read");
                CustomLog.v(TAG, "PacketReader  消息操作有异常:" + e.toString());
                break;
            }
        }
    }

    /** Reads until buffer is full or the stream ends; the count read, or -1 at the end before any byte. */
    private static int readFully(InputStream in, byte[] buffer) throws java.io.IOException {
        // Unlike DataInputStream.readFully it returns a short count instead of throwing, so
        // callers compare the count against the expected size.
        int count = 0;
        for (int n; count < buffer.length && (n = in.read(buffer, count, buffer.length - count)) != -1;) {
            count += n;
        }
        return count == 0 && buffer.length > 0 ? -1 : count;
    }

    /**
     * Only sets the flag; the loop notices it after the current read returns.
     */
    public void shutdown() {
        done = true;
    }
}
