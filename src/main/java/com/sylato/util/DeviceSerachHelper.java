/*
 * Finds devices on the local network over UDP. StartSearch broadcasts a 4-byte probe three times
 * from a short-lived MulticastSocket. Meanwhile StartListen runs its own thread that receives
 * replies on a bound DatagramSocket and posts each valid one to mHandler as a LanSearchResult.
 * Both threads read and write the shared fields datagramSocket, port, IsThreadDisable,
 * multicastSocket and ipString without locking. StopListen ends the loop by setting
 * IsThreadDisable and closing datagramSocket, and Research starts a new listener only when
 * datagramSocket is null. Replies that arrive while mHandler is null are dropped, so the handler
 * should be set first.
 */
package com.sylato.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.tutk.IOTC.LanSearchResult;
import com.tutk.IOTC.Packet;
import com.sylato.MyActivityMix_UbiaApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

public class DeviceSerachHelper {
	public static class sUdpMesgType 
	{
		byte start_byte;
		byte  type; // TYPE_APP_SEARCH_DEVICE  
		static int  TYPE_APP_SEARCH_DEVICE = 0x3a;
		int  TYPE_APP_SEARCH_DEVICE_OK = 0xbb;
		short data_len;
		/**
		 * Bytes 0 and 1 come from Packet.shortToByteArray_Little(0x1234), byte 2 is
		 * TYPE_APP_SEARCH_DEVICE (0x3a) and byte 3 stays 0. The listener checks replies for the
		 * same 0x1234 prefix.
		 */
		public static byte[] SearchData()
		{
			byte[] searchData = new byte[4];
			byte[] message = Packet.shortToByteArray_Little((short)0X1234);
			System.arraycopy(message,0,searchData,0,2);
			searchData[2]=(byte) TYPE_APP_SEARCH_DEVICE;
			return searchData;
		}
	}
	private MulticastSocket multicastSocket;
	/**
	 * Local port the listener binds. A failed bind overwrites it with 24220, so any later listen
	 * tries 24220 first.
	 */
	public int port;
	/**
	 * Host address of the last packet received. It is set for every packet, including ones the
	 * checks below reject.
	 */
	public String ipString;
	InetAddress mInetAddress;
	/**
	 * Loop flag for the listener thread. Setting it true stops the loop once the current receive
	 * returns.
	 */
	public Boolean IsThreadDisable = false;
	public static final int HANDLER_MESSAGE_RECEIVE_MSG = 0x11;
	public static final int HANDLER_MESSAGE_BIND_ERROR = 0x12;
	public Handler mHandler;
	public DeviceSerachHelper(int port)
	{
		this.port = port;
	}
	DatagramSocket datagramSocket = null;
	
	public void setCallBackAndStartListenSearch(Handler handler, final Activity act){
		mHandler = handler;
		
		StartListen();
		StartSearch(act);
	}
	
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	
	/**
	 * A null datagramSocket means the listener thread has exited and cleaned up, so a new one is
	 * started. Otherwise the running listener keeps receiving and only new probes go out.
	 */
	public void Research(final Activity act)
	{
		if(datagramSocket==null)
		{
			StopListen();
			StartListen();
		}
		StartSearch(act);
	}
	public void  StartListen()
	{
		// Listen for device search replies on a background thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] inBuf = new byte[1024];
				DatagramPacket datagramPacket = new DatagramPacket(inBuf, inBuf.length);
				try {
					try {
						datagramSocket = new DatagramSocket(null);
						datagramSocket.setReuseAddress(true);
						datagramSocket.bind(new InetSocketAddress(port));

						IsThreadDisable = false;

					} catch (java.lang.Exception ee) {
						// Binding the requested port failed, fall back to a fixed port
						port = 24220;
						// The fallback binds 24220 + 4 = 24224, not 24220, and skips
						// setReuseAddress.
						datagramSocket = new DatagramSocket(port+4);
					}

					datagramSocket.setBroadcast(true);
					
					while (!IsThreadDisable) {
						
						if(datagramSocket!=null && datagramSocket.isClosed())
						{
							IsThreadDisable = false;
							continue;
						}
						
						// Blocks until a packet arrives. If StopListen closes the socket, this
						// throws a SocketException, which reaches mHandler as
						// HANDLER_MESSAGE_BIND_ERROR.
						datagramSocket.receive(datagramPacket);
						// getData returns the whole 1024-byte buffer, so receiveByte.length always
						// logs 1024, while getLength gives the bytes actually received.
						byte[] receiveByte = datagramPacket.getData();
						LogHelper.d(receiveByte.length + "    datagramPacket.getLength: "
								+ datagramPacket.getLength());
						InetAddress inetAddress = datagramPacket.getAddress();
						ipString = inetAddress.getHostAddress();
						// Packets without the 0x1234 prefix, or with any other type byte, are
						// ignored, and no message is sent for them.
						if (Packet.byteArrayToShort_Little(receiveByte, 0) == 0X1234) {
							if(mHandler!=null){
								byte nSearchType = receiveByte[2];
								// The byte is signed, so it must be masked: 0xbb read as a byte is
								// -69, and -69 & 0xFF is 187, which equals 0xbb.
								if ((nSearchType & 0xFF) == 0xbb) {
									Message msg = new Message();
									msg.what = HANDLER_MESSAGE_RECEIVE_MSG;
									LanSearchResult searchResult=new LanSearchResult(datagramPacket);
									msg.obj=searchResult;
									mHandler.sendMessage(msg);
								}
							}

						}
					}
				} catch (SocketException e) {
					if (mHandler != null) {
						mHandler.sendEmptyMessage(HANDLER_MESSAGE_BIND_ERROR);
					}
				} 
				catch (java.lang.Exception e) {
					e.printStackTrace();
					IsThreadDisable=true;
				}  finally {
					// Closing and nulling the socket here is what lets Research see null and start
					// a fresh listener.
					if (datagramSocket != null) {
						datagramSocket.close();
						datagramSocket = null;
					}
				}

			}
		}).start();
	}

	public void StopListen() {
		IsThreadDisable = true;
		if (datagramSocket!=null) {
			datagramSocket.close();
			datagramSocket = null;
		}
	}

	/**
	 * 区分当前手机dhcp服务器是否打开
	 */
	public static Boolean isWifiApEnabled(Context context) {
		// 检测当前wifi的状况
		try {
			WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// isWifiApEnabled is looked up on WifiManager by reflection. Any of the caught
			// exceptions is printed and the method reports false, so a missing method reads as
			// hotspot off.
			Method method = manager.getClass().getMethod("isWifiApEnabled");
			return (Boolean) method.invoke(manager);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return false;
	}

	public void StartSearch(final Activity act) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The hotspot subnet broadcast, or else the global broadcast, is only a fallback.
				// A successful getIpAddressBroadcasting call below replaces it.
				boolean dhcpOpen=isWifiApEnabled(MyActivityMix_UbiaApplication.getInstance().getApplicationContext());
				String ipAddress = "255.255.255.255";
				if (dhcpOpen) {
					ipAddress = "192.168.43.255";
				}
				try {
					multicastSocket = new MulticastSocket();
					WifiManager wifiManager = (WifiManager) MyActivityMix_UbiaApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					// Wi-Fi is switched on when it is off, so starting a search can change the
					// device's Wi-Fi state.
					if (!wifiManager.isWifiEnabled()) {
						wifiManager.setWifiEnabled(true);
					}
					WifiAdmin wifiAdmin = new WifiAdmin(act);
					// If anything in this block throws, ipAddress keeps the broadcast value chosen
					// above. multicastSocket may then be null and the send below fails.
					ipAddress = wifiAdmin.getIpAddressBroadcasting();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				try {
					byte[] refreshData = sUdpMesgType.SearchData();
					InetAddress broadcastAddress = InetAddress.getByName(ipAddress);
					boolean isMulticast = broadcastAddress.isMulticastAddress();
					System.out.println(isMulticast);
					// Probes go to port 24218. Replies arrive on the listening socket, not on
					// multicastSocket.
					DatagramPacket dataPacket = new DatagramPacket(refreshData, refreshData.length, broadcastAddress, 24218);
					LogHelper.v("test", dhcpOpen+"  发送广播数据..............ipAddress："+ipAddress);
					multicastSocket.send(dataPacket);
					// Three sends 500 ms apart give about one second of probing. Since UDP does
					// not guarantee delivery, repeats raise the chance that a device sees one.
					Thread.sleep(500);
					multicastSocket.send(dataPacket);
					Thread.sleep(500);
					multicastSocket.send(dataPacket);
					multicastSocket.close();
					multicastSocket=null;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
