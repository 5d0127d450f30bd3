/*
 * Runs a client session with a camera on the local network. A short UDP datagram goes to the
 * camera first; a reader thread then opens a TCP connection, logs in and parses the replies, a
 * heartbeat thread keeps the link alive, and a writer thread sends queued command packets. Every
 * TCP request uses one layout: a 20-byte little-endian header with the start code at offset 0, the
 * command at 4, the body length at 8 and an event byte at 13, followed by the body. The threads
 * share state only through fields such as isListening, isSending, isSendingBeat, login and
 * heartResponse, and they report payloads and failures through the WANStreamInterface callback.
 * getInstance keeps one shared instance; callers call startWork, enqueue commands, and stopListen
 * tears everything down.
 */
package com.sylato.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.push.WANStreamInterface;
import com.tutk.IOTC.Packet;
import com.tutk.IOTC.TCPsLanTcpResponseMsgHead;
import com.sylato.bean.DownLoadBean;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.LinkedList;
import java.util.List;

public class WanStreamHelper {

    /**
     * Shared instance handed out by getInstance; later calls reconfigure it instead of building a
     * new one.
     */
    private static WanStreamHelper instance;
    // the camera's UDP port; the setting camera.udp.port points the app at a stand-in camera
    private static final int CAMERA_PORT = Integer.getInteger("camera.udp.port", 24216);
    private WANStreamInterface mWANStreamInterface;
    private Context mContext;
    /**
     * Target host for both the UDP datagram and the TCP connection; the three-argument constructor
     * and setWanStreamHelper replace an empty address, or one containing 0.0.0, with a fixed
     * default.
     */
    public String ipString = "192.168.1.36";
    public int ipAddress = 0;
    private Socket mSocket;
    private InputStream mInStream;
    private OutputStream mOutStream;
    /**
     * UDP socket that exists only while startReceiveStreamServer sends its datagrams; that method
     * closes it and sets it to null about one second after opening it.
     */
    private DatagramSocket socket;
    /**
     * Keeps the heartbeat loop running; startWork sets it and stopListen clears it.
     */
    public boolean isSending = true;
    /**
     * Lets the heartbeat loop send. The heartbeat thread sets it when it starts and the login
     * reply sets it again; stopListen clears it, which also makes that loop exit.
     */
    public boolean isSendingBeat = false;
    /**
     * True while a session is running; startWork returns at once when it is already set, and the
     * reader loop stops once it is cleared.
     */
    public boolean isListening = false;
    /**
     * Packets waiting for the writer thread. It is null after stopListen, so setStreamType and the
     * file request methods drop their packets until setWanStreamHelper or getInstance creates a
     * new queue.
     */
    public IOCtrlQueue ioCtrlQueue;
    private String account;
    private String password;
    /**
     * Number of consecutive replies whose start code is 0x5A5A5A5A; any reply with the normal
     * start code resets it to zero.
     */
    private int errorCount = 0;
    /**
     * Set only when the login reply arrives; until then the writer thread sends nothing from the
     * queue.
     */
    private boolean login = false;
    /**
     * Heartbeats sent since the last heartbeat reply; the heartbeat thread raises it on each send
     * and the reader resets it to zero.
     */
    private int heartResponse = 0;
    /**
     * FIFO of raw packets. Every method locks the queue object, so callers on any thread can
     * enqueue while the writer thread dequeues.
     */
    public class IOCtrlQueue {
        LinkedList listData;

        public class IOCtrlSet {
            public int IOCtrlType;
            public byte[] IOCtrlBuf;

            public IOCtrlSet(int type, int value, byte[] ioCtrlBuf) {
                this.IOCtrlType = value;
                this.IOCtrlBuf = ioCtrlBuf;
            }

            public IOCtrlSet(int type, byte[] ioCtrlBuf) {
                this.IOCtrlType = type;
                this.IOCtrlBuf = ioCtrlBuf;
            }
        }

        private IOCtrlQueue() {
            this.listData = new LinkedList();
        }

        public synchronized boolean isEmpty() {
            return this.listData.isEmpty();
        }

        public synchronized void Enqueue(int type, int value, byte[] ioCtrlBuf) {
            this.listData.addLast(new IOCtrlSet(type, value, ioCtrlBuf));
        }

        public synchronized void Enqueue(int type, byte[] ioCtrlBuf) {
            this.listData.addLast(new IOCtrlSet(type, ioCtrlBuf));
        }

        /**
         * Returns the oldest packet, or null when the queue is empty, so the writer thread can
         * poll without blocking.
         */
        public synchronized IOCtrlSet Dequeue() {
            return this.listData.isEmpty() ? null : (IOCtrlSet) this.listData.removeFirst();
        }

        public synchronized void removeAll() {
            this.listData.clear();
        }
    }

    /**
     * Sets only the address and the context. Unlike the three-argument constructor, it applies no
     * default address and creates neither the queue nor the worker threads.
     */
    public WanStreamHelper(Context mContext, String ipAddress) {
        ipString = ipAddress;
        this.mContext = mContext;
    }

    /**
     * Creates the shared instance on first use. After that, the same instance gets the new
     * context, address and callback, and any commands still queued are cleared.
     */
    public static WanStreamHelper getInstance(Context context, String ipAddress, WANStreamInterface mWANStreamInterface) {
        synchronized (WanStreamHelper.class) {
            if (instance == null) {
                synchronized (WanStreamHelper.class) {
                    instance = new WanStreamHelper(context, ipAddress, mWANStreamInterface);
                }
            } else {
                instance.setWanStreamHelper(context, ipAddress, mWANStreamInterface);
            }

            return instance;
        }
    }

    public WanStreamHelper(Context mContext, String ipAddress, WANStreamInterface mWANStreamInterface) {
        if (ipAddress.contains("0.0.0") || StringUtils.isEmpty(ipAddress)) {
            ipAddress = "192.168.88.1";
        }
        ipString = ipAddress;
        this.mContext = mContext;
        if (this.ioCtrlQueue == null)
            this.ioCtrlQueue = new IOCtrlQueue();
        if (this.mThreadWriteData == null)
            this.mThreadWriteData = new ThreadWriteData();
        if (this.mThreadReadData == null)
            this.mThreadReadData = new ThreadReadData();
        this.ioCtrlQueue.removeAll();
        this.mWANStreamInterface = mWANStreamInterface;
    }

    /**
     * Applies the same address default and setup as the three-argument constructor. A reused
     * instance therefore gets a fresh queue if stopListen had dropped it, and any commands still
     * queued are discarded.
     */
    public void setWanStreamHelper(Context mContext, String ipAddress, WANStreamInterface mWANStreamInterface) {
        if (ipAddress.contains("0.0.0") || StringUtils.isEmpty(ipAddress)) {
            ipAddress = "192.168.88.1";
        }
        if (this.ioCtrlQueue == null)
            this.ioCtrlQueue = new IOCtrlQueue();
        if (this.mThreadWriteData == null)
            this.mThreadWriteData = new ThreadWriteData();
        if (this.mThreadReadData == null)
            this.mThreadReadData = new ThreadReadData();
        this.ioCtrlQueue.removeAll();
        ipString = ipAddress;
        this.mContext = mContext;
        this.mWANStreamInterface = mWANStreamInterface;
    }

    /**
     * Sends one 16-byte datagram to CAMERA_PORT at ipString; only its first two bytes are set and
     * the rest are zero. It does nothing when the UDP socket was never opened or is already
     * closed. Send errors are printed and swallowed, so the caller cannot tell whether the
     * datagram left.
     */
    private void iRequestStartupTcpServer() {
        try {
            if (socket == null || socket.isClosed()) {
                return;
            }
            byte[] sendData = new byte[16];
            sendData[0] = (byte) 0xa8;
            sendData[1] = 0x16;

            DatagramPacket packet = new DatagramPacket(sendData, sendData.length, InetAddress.getByName(ipString), CAMERA_PORT);
            if (this.socket != null) {
                LogHelper.d(" 配置 iRequestStartupTcpServer  " + StringUtils.getHex(sendData, sendData.length));
                this.socket.send(packet);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Command codes written at offset 4. Each response code is its request code plus one, and the
     * reader compares the reply command against the response codes.
     */
    private static final int eSLAVE_DEV_LOGIN_CMD_REQUEST = 0x10004;
    private static final int eSLAVE_DEV_LOGIN_CMD_RESPONSE = 0x10005;
    private static final int eSLAVE_DEV_REFRESH_HEARTBEAT_REQUEST = 0x10006;
    private static final int eSLAVE_DEV_REFRESH_HEARTBEAT_RESPONSE = 0x10007;
    private static final int eVIDEO_STREAM_REQUEST = 0x10000;
    private static final int eVIDEO_STREAM_RESPONSE = 0x10001;
    private static final int eAUDIO_STREAM_REQUEST = 0x10012;
    private static final int eAUDIO_STREAM_RESPONSE = 0x10013;


    /**
     * Builds the 84-byte login packet: the 20-byte header plus a 64-byte body, matching the body
     * length 0x40. Each field is zero-padded to 32 bytes, so account admin (5 bytes) fills bytes
     * 52 to 56 and leaves 57 to 83 zero, while a 40-byte password keeps only its first 32 bytes.
     * The bytes come from the platform default charset.
     */
    private byte[] loginTcpServer(String account, String password) {
        byte sendData[] = new byte[84];
        // Packet start code.
        byte[] head = Packet.intToByteArray_Little(0x71077407);
        System.arraycopy(head, 0, sendData, 0, 4);
        byte[] command = Packet.intToByteArray_Little(eSLAVE_DEV_LOGIN_CMD_REQUEST);
        System.arraycopy(command, 0, sendData, 4, command.length);
        // Message body length.
        byte[] bodyLength = Packet.intToByteArray_Little(0x40);
        System.arraycopy(bodyLength, 0, sendData, 8, bodyLength.length);

        // Password goes at offset 20, account at offset 52, each at most 32 bytes.
        byte[] accountBytes = account.getBytes();
        byte[] passwordBytes = password.getBytes();
        if (passwordBytes.length >= 32)
            System.arraycopy(passwordBytes, 0, sendData, 20, 32);
        else
            System.arraycopy(passwordBytes, 0, sendData, 20, passwordBytes.length);
        if (accountBytes.length >= 32)
            System.arraycopy(accountBytes, 0, sendData, 52, 32);
        else
            System.arraycopy(accountBytes, 0, sendData, 52, accountBytes.length);
        LogHelper.d(" 配置 loginTcpServer account：" + account + StringUtils.getHex(sendData, 20));
        return sendData;
    }

    /**
     * The heartbeat is the bare 20-byte header with a zero body length and byte 13 left at zero.
     */
    private byte[] heartBeatTcpServer() {
        byte sendData[] = new byte[20];
        byte[] head = Packet.intToByteArray_Little(0x71077407);

        System.arraycopy(head, 0, sendData, 0, 4);
        byte[] command = Packet.intToByteArray_Little(eSLAVE_DEV_REFRESH_HEARTBEAT_REQUEST);
        System.arraycopy(command, 0, sendData, 4, command.length);
        // Message body length.
        byte[] bodyLength = Packet.intToByteArray_Little(0);
        System.arraycopy(bodyLength, 0, sendData, 8, bodyLength.length);
        LogHelper.d(" 心跳 配置 heartBeatTcpServer " + StringUtils.getHex(sendData, 84));
        return sendData;
    }

    /**
     * Header-only 20-byte packet; byte 13 carries the enable flag, which setStreamType limits to 0
     * or 1.
     */
    public byte[] startStreamTcpServer(int enable) {
        byte sendData[] = new byte[20];
        byte[] head = Packet.intToByteArray_Little(0x71077407);
        System.arraycopy(head, 0, sendData, 0, 4);
        byte[] command = Packet.intToByteArray_Little(eVIDEO_STREAM_REQUEST);
        System.arraycopy(command, 0, sendData, 4, command.length);
        // Message body length.
        byte[] bodyLength = Packet.intToByteArray_Little(0);
        System.arraycopy(bodyLength, 0, sendData, 8, bodyLength.length);
        sendData[13] = (byte) enable;
        LogHelper.d(" 配置 startStreamTcpServer " + StringUtils.getHex(sendData, sendData.length));
        return sendData;
    }

    /**
     * Builds a 32-byte request for one file: the header plus a 12-byte body. In the body, the
     * packed word sits at 20, zonedata at 24 and 25, zeros at 26 and 27, and fileTimeSec at 28.
     * Example: fileType 1 and seqNum 5 give que = 1 | (5 << 1) = 11, written as 0B 00 00 00; a
     * seqNum above 16383 wraps because only 14 bits are kept.
     */
    private byte[] startLoadFileTcpServer(int isPicture, int fileTimeSec, int fileType, int seqNum, short zonedata) {
        byte sendData[] = new byte[12 + 20];
        byte[] head = Packet.intToByteArray_Little(0x71077407);
        System.arraycopy(head, 0, sendData, 0, 4);

        // An isPicture of 1 selects command 0x10010; any other value selects 0x1000c.
        byte[] command = Packet.intToByteArray_Little(isPicture == 1 ? 0x10010 : 0x1000c);
        System.arraycopy(command, 0, sendData, 4, command.length);
        // Bit 0: file type, bits 1..14: sequence number.
        int que = 0;
        que |= (fileType & 0x00000001);
        que |= ((seqNum & 0x00003fff) << 1);
        // Message body length.
        byte[] bodyLength = Packet.intToByteArray_Little(0x0c);
        System.arraycopy(bodyLength, 0, sendData, 8, bodyLength.length);

        byte[] queBytes = Packet.intToByteArray_Little(que);
        System.arraycopy(queBytes, 0, sendData, 20, 4);

        byte[] zoneBytes = Packet.shortToByteArray_Little(zonedata);
        System.arraycopy(zoneBytes, 0, sendData, 24, 2);
        byte[] fileTimeBytes = Packet.intToByteArray_Little(fileTimeSec);
        System.arraycopy(fileTimeBytes, 0, sendData, 28, 4);

        // High byte of the event code.
        if (isPicture == 1) {
            sendData[13] = 7;
        } else {
            sendData[13] = 6;
        }

        LogHelper.d(" 配置 startLoadFileTcpServer " + "FileTimeSec:" + fileTimeSec + "   isgetPicture:" + isPicture + "  theFileGetisPicture:" + fileType + "   fSeqNum:" + seqNum + "  zonedata：" + zonedata );
        return sendData;
    }

    /**
     * Builds one request that covers every bean not yet marked isSend, at 12 bytes per bean.
     * Example: three beans with one already sent give a 24-byte body, a 44-byte packet and entries
     * at offsets 20 and 32. An empty list, or one where every bean is already sent, yields only
     * the 20-byte header with body length 0.
     */
    private byte[] startLoadFilePictureTcpServer(List<DownLoadBean> datas) {
        DownLoadBean downLoadBean;
        final int size = datas.size();
        int value = 0;
        // The first pass sizes the body so the array can be allocated before any bean is changed.
        for (int i = 0; i < size; i++) {
            if (!datas.get(i).isSend) {
                value += 12;
            }
        }
        byte sendData[] = new byte[20 + value];
        byte[] head = Packet.intToByteArray_Little(0x71077407);
        System.arraycopy(head, 0, sendData, 0, 4);
        int que = 0;
        byte[] bodyLength = Packet.intToByteArray_Little(value);
        System.arraycopy(bodyLength, 0, sendData, 8, bodyLength.length);
        // High byte of the event code.
        sendData[13] = 7;
        byte[] command = Packet.intToByteArray_Little(0x10010);
        System.arraycopy(command, 0, sendData, 4, command.length);

        // One 12-byte entry per file that has not been requested yet.
        int entry = 0;
        for (int i = 0; i < size; i++) {
            downLoadBean = datas.get(i);
            if (downLoadBean.isSend) {
                continue;
            }

            // The bean is marked while the packet is built, before the packet is queued or
            // written, so a later call with the same list skips it.
            downLoadBean.isSend = true;

            que = 0;
            // Unlike the single-file builder, this keeps 20 bits of the sequence number. Example:
            // type 0 and seqNum 5 give que = 10.
            que |= (downLoadBean.getFilestreamType() & 0x00000001);
            que |= ((downLoadBean.getSeqNum() & 0x000fffff) << 1);
            byte[] queBytes = Packet.intToByteArray_Little(que);
            // entry counts only unsent beans, so entries stay packed even when already-sent beans
            // sit between them in the list.
            int startindex = entry++ * 12 + 20;
            System.arraycopy(queBytes, 0, sendData, startindex, 4);
            byte[] zoneBytes = Packet.shortToByteArray_Little(downLoadBean.getZonedata());
            System.arraycopy(zoneBytes, 0, sendData, startindex + 4, 2);
            byte[] fileTimeBytes = Packet.intToByteArray_Little(downLoadBean.getSec());
            System.arraycopy(fileTimeBytes, 0, sendData, startindex + 8, 4);

            LogHelper.d(" 配置 startLoadFileTcpServer " + "FileTimeSec:" + downLoadBean.getSec() + "   fileType:" + downLoadBean.getFilestreamType() + "  isPicture:" + downLoadBean.getIsPicture() + "   fSeqNum:" + downLoadBean.getSeqNum() + "   downLoadBean.getZonedata()：" + downLoadBean.getZonedata());
        }

        return sendData;
    }

    /**
     * Builds a 32-byte stop request: isPicture as a 4-byte value at offset 20, fileTimeSec at 24,
     * and zeros at 28 to 31. A fileType of 1 sets byte 13 to 7; any other value sets it to 6.
     */
    private byte[] stopLoadFileTcpServer(int fileType, int fileTimeSec, int isPicture) {
        byte sendData[] = new byte[12 + 20];
        byte[] head = Packet.intToByteArray_Little(0x71077407);
        System.arraycopy(head, 0, sendData, 0, 4);

        byte[] command = Packet.intToByteArray_Little(0x10016);
        System.arraycopy(command, 0, sendData, 4, command.length);
        // Message body length.
        byte[] bodyLength = Packet.intToByteArray_Little(0x0c);
        System.arraycopy(bodyLength, 0, sendData, 8, bodyLength.length);

        byte[] isPictureBytes = Packet.intToByteArray_Little(isPicture);
        System.arraycopy(isPictureBytes, 0, sendData, 20, 4);
        byte[] fileTimeBytes = Packet.intToByteArray_Little(fileTimeSec);
        System.arraycopy(fileTimeBytes, 0, sendData, 24, 4);
        // High byte of the event code.
        if (fileType == 1) {
            sendData[13] = 7;
        } else {
            sendData[13] = 6;
        }

        LogHelper.d(" 配置 stopLoadFileTcpServer " + "FileTimeSec:" + fileTimeSec + "   fileType:" + fileType + "   isPicture:" + isPicture);
        return sendData;
    }

    /**
     * Starts a session only when none is running. It clears the login state, then in order: fires
     * the UDP datagrams on a pool thread, restarts the reader thread, which connects, logs in and
     * starts the writer, and starts the heartbeat thread. When a reader thread object already
     * exists, startReceive first waits about 1.2 s, which leaves time for both UDP sends; the lock
     * is held for that whole wait.
     */
    public synchronized void startWork(String account, String password) {
        if (this.isListening) {
            return;
        }
        login = false;
        this.isSending = true;
        isListening = true;
        try {
            this.account = account;
            this.password = password;
            startReceiveStreamServer();
            startReceive(account,password);
            startSendHeartBeatTcpServer();
            LogHelper.d(" 配置 startWork：" + ipString);


        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.d(" 配置 startWork：" + e.getMessage());
        }
    }


    /**
     * Heartbeat loop on a pool thread, ticking every 50 ms. Once the output stream exists and
     * isSendingBeat is set, it sends on the first counted tick and on every 20th tick after that,
     * about once a second. On the eleventh heartbeat with no reply, roughly ten seconds after the
     * first, it resets the count, tears the session down and reports socketFailed.
     */
    public synchronized void startSendHeartBeatTcpServer() {

        ThreadUtil.INST.execute(new Runnable() {
            @Override
            public void run() {
                // Set here, before any login reply, so heartbeats start as soon as the output
                // stream exists.
                isSendingBeat = true;
                int i = 0;
                while (isSending) {
                    if (mOutStream != null && isSendingBeat) {
                        // Send a heartbeat every 20 ticks of 50 ms.
                        if (i++ % 20 == 0) {

                            try {
                                mOutStream.write(heartBeatTcpServer());
                                heartResponse++;
                                mOutStream.flush();
                                if (heartResponse > 10) {
                                    heartResponse = 0;
                                    // stopListen clears isSending, so this loop ends after the
                                    // callback.
                                    stopListen();
                                    SystemClock.sleep(1000);
                                    if (mWANStreamInterface != null) {
                                        LogHelper.i("Thread", "===socketFailed exit===  socketFailed:" + isListening);
                                        mWANStreamInterface.socketFailed(ipString);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (!isSendingBeat) {
                        break;
                    }
                    SystemClock.sleep(50);
                }
            }
        });
    }

    /**
     * A Thread object can be started only once, so an existing reader is told to stop and is
     * replaced by a new one after about 1.2 s of waiting. The login credentials come from the
     * fields that startWork sets, not from these parameters.
     */
    public synchronized void startReceive(String account, String password) {
        if (mThreadReadData == null) {
            mThreadReadData = new ThreadReadData();
        } else {
            mThreadReadData.stopThread();
            SystemClock.sleep(1100);
            mThreadReadData = null;
            SystemClock.sleep(100);
            mThreadReadData = new ThreadReadData();
        }

        mThreadReadData.start();
    }

    /**
     * Not synchronized; the heartbeat and reader threads call it as well as outside callers.
     * Clearing the flags first lets the heartbeat and reader loops exit on their next check, and
     * the writer is told to stop. The UDP socket and TCP streams are closed only after a 100 ms
     * pause, and closing the TCP socket makes a read blocked in the reader thread fail.
     */
    public void stopListen() {
        isSending = false;
        isListening = false;
        isSendingBeat = false;
        login = false;
        if (mThreadWriteData != null) {
            mThreadWriteData.m_bIsRunning = false;
            mThreadWriteData.stopThread();
        }
        mThreadWriteData = null;
        if (ioCtrlQueue != null)
            ioCtrlQueue.removeAll();
        ioCtrlQueue = null;
        SystemClock.sleep(100);

        if (socket != null) {
            socket.close();
            socket = null;
        }
        if (mSocket != null) {
            LogHelper.d("stopListen  mSocket.close()");
            try {
                if (mOutStream != null)
                    mOutStream.close();
                if (mInStream != null) {
                    mInStream.close();
                }

                if (mSocket != null) {
                    mSocket.close();
                }
                mSocket = null;
                mInStream = null;
                mOutStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens a UDP socket on local port 24216 with address reuse, sends the startup datagram twice
     * 500 ms apart, and closes the socket 500 ms after the second send. If the bind fails, the
     * error is printed and nothing is sent.
     */
    public synchronized void startReceiveStreamServer() {

        ThreadUtil.INST.execute(new Runnable() {
            public void run() {
                try {
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(24216));
                    iRequestStartupTcpServer();
                    SystemClock.sleep(500);
                    iRequestStartupTcpServer();
                    SystemClock.sleep(500);
                    if (socket != null) {
                        socket.close();
                        socket = null;
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Queues a request to switch the stream on or off; any enable other than 1 sends 0. Example:
     * enable 2 yields byte 13 = 0.
     */
    public void setStreamType(int enable) {
        if (ioCtrlQueue != null)
            ioCtrlQueue.Enqueue(0, startStreamTcpServer(enable == 1 ? 1 : 0));
    }

    /**
     * Queues the request rather than sending it; the writer thread sends it only after login.
     */
    public void startToLoadFileTcpServer(int isPicture, int fileTimeSec, int fileType, int seqnum, short zoneData) {
        if (ioCtrlQueue != null)
            ioCtrlQueue.Enqueue(0, startLoadFileTcpServer(isPicture, fileTimeSec, fileType, seqnum, zoneData));
    }

    /**
     * The beans in the list are marked sent as soon as this runs, because the packet is built
     * before it is queued.
     */
    public void startToLoadFileTcpServer(List<DownLoadBean> dataList) {
        if (ioCtrlQueue != null)
            ioCtrlQueue.Enqueue(0, startLoadFilePictureTcpServer(dataList));
    }


    public void stopToLoadFileTcpServer(int fileType, int fileTimeSec, int isPicture) {
        if (ioCtrlQueue != null)
            ioCtrlQueue.Enqueue(0, stopLoadFileTcpServer(fileType, fileTimeSec, isPicture));
    }

    /**
     * Writer thread; the constructors create it, the reader replaces it after each connect, and
     * stopListen sets it to null.
     */
    ThreadWriteData mThreadWriteData;
    /**
     * Reader thread; startReceive replaces it each time it runs.
     */
    ThreadReadData mThreadReadData;
    long lastSendTime = 0;

    /**
     * Owns the TCP connection. It connects to port 20554 at ipString, sends the login packet and
     * starts the writer thread, then loops: it reads 40-byte reply headers and any payload that
     * follows, and handles each reply by its command.
     */
    private class ThreadReadData extends Thread {
        private boolean m_bIsRunning = false;

        public ThreadReadData() {
        }

        public void run() {
            System.gc();
            m_bIsRunning = true;
            TCPsLanTcpResponseMsgHead responseHead = null;

            try {
                mSocket = new Socket();
                mSocket.setReuseAddress(true);
                mSocket.connect(new InetSocketAddress(ipString, 20554));
                // Asks for a 100 MB receive buffer; the system may grant less, and the next log
                // line shows the size actually granted.
                mSocket.setReceiveBufferSize(1024 * 1024 * 100);
                Log.e("WanStreamHelper", " 配置 startWork getReceiveBufferSize ：" + mSocket.getReceiveBufferSize());
                // connect blocks until it is connected or throws, so this wait normally ends at
                // once; otherwise it gives up after about one second of 20 ms sleeps.
                if (mSocket != null) {
                    int i = 1;
                    while (!mSocket.isConnected()) {
                        LogHelper.d(" 配置 startWork  mSocket.isConnected()：" + mSocket.isConnected());
                        if (++i > 50)
                            break;
                        SystemClock.sleep(20);
                    }
                }
                if (mSocket != null) {
                    mOutStream = mSocket.getOutputStream();
                    mInStream = mSocket.getInputStream();

                    try {
                        // Login goes out before the writer thread starts, and the writer still
                        // holds back queued commands until the login reply sets login.
                        mOutStream.write(loginTcpServer(account, password));
                        mOutStream.flush();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // The writer is replaced rather than restarted because a Thread can be started
                    // only once.
                    if (mThreadWriteData == null) {
                        mThreadWriteData = new ThreadWriteData();
                    } else {
                        mThreadWriteData.stopThread();
                        SystemClock.sleep(100);
                        mThreadWriteData = null;
                        SystemClock.sleep(100);
                        mThreadWriteData = new ThreadWriteData();
                    }

                    mThreadWriteData.start();
                }

            } catch (IOException e) {
                // A connect or stream failure ends the session: stopListen clears isListening, so
                // the read loop below is skipped, and the callback hears of the failure after a
                // one-second pause.
                e.printStackTrace();
                stopListen();
                SystemClock.sleep(1000);
                if (mWANStreamInterface != null) {
                    LogHelper.i("Thread", "===socketFailed exit===  socketFailed:" + e.getMessage());
                    mWANStreamInterface.socketFailed(ipString);
                }
            }
            // Reply headers are 40 bytes, twice the size of the 20-byte request header; this array
            // is reused for every reply.
            byte[] headBytes = new byte[40];
            int receivedBytes = 0;

            while (isListening && m_bIsRunning) {
                byte[] buffer = new byte[1024 * 1];
                int index = 0;
                int headLength = 1;

                try {
                    if (mInStream == null) {
                        continue;
                    }
                    SystemClock.sleep(2);
                    // Blocks until all 40 header bytes arrive, so the parsed header is never
                    // partly filled.
                    headLength = readFull(headBytes);
                    if (headLength < 0) {
                        // the camera closed the connection
                        stopListen();
                        if (mWANStreamInterface != null) {
                            mWANStreamInterface.socketFailed(ipString);
                        }
                        break;
                    }
                    if (headLength <= 0) {
                        continue;
                    }

                    // The parsed header supplies startCode, enResponseCmd, udataLen and frmData;
                    // payload bytes are read separately below.
                    responseHead = new TCPsLanTcpResponseMsgHead(headBytes, buffer, 0);
                    // Only replies with the normal start code are handled here; others go on to
                    // the error counter after this block.
                    if (responseHead.startCode == 0x71077407) {
                        errorCount = 0;
                        if (responseHead.enResponseCmd == eSLAVE_DEV_REFRESH_HEARTBEAT_RESPONSE) {
                            heartResponse = 0;
                        } else if (responseHead.enResponseCmd == eSLAVE_DEV_LOGIN_CMD_RESPONSE) {
                            // The login reply unlocks the writer thread and heartbeats, and one
                            // heartbeat is sent straight away.
                            login = true;
                            isSendingBeat = true;

                            try {
                                mOutStream.write(heartBeatTcpServer());
                                mOutStream.flush();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (responseHead.enResponseCmd == eVIDEO_STREAM_RESPONSE && responseHead.udataLen > 0) {
                            /** TCPS视频流传输命令应答/Video stream transfer command response **/

                            if (responseHead.udataLen < 1024) {
                                buffer = new byte[responseHead.udataLen];
                                receivedBytes = readFull(buffer);
                                responseHead.frmData = new byte[responseHead.udataLen];
                                System.arraycopy(buffer, 0, responseHead.frmData, 0, receivedBytes);

                                if (mWANStreamInterface != null) {
                                    mWANStreamInterface.callBackH264Data(ipString, responseHead);
                                }
                            } else {
                                // A larger payload is read straight into frmData, at most 1024
                                // bytes per read. Example: a udataLen of 2500 takes reads of up to
                                // 1024, 1024 and 452 bytes, or more reads if the stream returns
                                // less. End of stream throws EOFException, which the catch below
                                // handles.
                                int mvDataSize = responseHead.udataLen;
                                responseHead.frmData = new byte[mvDataSize];

                                index = 0;
                                while (mvDataSize > 0 && isListening && mSocket != null && mInStream != null) {

                                    if (mvDataSize > 1024)
                                        buffer = new byte[1024];
                                    else
                                        buffer = new byte[mvDataSize];

                                    int readLen = mInStream.read(buffer);
                                    if (readLen < 0) {
                                        throw new EOFException();
                                    }

                                    if (readLen > 0) {
                                        System.arraycopy(buffer, 0, responseHead.frmData, index, readLen);
                                        index += readLen;
                                        mvDataSize -= readLen;
                                    }

                                }

                                if (mWANStreamInterface != null) {

                                    mWANStreamInterface.callBackH264Data(ipString, responseHead);
                                }
                            }
                        } else if (responseHead.enResponseCmd == 0x10011 && responseHead.udataLen > 0) {

                            if (responseHead.udataLen < 1024) {
                                buffer = new byte[responseHead.udataLen];
                                receivedBytes = readFull(buffer);
                                responseHead.frmData = new byte[responseHead.udataLen];
                                System.arraycopy(buffer, 0, responseHead.frmData, 0, receivedBytes);

                                if (mWANStreamInterface != null) {
                                    mWANStreamInterface.callBackH264Data(ipString, responseHead);
                                }
                            } else {
                                int mvDataSize = responseHead.udataLen;
                                responseHead.frmData = new byte[mvDataSize];

                                index = 0;
                                while (mvDataSize > 0 && isListening && mSocket != null && mInStream != null) {

                                    if (mvDataSize > 1024)
                                        buffer = new byte[1024];
                                    else
                                        buffer = new byte[mvDataSize];

                                    int readLen = mInStream.read(buffer);
                                    if (readLen < 0) {
                                        throw new EOFException();
                                    }

                                    if (readLen > 0) {
                                        System.arraycopy(buffer, 0, responseHead.frmData, index, readLen);
                                        index += readLen;
                                        mvDataSize -= readLen;
                                    }

                                }

                                if (mWANStreamInterface != null) {

                                    mWANStreamInterface.callBackH264Data(ipString, responseHead);
                                }
                            }
                        } else if (responseHead.enResponseCmd == 0x1000d && responseHead.udataLen > 0) {
                            if (responseHead.udataLen < 1024) {
                                buffer = new byte[responseHead.udataLen];
                                receivedBytes = readFull(buffer);
                                responseHead.frmData = new byte[responseHead.udataLen];
                                System.arraycopy(buffer, 0, responseHead.frmData, 0, receivedBytes);

                                if (mWANStreamInterface != null) {
                                    mWANStreamInterface.callBackH264Data(ipString, responseHead);
                                }
                            } else {
                                int mvDataSize = responseHead.udataLen;
                                responseHead.frmData = new byte[mvDataSize];

                                index = 0;
                                while (mvDataSize > 0 && isListening && mSocket != null && mInStream != null) {

                                    if (mvDataSize > 1024)
                                        buffer = new byte[1024];
                                    else
                                        buffer = new byte[mvDataSize];

                                    int readLen = mInStream.read(buffer);
                                    if (readLen < 0) {
                                        throw new EOFException();
                                    }

                                    if (readLen > 0) {
                                        System.arraycopy(buffer, 0, responseHead.frmData, index, readLen);
                                        index += readLen;
                                        mvDataSize -= readLen;
                                    }

                                }

                                if (mWANStreamInterface != null) {

                                    mWANStreamInterface.callBackH264Data(ipString, responseHead);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A read or callback error is logged together with the current header, and the
                    // loop moves on to the next header.
                    e.printStackTrace();
                    if (responseHead != null) {
                        LogHelper.e("", ipString + " Read TcpServer " + receivedBytes + "    All:" + responseHead.udataLen + StringUtils.getHex(buffer, receivedBytes));
                        responseHead.logString();
                    }
                    continue;
                }

                // Reached only after a header was handled without error. Example: 101 replies in a
                // row with start code 0x5A5A5A5A, with no normal reply between them, end the
                // session and report socketFailed.
                try {
                    // Too many failure replies in a row: give up the connection.
                    if (responseHead.startCode == 0x5A5A5A5A) {
                        errorCount++;
                        if (errorCount > 100) {
                            errorCount = 0;
                            stopListen();
                            LogHelper.i("Thread", "===startRecive exit===  isListening:" + isListening);
                            if (mWANStreamInterface != null) {
                                LogHelper.i("Thread", "===socketFailed exit===  socketFailed:" + isListening);
                                mWANStreamInterface.socketFailed(ipString);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (responseHead != null) {
                        LogHelper.e("", ipString + " Read TcpServer " + receivedBytes + "    All:" + responseHead.udataLen + StringUtils.getHex(buffer, receivedBytes));
                        responseHead.logString();
                    }
                }

            }
            LogHelper.i("Thread", "===startRecive exit===  isListening:" + isListening);

        }

        /**
         * Only sets the flag; the loop sees it after its current read returns, so a reader blocked
         * on the socket waits until data arrives or the socket closes.
         */
        public void stopThread() {
            m_bIsRunning = false;
        }

        // a message may come in several TCP segments: reads until b is full, -1 when the connection closed
        private int readFull(byte[] b) throws IOException {
            // Returns b.length on success; a zero-length array returns 0 without reading.
            int n = 0;
            while (n < b.length) {
                int len = mInStream.read(b, n, b.length - n);
                if (len < 0) {
                    return -1;
                }
                n += len;
            }
            return n;
        }
    }

    /**
     * Sends queued packets in order, one every 23 ms while logged in, so at most about 43 per
     * second; otherwise it checks again every 100 ms. On a write error the packet is printed and
     * dropped, not requeued.
     */
    private class ThreadWriteData extends Thread {
        private boolean m_bIsRunning = true;

        public ThreadWriteData() {
        }

        public void run() {
            System.gc();
            // Exits on interrupt, or once stopThread clears m_bIsRunning.
            while (!Thread.interrupted()) {
                if (!m_bIsRunning) {
                    break;
                }
                if (!this.m_bIsRunning) {
                    System.gc();
                    LogHelper.i("Thread", "===ThreadWriteFile exit===");
                    break;
                }
                // Queued commands are only sent after a successful login.
                if (ioCtrlQueue != null && login) {
                    try {
                        IOCtrlQueue.IOCtrlSet ioCtrlSet = ioCtrlQueue.Dequeue();
                        if (ioCtrlSet != null) {
                            LogHelper.i("Thread", "===ioCtrlQueue write ===mOutStream:" + mOutStream + "    IOCtrlType:" + ioCtrlSet.IOCtrlType + "    len:" + ioCtrlSet.IOCtrlBuf.length);
                            try {
                                if (mOutStream != null) {
                                    mOutStream.write(ioCtrlSet.IOCtrlBuf);
                                    mOutStream.flush();
                                }
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        SystemClock.sleep(23);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    SystemClock.sleep(100);
                }
            }
        }

        /**
         * Only sets the flag; a loop that is asleep finishes its sleep first, up to 100 ms.
         */
        public void stopThread() {
            m_bIsRunning = false;
        }
    }

    /**
     * Later callbacks from the reader and heartbeat threads go to the new listener, because both
     * threads read the field at each call.
     */
    public void setMainListeners(WANStreamInterface mWANStreamInterface) {
        this.mWANStreamInterface = mWANStreamInterface;
    }
}
