/*
 * Polls a device over UDP until it answers. startWork binds one socket to local port 24216 and
 * starts two threads that share it. A sender thread sends a 16-byte request to ipString once a
 * second, and a receiver thread waits for datagrams. When a datagram with 0x17 in its second byte
 * arrives, the receiver posts its buffer to mHandler and clears both loop flags, which ends both
 * threads. Set ipString and mHandler before calling startWork; stopListen ends the work from
 * another thread.
 */
package com.sylato.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;

//通过UDP 24216端口每秒向设备发送请求，收到类型为0x17的响应后通过Handler把数据交给调用方
public class KeerperAPWiFiHelper {
    /**
     * Message.what of the message that carries the matched reply buffer in obj.
     */
    private static final int GET_WIFI_SUCCESS = 1111;
    // the camera's UDP port; the setting camera.udp.port points the app at a stand-in camera
    private static final int CAMERA_PORT = Integer.getInteger("camera.udp.port", 24216);

    private DatagramSocket socket;

    public String account = "";

    public String password = "";


    public String ipString = "";
    public int ipAddress = 0;

    /**
     * Loop flags polled by the sender and receiver threads; a 0x17 reply, a closed socket or
     * stopListen clears them.
     */
    public boolean isSending = true;
    public boolean isListening = true;
    public Handler mHandler;

    public void startWork(){
        isSending = true;
        isListening = true;
        try {
            //本地端口复用24216，收发都使用同一个socket
            socket = new DatagramSocket(null);
            // Reuse has to be set before bind to take effect; sends and receives then share local
            // port 24216.
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(24216));
        } catch (SocketException e) {
            e.printStackTrace();
        }

        startSend();
        startReceive();
    }
    public void startSend(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(isSending){
                    byte[] data = initSendData();
                    try {
                        //发送数据
                        InetAddress address = InetAddress.getByName(ipString);
                        DatagramPacket packet = new DatagramPacket(data, data.length, address, CAMERA_PORT);

                        socket.send(packet);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    public void startReceive(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(isListening){
                    // A new buffer is made on each pass, because a matched buffer is handed to the
                    // handler and must not be written over.
                    byte[] receiveBuf = new byte[2024];
                    DatagramPacket receivePacket = new DatagramPacket(receiveBuf,receiveBuf.length);
                    try {
                        if(socket.isClosed()){
                            isSending = false;
                            isListening = false;
                            continue;
                        }

                        socket.receive(receivePacket);
                        // Only byte 1 is checked; any other datagram is dropped and the loop waits
                        // again.
                        if((receiveBuf[1]&0xff) == 0x17){
                            Message msg = mHandler.obtainMessage(GET_WIFI_SUCCESS);
                            // The whole 2024-byte array is passed, not trimmed to the received
                            // length.
                            msg.obj = receiveBuf;
                            mHandler.sendMessage(msg);
                            isSending = false;
                            isListening = false;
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
     * Closing the socket also makes a blocked receive throw, after which the cleared flag ends the
     * receiver loop.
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
     * Sixteen zero bytes except the first two; byte 1 is the same 0x17 that the receiver waits
     * for.
     */
    private byte[] initSendData(){
        byte[] data = new byte[16];
        data[0] = (byte)0xa8;
        data[1] = 0x17;
        return data;
    }


}
