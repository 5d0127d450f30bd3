/*
 * Receiver contract for streamed video data and for a failed channel setup, each keyed by uid.
 */
package com.baidu.push;

import com.tutk.IOTC.TCPsLanTcpResponseMsgHead;

public interface WANStreamInterface {

	/**************
	 * 传回视频数据
	 */
	void callBackH264Data(String uid,
                          TCPsLanTcpResponseMsgHead tcpRspMsgHead);
	/************
	 * 管道建立失败
	 */
	void socketFailed(String uid);
}
