/*
 * Pushes Wi-Fi credentials to a device over UDP and waits for its acknowledgement. A caller sets
 * account, password, ipString and ipAddress and a Handler, then calls startWork, which binds one
 * socket and starts a sender thread and a listener thread on it. The sender rebuilds and resends a
 * 120-byte packet until isSending drops, and the listener posts GET_MESSAGE_SUCCESS once a reply
 * carrying command 29 arrives. stopListen, or either thread closing the socket, ends both loops.
 */
package com.sylato.util;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

import object.p2pipcam.content.ContentCommon;

public class APHelper {

    /**
     * Static, so these flags are shared by every APHelper instance and their threads; one helper's
     * stopListen also stops another's loops.
     */
    public static boolean isSending = true ;
    public static boolean isListening = true ;
    public String account = "" ;
    public String password = "" ;
    public String ipString = "" ;
    /**
     * Written little-endian into the last four bytes of the packet; the packet itself is addressed
     * by ipString.
     */
    public int ipAddress = 0 ;
    private DatagramSocket socket ;// AP发包的socket
    private Context mContext ;
    public Handler mHandler ;
    private static final int GET_MESSAGE_SUCCESS = 1111 ;
    private static final int GET_MESSAGE_ERROR = 1112 ;
    // the camera's UDP port; the setting camera.udp.port points the app at a stand-in camera
    private static final int CAMERA_PORT = Integer.getInteger("camera.udp.port", 24216);

    /**
     * 初始化
     */
    public APHelper(Context context){
        this.mContext = context ;

    }

    /**
     * 初始化AP需要发送的数据包
     */
    private byte[] initSendData(){
        // Layout: bytes 0-1 header, 2-3 a little-endian length of 100, 4-15 zero, 16-119 the Wi-Fi
        // block (type at block 0-3, password at 4-67, account at 68-99).
        byte[] sendbuf = new byte[120];
        byte[] wifiInfoBuf = new byte[104];
        sendbuf[0] = -88 ;
        sendbuf[1] = 29 ;
        byte[] dataLenBytes = Packet.shortToByteArray_Little((short)100);
        System.arraycopy(dataLenBytes,0,sendbuf,2,dataLenBytes.length);
        int wifi_type = 2 ;
        dataLenBytes = Packet.intToByteArray_Little(wifi_type);
        System.arraycopy(dataLenBytes,0,wifiInfoBuf,0,dataLenBytes.length);
        // getBytes uses the default charset, so the 64 and 32 limits count encoded bytes, not
        // characters.
        byte[] accountBytes = account.getBytes();
        byte[] passwordBytes = password.getBytes();
        // Over-long values are cut silently and short ones are zero-padded; a password "abc" fills
        // sendbuf 20-22 and leaves 23-83 zero, while a 70-byte one keeps only its first 64 bytes.
        if(passwordBytes.length >= 64){
            System.arraycopy(passwordBytes,0,wifiInfoBuf,4,64);
        }else{
            System.arraycopy(passwordBytes,0,wifiInfoBuf,4,passwordBytes.length);
        }
        if(accountBytes.length >= 32){
            System.arraycopy(accountBytes,0,wifiInfoBuf,68,32);
        }else{
            System.arraycopy(accountBytes,0,wifiInfoBuf,68,accountBytes.length);
        }
        System.arraycopy(wifiInfoBuf,0,sendbuf,16,wifiInfoBuf.length);
        byte[] ipAddressBytes = Packet.intToByteArray_Little(ipAddress);
        // Offset 116 is block offset 100, which is still zero, so the IP overwrites only padding.
        System.arraycopy(ipAddressBytes,0,sendbuf,116,ipAddressBytes.length);
        LogHelper.d("AP 配置 account：" + account + " wifi_type：" + dataLenBytes);
        return sendbuf;
    }


    /**
     * 开始发送和监听数据
     */
    public void startWork(){
        isSending = true ;
        isListening = true ;
        try {
            // Created unbound so address reuse can be enabled before binding; it must exist before
            // the threads start because both read the field.
            socket = new DatagramSocket(null) ;
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(24216)) ;
        } catch (SocketException e) {
            e.printStackTrace();
        }
        startSend();
        startReceive();
    }


    /**
     * 开始发送数据
     */
    public void startSend(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The packet is rebuilt each pass so field changes take effect while running; a
                // pass sends twice a second apart, and the next pass sends again at once.
                while(isSending){
                    byte[] send = initSendData();
                    try {
                        InetAddress address = InetAddress.getByName(ipString);
                        DatagramPacket sendPacket = new DatagramPacket(send,send.length,address,CAMERA_PORT);
                        socket.send(sendPacket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        InetAddress address = InetAddress.getByName(ipString);
                        DatagramPacket sendPacket = new DatagramPacket(send,send.length,address,CAMERA_PORT);
                        socket.send(sendPacket);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closing here makes the listener's blocked receive throw, so it rechecks its flag
                // and exits.
                if(socket != null){
                    socket.close();
                    socket = null ;
                }
            }
        }).start();
    }


    /**
     * 开始监听返回的数据
     */
    public void startReceive(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isListening){
                    byte[] data = new byte[1024] ;
                    DatagramPacket receivePacket = new DatagramPacket(data,data.length);
                    try {
                        Log.d("监听数据","监听数据开始：" + StringUtils.bytesToHexString(data));
                        // A null or closed socket means work has stopped; clearing both flags ends
                        // this loop and the sender's.
                        if(null == socket){
                            isSending = false ;
                            isListening = false ;
                            continue;
                        }
                        if(socket.isClosed()){
                            isSending = false ;
                            isListening = false ;
                            continue;
                        }
                        // Blocks until a datagram arrives; a close elsewhere makes it throw an
                        // IOException, caught below, after which the loop condition is false.
                        socket.receive(receivePacket);
                        Log.d("监听数据","监听数据返回：" + StringUtils.bytesToHexString(data));
                        // Only the second byte is checked, matching the 29 written at sendbuf[1];
                        // other replies are ignored and listening goes on.
                        int commandId = data[1] & 0xff;
                        if(commandId == 29){
                            isSending = false ;
                            isListening = false ;
                            // mHandler must be set through setmHandler before a matching reply
                            // arrives.
                            mHandler.sendEmptyMessage(GET_MESSAGE_SUCCESS);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    public void setmHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * 关闭线程
     */
    public void stopListen(){
        // Flags are cleared before the close so that threads woken by it see the stop and leave
        // their loops.
        isSending = false ;
        isListening = false ;
        if(socket != null){
            socket.close();
            socket = null ;
        }
    }



    /**
     * 判断当前连接的WiFi是否为设备热点
     */
    public boolean getCurSSID(){
        String ssid = NetworkUtil.getCurrentSSID(mContext);
        if(!StringUtils.isEmpty(ssid)){
            // Quotes are stripped before comparing, so "\"X\"" is compared as X; a null or empty
            // SSID returns false.
            ssid = ssid.replace("\"","");
        }
        if(StringUtils.isEmpty(ssid)){
            return false ;
        }else{
            if(ssid.equals(ContentCommon.IPC_WIFI)){
                return true ;
            }else{
                return false ;
            }
        }
    }

}
