/*
 * Gives a device a new UID in one pass over a single UDP socket. startSend runs on its own thread
 * and first asks the device at the given IP for its version reply, then reads a MAC from that
 * reply. It sends the old UID and the MAC to a UID server, checks the server's framed reply and
 * takes the new UID from it. It then writes that UID to the device; if the device answers 0x73, it
 * sends a reboot command, updates the database and MainCameraFragment, and posts
 * WRITEUID_MESSAGE_SUCCESS to mHandler. The socket is closed when the thread ends.
 */
package com.sylato.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.Packet;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.db.DatabaseManager;
import com.sylato.fragment.MainCameraFragment;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

public class LanReplayUIDHelper {
    /**
     * Command values stored at header bytes 4 to 7: 1 marks the request built by initSendData, and
     * checkData requires 2 in the server's reply.
     */
    private static final int UID_TYPE_UPDATE_UID_REQ = 1;
    private static final int UID_TYPE_UPDATE_UID_RSP = 2;

    public static final int GET_MESSAGE_ERROR = 1118767;
    /**
     * Message.what of the success message; its data bundle holds the new UID under "UID" and the
     * device IP under "DevIP".
     */
    public static final int WRITEUID_MESSAGE_SUCCESS = 1118495;
    // the camera's UDP port; the setting camera.udp.port points the app at a stand-in camera
    private static final int CAMERA_PORT = Integer.getInteger("camera.udp.port", 24216);

    public static boolean isSending = true;
    public static boolean isListening = true;

    private DatagramSocket socket;
    private Context mContext;

    public String account = "";

    public String password = "";

    // the UID server; the setting uid.server points the app at a stand-in
    public String ipString = System.getProperty("uid.server", "203.0.113.10");
    public int ipAddress = 0;

    int uidServerPort = 30052;
    volatile static LanReplayUIDHelper mLanReplayUIDHelper;
    /**
     * The first call creates the single instance with the application context; the volatile field
     * and the class lock ensure that only one instance is built when threads race.
     */
    public static LanReplayUIDHelper getInstance(){
        if (mLanReplayUIDHelper == null)
        {
            synchronized (LanReplayUIDHelper.class)
            {
                if(mLanReplayUIDHelper == null)
                {
                    synchronized (LanReplayUIDHelper.class)
                    {
                        if(mLanReplayUIDHelper == null)
                        {
                            mLanReplayUIDHelper = new LanReplayUIDHelper(MyActivityMix_UbiaApplication.get());
                        }
                    }
                }
            }
        }
        return mLanReplayUIDHelper;
    }
    public LanReplayUIDHelper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Frames a payload behind a 20-byte header of little-endian ints: the fixed head value at
     * offset 0, cmd at 4, lens at 8 and the byte sum from get_crc at 12, with bytes 16 to 19 left
     * zero. A 38-byte payload gives a 58-byte frame; with lens 0, only the header is returned and
     * its checksum is 0.
     */
    byte[] send_cmd(int cmd, byte[] bufs, int lens) {
        int len = 20 + lens;
        byte[] buf = new byte[len];

        System.arraycopy(Packet.intToByteArray_Little(0x23568942), 0, buf, 0, 4);
        System.arraycopy(Packet.intToByteArray_Little(cmd), 0, buf, 4, 4);
        System.arraycopy(Packet.intToByteArray_Little(lens), 0, buf, 8, 4);
        System.arraycopy(Packet.intToByteArray_Little(get_crc(bufs,lens)), 0, buf, 12, 4);

        if (bufs != null && bufs.length > 0 && lens > 0) {
            System.arraycopy(bufs, 0, buf, 20, lens);
        }
        return buf;
    }

    /**
     * Adds the first lens bytes as unsigned values, so payload 0x01, 0xFF gives 1 + 255 = 256; an
     * int overflow simply wraps.
     */
    private int get_crc(byte[] buf,int lens)
    {
        int crc = 0;

        for (int i = 0; i < lens; i++)
        {
            crc += buf[i] & 0xFF;
        }

        return crc;
    }

    /**
     * Builds a 38-byte payload with the UID bytes from offset 0 and the MAC bytes from offset 32,
     * so the UID must fit in 32 bytes and the MAC in 6.
     */
    private byte[] initSendData(String uid, byte[] mac) {
        byte[] data = new byte[38];
        System.arraycopy(uid.getBytes(), 0, data, 0, uid.getBytes().length);
        System.arraycopy(mac, 0, data, 32, mac.length);

        return send_cmd(UID_TYPE_UPDATE_UID_REQ, data, data.length);
    }

    public void startWork(String savedUID, String  savedDevIP) {
        isSending = true;
        isListening = true;

        startSend(savedUID, savedDevIP);

    }


    /**
     * Closes and drops the socket without touching the flags, unlike stopListen; a close during a
     * blocking receive makes that receive throw, and the worker catches it.
     */
    public void StopListen(){
        try {
            if(socket!=null){
                socket.close();
                socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogHelper.v("test", "停止接收接收数据.....<<<<======..");
    }

    public void startSend(String uid, String ip) {
        final String savedUID = uid;
        final String savedDevIP = ip;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The socket is created on the worker thread and bound to local port 24216
                    // with reuse set before bind, the same port that KeerperAPWiFiHelper binds.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(24216));
                } catch (SocketException e) {
                    e.printStackTrace();
                }

                try {
                    InetAddress deviceAddress = InetAddress.getByName(savedDevIP);
                    byte[] versionRequest = getDeviceVersion();
                    Log.d("监听数据", savedDevIP+"   监听数据 getInfodata："+StringUtils.bytesToHexString(versionRequest));
                    DatagramPacket versionRequestPacket = new DatagramPacket(versionRequest, versionRequest.length, deviceAddress, CAMERA_PORT);
                    socket.send(versionRequestPacket);

                    byte[] versionReplyBuf = new byte[1024];
                    DatagramPacket versionReplyPacket = new DatagramPacket(versionReplyBuf, versionReplyBuf.length);
                    // Blocks until any datagram arrives on the port; bytes 124 to 155 of that
                    // datagram are read as MAC text.
                    socket.receive(versionReplyPacket);
                    byte[] macText = new byte[32];
                    System.arraycopy(versionReplyPacket.getData(),  124, macText, 0,  32);
                    String hexMac = StringUtils.getStringFromByte(macText);
                    String paddedHexMac = hexMac;
                    // Pads the MAC text with '0' to at least 12 characters, so "A1B2C3" becomes
                    // "A1B2C3000000"; text that is already 12 characters or longer is left as it
                    // is.
                    for (int i = 0; i < 12; i++) {
                        if (paddedHexMac.length() >= 12) {
                            Log.d("监听数据", "   监听数据 getInfodata  hexMac："+paddedHexMac);
                            break;
                        }
                        paddedHexMac += "0";
                    }
                    byte[] mac = StringUtils.StringToBytes(paddedHexMac);

                    Log.d("监听数据", savedDevIP+"   监听数据 getInfodata："+StringUtils.getStringFromByte(macText)+"   "+StringUtils.getHex(mac, mac.length));

                    byte[] uidRequest = initSendData(savedUID, mac);
                    Log.d("监听数据", savedDevIP+"   获取新UID data："+StringUtils.bytesToHexString(uidRequest));
                    // This request goes to the UID server at ipString and uidServerPort, not to
                    // the device.
                    InetAddress serverAddress = InetAddress.getByName(ipString);
                    DatagramPacket packet = new DatagramPacket(uidRequest, uidRequest.length, serverAddress, uidServerPort);
                    socket.send(packet);//发送获取新UID请求,根据返回的UID写入新UID

                    byte[] uidReplyBuf = new byte[1024];
                    DatagramPacket uidReplyPacket = new DatagramPacket(uidReplyBuf, uidReplyBuf.length);
                    socket.receive(uidReplyPacket);
                    Log.d("监听数据", uidReplyPacket.getAddress() + " 获取新UID 监听数据返回：" + StringUtils.getHex(uidReplyPacket.getData(),  uidReplyPacket.getLength()));
                    // A length over 20 means a payload follows the header; checkData then tests
                    // the head value, type 2 and the checksum.
                    if(uidReplyPacket.getLength() > 20 && checkData(uidReplyPacket.getData(),UID_TYPE_UPDATE_UID_RSP)) {
                        byte[] newUidBytes = new byte[21];
                        // The new UID is payload bytes 4 to 23 (packet offset 24 = header 20 + 4);
                        // the 21st byte of newUidBytes stays zero.
                        System.arraycopy(uidReplyPacket.getData(), 24, newUidBytes, 0,20);
                        String newUID = StringUtils.getStringFromByte(newUidBytes);
                        Log.d("监听数据", uidReplyPacket.getAddress() + " 获取新UID 监听数据返回：" + StringUtils.getHex(uidReplyPacket.getData(),  uidReplyPacket.getLength())+"  newUID:"+newUID);
                        try {
                            byte[] writeUidRequest = writeUID(newUID);
                            Log.d("监听数据", "监听数据 writeUIDdata："+StringUtils.bytesToHexString(writeUidRequest));
                            DatagramPacket writeUidPacket = new DatagramPacket(writeUidRequest, writeUidRequest.length, deviceAddress, CAMERA_PORT);
                            socket.send(writeUidPacket);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        byte[] result_buf = new byte[1024];
                        DatagramPacket writeResultPacket = new DatagramPacket(result_buf, result_buf.length);
                        try {
                            // Waits for the device's answer to the write; if the check below
                            // fails, nothing more is sent and the thread goes on to close the
                            // socket.
                            socket.receive(writeResultPacket);
                            Log.d("监听数据", "监听数据返回 修改UID：" + StringUtils.bytesToHexString(result_buf));
                            //0x73 表示UID写入成功
                            if ((result_buf[1] & 0xff) == 0x73) {
                                try {
                                    byte[] rebootRequest = reboot();
                                    Log.d("监听数据", "监听数据 重启 rebootB："+StringUtils.bytesToHexString(rebootRequest));
                                    DatagramPacket rebootPacket = new DatagramPacket(rebootRequest, rebootRequest.length, deviceAddress, CAMERA_PORT);
                                    socket.send(rebootPacket);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //修改本地数据库
                                DatabaseManager.getInstance().updateUID(savedUID,newUID);
                                // The database and the fragment are both moved from the old UID to
                                // the new one before the caller is told.
                                MainCameraFragment.getInstance().updateDeviceByUID(savedUID,newUID);

                                Bundle bundle = new Bundle();
                                Message deviceMsg = new Message();
                                deviceMsg.what = WRITEUID_MESSAGE_SUCCESS;
                                bundle.putString("UID", newUID);
                                bundle.putString("DevIP", savedDevIP); //传入局域网的IP
                                deviceMsg.setData(bundle);
                                // mHandler must be set through setmHandler before the worker
                                // reaches this line.
                                mHandler.sendMessage(deviceMsg);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else {
                        Log.d("监听数据", uidReplyPacket.getAddress() + " 无效 监听数据返回："+StringUtils.getHex(uidReplyPacket.getData(),  uidReplyPacket.getLength()));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after success, after an invalid reply or after any caught exception, so the
                // socket is released on each of these paths.
                if(socket!=null){
                    socket.close();
                    socket = null;
                }
            }
        }).start();
    }


    /**
     * Builds a 40-byte write command with two fixed header bytes, then the UID from offset 16. It
     * copies uid.length() bytes, so the text should have one byte per character and at most 24 of
     * them, as the 20 taken from the server reply do.
     */
    private byte[] writeUID(String uid) {
        byte[] data = new byte[40];

        data[0] = (byte) 0xa8;
        data[1] = 0x13;
        System.arraycopy(uid.getBytes(), 0, data, 16, uid.length());
        return data;
    }

    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }


    public Handler mHandler;

    /**
     * Clears the static flags and closes the socket; a worker blocked in receive then fails and
     * ends through its cleanup.
     */
    public void stopListen(){
        isSending = false;
        isListening = false;
        if(socket!=null){
            socket.close();
            socket = null;
        }
    }

    /**
     * Returns true only when the int at offset 0 is the fixed head value, the int at 4 equals
     * type, and the int at 12 equals get_crc over the payload whose length is at 8. The length is
     * first checked against the array passed (here the whole 1024-byte buffer), so a negative or
     * oversize length returns false. Example: length 2 with payload 0x10, 0x20 needs 48 at offset
     * 12.
     */
    public boolean checkData(byte[] data,int type) {
        int gotType = Packet.byteArrayToInt_Little(data, 4);
        int length = Packet.byteArrayToInt_Little(data, 8);
        if (length < 0 || length > data.length - 20) {
            return false;
        }
        byte[] bufs = new byte[length];

        System.arraycopy(data, 20, bufs, 0, length);
        int crc = get_crc(bufs,length);
        int gotCrc = Packet.byteArrayToInt_Little(data, 12);

        int head = Packet.byteArrayToInt_Little(data, 0);

        if (head != 0x23568942 || gotCrc != crc ||gotType!= type) {

            return false;
        }
        return true;
    }

    /**
     * Builds the 32-byte version request sent first to the device. Every byte not written here is
     * zero, and byte 13 lies outside the int written at offsets 8 to 11, so it keeps its value.
     */
    public byte[] getDeviceVersion() {
        byte[] cmd_buff = new byte[32];
        cmd_buff[0] = (byte) 0xa8;
        cmd_buff[13] = 0x63;
        cmd_buff[1] = 0x001a;
        System.arraycopy(Packet.shortToByteArray_Little((short) 16), 0, cmd_buff, 2, 2);
        System.arraycopy(Packet.intToByteArray_Little(4148), 0, cmd_buff, 8, 4);
        System.arraycopy(Packet.intToByteArray_Little(65537), 0, cmd_buff, 16, 4);
        System.arraycopy(Packet.intToByteArray_Little(65537), 0, cmd_buff, 20, 4);
        return cmd_buff;
    }

    /**
     * A 20-byte reboot command with only its first two bytes set.
     */
    private byte[] reboot() {
        byte[] data = new byte[20];

        data[0] = (byte) 0xa8;
        data[1] = 0x11;
        return data;
    }


}
