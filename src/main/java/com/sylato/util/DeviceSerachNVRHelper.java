/*
 * Searches the local network for NVR devices over UDP, using the same two-thread shape as
 * DeviceSerachHelper. StartSearch sends a 24-byte probe to port 34226 three times. The StartListen
 * thread turns each matching reply into a LanSerchNVRResult and posts it to mHandler. The listener
 * loop runs until IsThreadDisable is set or the socket fails. Its finally block then nulls
 * datagramSocket, and Research uses that null to decide whether to start a new listener. Fields
 * are shared between the caller's thread and both worker threads without synchronization.
 */
package com.sylato.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tutk.IOTC.LanSerchNVRResult;
import com.sylato.MyActivityMix_UbiaApplication;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

public class DeviceSerachNVRHelper {
	public static class sUdpMesgType
	{
		byte start_byte;
		byte  type; // TYPE_APP_SEARCH_DEVICE
		static int  TYPE_APP_SEARCH_DEVICE = 0x3a;
		int  TYPE_APP_SEARCH_DEVICE_OK = 0xbb;
		short data_len;
		public static byte[] SearchData()
		{
			// The probe is 24 zero bytes except byte 0 = 0x68 and byte 4 = 9. Replies are
			// recognised by those same two bytes.
			byte[] searchData = new byte[24];
			searchData[0] = 0x68;
			searchData[4] = 9;
			return searchData;
		}
	}
	private MulticastSocket multicastSocket;
	public int port;
	InetAddress mInetAddress;
	public Boolean IsThreadDisable = false;
	public static final int HANDLER_MESSAGE_RECEIVE_MSG = 0x11;
	public static final int HANDLER_MESSAGE_BIND_ERROR = 0x12;
	public Handler mHandler;
	public DeviceSerachNVRHelper(int port)
	{
		this.port = port;
	}
	DatagramSocket datagramSocket = null;

	public void setCallBackAndStartListenSearch(Handler handler, final Activity act){
		mHandler = handler;

		StartListen();
		StartSearch(act);
	}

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
		// Listen for NVR search replies on a background thread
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
						// The fallback binds 24224 (24220 + 4) and leaves port at 24220 for later
						// listens.
						datagramSocket = new DatagramSocket(port+4);
					}
					datagramSocket.setBroadcast(true);

					while (!IsThreadDisable) {

						if(datagramSocket!=null && datagramSocket.isClosed())
						{
							IsThreadDisable = false;
							continue;
						}

						// If StopListen closes the socket, this call throws a SocketException,
						// which is reported below as HANDLER_MESSAGE_BIND_ERROR.
						datagramSocket.receive(datagramPacket);
						byte[] receiveByte = datagramPacket.getData();
						byte[] data=new byte[24];

						// Copying 24 bytes from the 1024-byte buffer always stays in range. For a
						// shorter reply, the bytes past its length hold zeros or leftovers from
						// earlier packets.
						System.arraycopy(receiveByte, 0, data, 0, 24);
						// 0x68 is 104, which fits in a signed byte, so no mask is needed, unlike
						// the 0xbb check in DeviceSerachHelper.
						if (data[0] ==0x68 && data[4] ==9) {
							Message msg = new Message();
							msg.what = HANDLER_MESSAGE_RECEIVE_MSG;
							// The whole receive buffer is passed, not a copy trimmed to the
							// packet's length.
							LanSerchNVRResult searchResult=new LanSerchNVRResult(receiveByte);
							msg.obj=searchResult;
							mHandler.sendMessage(msg);
						}
					}
				} catch (SocketException e) {
					Log.i("port", "2222eeeeport="+port+e.getLocalizedMessage());
					if (mHandler != null) {
						mHandler.sendEmptyMessage(HANDLER_MESSAGE_BIND_ERROR);
					}
				}
				catch (java.lang.Exception e) {
					e.printStackTrace();
					IsThreadDisable=true;
					LogHelper.e("port","333eeeeport="+port+e.getLocalizedMessage());
				}  finally {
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

	public void StartSearch(final Activity act) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// There is no hotspot check here. If the WifiAdmin call below fails, the probe
				// goes to the global broadcast address.
				String ipAddress = "255.255.255.255";

				try {
					multicastSocket = new MulticastSocket();
					WifiManager wifiManager = (WifiManager) MyActivityMix_UbiaApplication.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
					// Wi-Fi is switched on when it is off, so a search can change the device's
					// Wi-Fi state.
					if (!wifiManager.isWifiEnabled()) {
						wifiManager.setWifiEnabled(true);
					}
					WifiAdmin wifiAdmin = new WifiAdmin(act);
					ipAddress = wifiAdmin.getIpAddressBroadcasting();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				try {
					// A TTL of 60 applies only to this socket's multicast sends. A null
					// multicastSocket from the failed block above throws here and skips the sends.
					multicastSocket.setTimeToLive(60);

					byte[] refreshData = sUdpMesgType.SearchData();

					InetAddress broadcastAddress=InetAddress.getByName(ipAddress);
					boolean isMulticast = broadcastAddress.isMulticastAddress();
					System.out.println(isMulticast);
					DatagramPacket dataPacket = new DatagramPacket(refreshData, refreshData.length,broadcastAddress
							,34226);
					// Sends three times, 500 ms apart. Unlike DeviceSerachHelper, multicastSocket
					// is not set to null after it is closed.
					Log.i("test","发送广播数据..............");
					multicastSocket.send(dataPacket);
					Thread.sleep(500);
					multicastSocket.send(dataPacket);
					Thread.sleep(500);
					multicastSocket.send(dataPacket);
					multicastSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
