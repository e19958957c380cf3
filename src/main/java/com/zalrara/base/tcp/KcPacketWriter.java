/*
 * Sends packets on a daemon thread. sendPacket appends to a concurrent queue from any thread, and
 * the run loop polls that queue, writes each packet with writePack and flushes. When the queue is
 * empty the loop sleeps 10 ms before polling again, and it stops once shutdown sets done.
 */
package com.zalrara.base.tcp;

import com.zalrara.base.common.CustomLog;

import java.net.SocketTimeoutException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Writes queued data packets to the TCP connection on a dedicated thread.
 */
public class KcPacketWriter extends Thread {
    private static String TAG = "DataPack";
    /**
     * Queue to send packets.
     */
    private Queue queue;
    protected volatile boolean done = false;
    /**
     * Connection for use by _this_ writer.
     */
    private KcTcpConnection connection;


    public KcPacketWriter(KcTcpConnection connection)
    {
        this.queue = new ConcurrentLinkedQueue();
        this.connection = connection;
        this.done = false;
		this.setDaemon(true);// 设置为守护线程
    }

    @Override
    public void run() {
        while (!done) {
            try{
                KcDataPack pack = (KcDataPack)queue.poll();
                if(pack != null){
                    // Flushing after each packet sends it at once instead of leaving it in the
                    // stream's buffer.
                    pack.writePack(connection.writer);
                    connection.writer.flush();
                }else{
                    sleep(10);
                }
            	// Updated on every pass, including empty ones, so SENDTCPPACKAGETIME tracks the
            	// loop rather than the last packet sent.
            	connection.SENDTCPPACKAGETIME = System.currentTimeMillis();
            }catch (SocketTimeoutException e) {
                e.printStackTrace();
                CustomLog.v(TAG, "PacketReader  消息操作有异常:" + e.toString());
                continue;
            }catch(Exception e){
            	CustomLog.i(TAG, "写入发生异常"+e.toString());
            	e.printStackTrace();
            	connection.shutdown("write");
            }
        }
    }

    public void sendPacket(KcDataPack packet) {
        // A null packet is logged and not queued.
        if(packet == null)
        {
            CustomLog.i("DataPack", "sendPacket packet为空");
        }else{
            this.queue.add(packet);
        }
    }

    public void shutdown() {
        done = true;
    }

}
