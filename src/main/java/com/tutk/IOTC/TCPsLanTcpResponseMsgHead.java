/*
 * Parses the fixed 40-byte header of a LAN TCP response and, for some successful commands, copies
 * the payload into frmData. The constructor reads every header field at a fixed offset, then
 * dispatches on start code, command and result. Video-stream, file-download and picture responses
 * copy the payload when fitsFrame accepts the sizes, while heartbeat and login responses only log.
 * When the start code does not match, startCode is overwritten with the error constant, so callers
 * can test startCode after construction to reject the message.
 */
package com.tutk.IOTC;

import com.sylato.util.LogHelper;

public class TCPsLanTcpResponseMsgHead {
	
	 	public int  	   startCode;
	    public int 	   enResponseCmd;
	    public int  	   cmdResult;
	    public int 		   udataLen;
	    public int		   upacketSeq;


	    /**
	     * These are declared in a different order from the wire, where bytes 16..23 hold encoding
	     * type, stream id, sample rate, end flag, version, frame rate, payload type and frame
	     * type.
	     */
	    public byte	   cframeRate;
	    public byte	   cpayloadType;
	    public byte	   cstreamEncType;
	    public byte	   cframeType;

	    public byte 	   cstreamId;
	    public byte	   cendFlag;
	    public byte	   cversion;
	    public byte	   csampleRate;


	    /**
	     * Filled from the 8 bytes at offsets 24..31.
	     */
	    public long 		   ulltimestamp;
	    public int 		   uframeSequence;

	    /**
	     * A header is accepted only with this start code. Otherwise the constructor replaces
	     * startCode with the error value.
	     */
	    public final static int SLAVE_DEV_START_CODE               =0x71077407;
	    public final static int SLAVE_DEV_START_CODE_ERROR         =0x5A5A5A5A;
	  
	    /**
	     * Each request is this base plus an even offset, and its response is one higher. For
	     * example, login is 0x10004/0x10005 and heartbeat is 0x10006/0x10007.
	     */
	    public static final int eVIDEO_STREAM_REQUEST  =0X10000;
	    public static final int eVIDEO_STREAM_RESPONSE =(eVIDEO_STREAM_REQUEST +1);

	    public static final int eAUDIO_STREAM_REQUEST  =(eVIDEO_STREAM_REQUEST +18);//0x10012
	    public static final int eAUDIO_STREAM_RESPONSE =(eAUDIO_STREAM_REQUEST +1);//0x10013

	    public static final int eTALK_STREAM_REQUEST   =(eVIDEO_STREAM_REQUEST +20);//0x10014
	    public static final int eTALK_STREAM_RESPONSE  =(eTALK_STREAM_REQUEST +1);//0x10015

	    public static final int eSLAVE_DEV_LOGIN_CMD_REQUEST              =(eVIDEO_STREAM_REQUEST + 4); 
	    public static final int eSLAVE_DEV_LOGIN_CMD_RESPONSE           =(eSLAVE_DEV_LOGIN_CMD_REQUEST +1);

	    public static final int eSLAVE_DEV_REFRESH_HEARTBEAT_REQUEST      =(eVIDEO_STREAM_REQUEST + 6); 
	    public static final int eSLAVE_DEV_REFRESH_HEARTBEAT_RESPONSE   =(eSLAVE_DEV_REFRESH_HEARTBEAT_REQUEST +1);

	    public static final int eCLOSE_STREAM_REQUEST                     =(eVIDEO_STREAM_REQUEST +22);
	    public static final int eCLOSE_STREAM_RESPONSE                  =(eCLOSE_STREAM_REQUEST + 1);

	    public static final int eSLAVE_DEV_SWITCH_VIDEO_STREAM_REQUEST    =(eVIDEO_STREAM_REQUEST + 8); 
	    public static final int eSLAVE_DEV_SWITCH_VIDEO_STREAM_RESPONSE =(eSLAVE_DEV_SWITCH_VIDEO_STREAM_REQUEST +1);

	    public static final int eRECORD_STREAM_REQUEST                    =(eVIDEO_STREAM_REQUEST + 10);
	    public static final int eRECORD_STREAM_RESPONSE                 =(eRECORD_STREAM_REQUEST + 1);

	    public static final int eDOWNLOAD_FILE_REQUEST                    =(eVIDEO_STREAM_REQUEST + 12);
	    public static final int eDOWNLOAD_FILE_RESPONSE                 =(eDOWNLOAD_FILE_REQUEST + 1);

	    public static final int eSLAVE_DEV_RECORD_I_FRAME_PLAY_REQUEST    =(eVIDEO_STREAM_REQUEST + 14); 
	    public static final int eSLAVE_DEV_RECORD_I_FRAME_PLAY_RESPONSE =(eSLAVE_DEV_RECORD_I_FRAME_PLAY_REQUEST +1);

	    public static final int eSHOW_PIC_REQUEST                         =(eVIDEO_STREAM_REQUEST + 16);
	    public static final int eSHOW_PIC_RESPONSE                      =(eSHOW_PIC_REQUEST + 1);


	    /**
	     * Ends at 40 because the last field, upacketSeq, sits at offset 36 and is 4 bytes wide.
	     */
	    public final static int LENGTH =40;

	    /**
	     * Stream type ids run from 0 to 8, and eDEV_STREAM_TYPE_MAX is one past the last.
	     */
	    public static final int  eMAIN_VIDEO_STREAM =0;
	    public static final int  eSUB_VIDEO_STREAM  =1;
	    public static final int  eTHIRD_VIDEO_STREAM=2;
	    public static final int  eAMR_AUDIO_STREAM  =3;
	    public static final int  eG711A_AUDIO_STREAM=4;
	    public static final int  eRECORD_STREAM     =5;
	    public static final int  eDOWNLOAD_FILE     =6;
	    public static final int  eSHOW_PIC          =7;
	    public static final int  eTALK_STREAM       =8;
	    public static final int  eDEV_STREAM_TYPE_MAX=9;

		int ubak ;
	    /**
	     * Stays null unless a payload branch matches and fitsFrame passes. Its size is udataLen,
	     * but only the first length bytes are copied and the rest are zeros.
	     */
	    public byte[] frmData;
	    private final boolean isLog =false;
	    
	    /**
	     * head must hold at least LENGTH (40) bytes of header, read little-endian. frameData holds
	     * the payload, and length is the number of payload bytes to copy.
	     */
	    public TCPsLanTcpResponseMsgHead(byte[] head,byte[]frameData,int length){
	    	 
	    	 // Offsets 0, 4, 8 and 12 hold start code, response command, result and payload
	    	 // length.
	    	 startCode=Packet.byteArrayToInt_Little(head, 0);
	    	 enResponseCmd=Packet.byteArrayToInt_Little(head, 4);
	    	 cmdResult=Packet.byteArrayToInt_Little(head, 8);
	    	 udataLen=Packet.byteArrayToInt_Little(head, 12);

	    	 // stream head
	    	  cstreamEncType=(byte) (0x0ff & head[16]);
	    	  cstreamId=(byte) (0x0ff & head[17]);
	    	  csampleRate=(byte) (0x0ff & head[18]);
	    	  cendFlag=(byte) (0x0ff & head[19]);

	    	  cversion=(byte) (0x0ff & head[20]);
	    	  cframeRate=(byte) (0x0ff & head[21]);
	    	  cpayloadType=(byte) (0x0ff & head[22]);
	    	  cframeType=(byte) (0x0ff & head[23]);

	    	  ulltimestamp=Packet.byteArrayToLong_Little(head, 24);
	    	  uframeSequence=Packet.byteArrayToInt_Little(head, 32);
	    	  // This read at offset 36 is the last one, so head must hold at least LENGTH bytes.
	    	  upacketSeq=Packet.byteArrayToInt_Little(head, 36);

	    	 //视频流数据
	    	 if((startCode ==SLAVE_DEV_START_CODE)&&(enResponseCmd ==eVIDEO_STREAM_RESPONSE)&&(cmdResult ==0)){
				 // With udataLen 1000, length 600 and a 1024-byte frameData, frmData gets 1000
				 // bytes with 600 copied. With udataLen 2000 the check fails and frmData stays
				 // null.
				 if(fitsFrame(udataLen, frameData, length)){
					 frmData =new byte[udataLen];
					 System.arraycopy(frameData, 0, frmData, 0, length);
				 }
	    	 }else
			 //心跳
	    	 if((startCode ==SLAVE_DEV_START_CODE)&&(enResponseCmd ==eSLAVE_DEV_REFRESH_HEARTBEAT_RESPONSE)&&(cmdResult ==0)){
				 // A successful heartbeat only logs and leaves frmData null.
				 LogHelper.d("心跳....");
	    	 }else
			 //登录
	    	 if((startCode ==SLAVE_DEV_START_CODE)&&(enResponseCmd ==eSLAVE_DEV_LOGIN_CMD_RESPONSE)&&(cmdResult ==0)){
				 // A successful login only logs and carries no payload.
				 LogHelper.d("登陆成功");

	    	 } else if((startCode ==SLAVE_DEV_START_CODE)&&(enResponseCmd ==eDOWNLOAD_FILE_RESPONSE)&&(cmdResult ==0)){
				 //下载文件数据
				 if(fitsFrame(udataLen, frameData, length)){
					 // Uses the same size gate and partial copy as the video branch.
					 frmData =new byte[udataLen];
					 System.arraycopy(frameData, 0, frmData, 0, length);
					 LogHelper.d("下载文件。。。。");
				 }
	    	 } else if((startCode ==SLAVE_DEV_START_CODE)&&(enResponseCmd ==eSHOW_PIC_RESPONSE)&&(cmdResult ==0)){
				 //显示图片数据
				 if(fitsFrame(udataLen, frameData, length)){
				 		frmData =new byte[udataLen];
				 		System.arraycopy(frameData, 0, frmData, 0, length);
				 		LogHelper.d("下载图片。。。。");
				 }
			 }
	    	 // A valid start code with a non-zero cmdResult or an unhandled command leaves frmData
	    	 // null and is not marked as an error.
	    	 if(startCode == SLAVE_DEV_START_CODE){
				if(enResponseCmd != eSLAVE_DEV_REFRESH_HEARTBEAT_RESPONSE) {
					this.logString();
				}
	    	 }else{
	    		  // Only a start-code mismatch causes this overwrite. The other header fields keep
	    		  // whatever values were parsed.
	    		  startCode=SLAVE_DEV_START_CODE_ERROR;
				 LogHelper.d("TCP 字节构造信息头 数据异常！！！！！！！");
	    	 }
	    }

		public void logString() {
	    }

		/**
		 * This requires 0 < length <= dataLen <= frameData.length. The result is that the copy reads
		 * within frameData and writes within a buffer of size dataLen, and a zero or negative size never
		 * allocates.
		 */
		private static boolean fitsFrame(int dataLen, byte[] frameData, int length) {
			// The null check comes before frameData.length, so a null buffer returns false instead
			// of throwing. A dataLen of 0 or a length of -1 also returns false.
			return dataLen > 0 && frameData != null && dataLen <= frameData.length
					&& length >= 0 && length <= dataLen;
		}
}
