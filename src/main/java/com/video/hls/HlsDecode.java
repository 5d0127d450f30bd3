/*
 * Wraps a native HLS parser: the static factory sets up the audio decoder, creates a parser handle
 * and fills the media info, then a background thread reads frames through readNextFrame into
 * separate video and audio queues. The player takes frames from the front of each queue, and its
 * first request starts the reader thread. Seek only records a pending target, which the reader
 * thread carries out, and both getters return null until it has. The thread runs while the
 * player's ThreadisTrue flag holds, then releases the native handle.
 */
package com.video.hls;

import com.Player.Core.PlayerCore;
import com.Player.Source.HlsMediaInfo;
import com.Player.Source.TSourceFrame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HlsDecode {

	PlayerCore playerCore;
	public static final int MEDIA_AUDIO_FORMAT_RAW = 0;
	public static final int MEDIA_AUDIO_FORMAT_AAC = 1;
	public static final int MEDIA_AUDIO_FORMAT_ADPCM = 2;
	public static final int MEDIA_AUDIO_FORMAT_G711A = 3;
	public static final int MEDIA_AUDIO_FORMAT_G711U = 4;
	public static final int MEDIA_AUDIO_FORMAT_MP3 = 5;
	public static final int MEDIA_AUDIO_FORMAT_AMR = 6;
	private long nativeHandle = 0;
	private List<TSourceFrame> videoFrames = Collections.synchronizedList(new ArrayList<TSourceFrame>());
	private List<TSourceFrame> audioFrames = Collections.synchronizedList(new ArrayList<TSourceFrame>());
	private HlsMediaInfo mediaInfo = new HlsMediaInfo();
	private HlsDecodeThread decodeThread;
	private boolean endOfStream = false;
	/**
	 * Integer.MIN_VALUE means no seek is pending; any value of zero or more is a seek target,
	 * scaled by 1000 into currentPts.
	 */
	private volatile int pendingSeekTime = Integer.MIN_VALUE;

	private int currentPts = 0;
	
	public HlsDecode(PlayerCore player) {
		this.playerCore=player;
	}
	
	
	public static HlsDecode Initiaze(PlayerCore player,String url) {
		HlsDecode mediaDecode = new HlsDecode(player);
		mediaDecode.init();
		mediaDecode.nativeHandle = HlsParseCreate(url, mediaDecode.mediaInfo);
		return mediaDecode;
	}

	public int GetiPTS() {
		return currentPts;
	}
	
	/**
	 * Synchronized so two getters calling at once cannot start two reader threads.
	 */
	synchronized void startDecodeThread(){
		if(decodeThread==null || !decodeThread.isAlive()){
			decodeThread =new HlsDecodeThread();
			decodeThread.start();
		}
		
	}

	public TSourceFrame GetNextVideoFrame() {	
		// Queued frames predate the pending seek and may be cleared by it, so none are handed out
		// meanwhile.
		if (pendingSeekTime >= 0) {
			playerCore.isHaveVideodata=false;
			return null;
		}
		startDecodeThread();
		if (videoFrames.isEmpty()) {
			return null;
		}
		TSourceFrame frame = null;
		try {
			// The emptiness check and remove are separate calls, so a seek clearing the queue
			// between them is caught here and yields null.
			frame = videoFrames.remove(0);
			currentPts = frame.iPTS;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return frame;
	}

	public TSourceFrame GetNextAudioFrame() {
		if (pendingSeekTime >= 0) {
			return null;
		}
		startDecodeThread();
		if (audioFrames.isEmpty()) {
			return null;
		}
		TSourceFrame frame = null;
		try {
			frame = audioFrames.remove(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return frame;
	}

	public HlsMediaInfo GetMediaInfo() {
		return mediaInfo;
	}

	synchronized public int init() {
		try {
			MediaAudioDecode_Init(MEDIA_AUDIO_FORMAT_AAC);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
		return 0;
	}

	synchronized public void Seek(int iPos) {
		pendingSeekTime = iPos;
		// GetiPTS reports the target at once, e.g. Seek(30) gives 30000, and clearing endOfStream
		// lets a reader stopped at the end resume.
		currentPts = iPos * 1000;
		endOfStream = false;
	}

	int readNextFrame() {

		int seekTime = pendingSeekTime;
		if (seekTime >= 0) {
			int flag = HlsParseSeek(nativeHandle, seekTime);
			// on a successful seek, drop the frames queued before it
			if (flag == 0) {
				videoFrames.clear();
				audioFrames.clear();
			}
			// Set even when the seek fails, in which case the queued frames are kept.
			currentPts = seekTime * 1000;
			// A seek made meanwhile stays pending for the next read.
			synchronized (this) {
				// Compared under the same lock as Seek so a newer target set during HlsParseSeek
				// is not lost.
				if (pendingSeekTime == seekTime) {
					pendingSeekTime = Integer.MIN_VALUE;
				}
			}
		}

		TSourceFrame frame = new TSourceFrame();
		// 0 means a frame was read, 0xFFFF marks the end (iFrameFlag 2), anything else an error
		// (iFrameFlag 1); both of the last two halt reading until the next Seek.
		int ret = HlsParseRead(nativeHandle, 0, frame);
		if (ret == 0) {	
			// EncodeType 1 is a video frame, 2 an audio frame; map the stream codec to the player's encode type
			if (frame.EncodeType == 1) {
				// Codec id 1 becomes type 0, id 4 stays 4, other ids keep 1.
				if (mediaInfo.iVideoCodecId == 1) {
					frame.EncodeType = 0;
				} else if (mediaInfo.iVideoCodecId == 4) {
					frame.EncodeType = 4;
				}
			
				frame.iVideoFrameRate=mediaInfo.iVideoFrameRate;
				videoFrames.add(frame);
			} else if (frame.EncodeType == 2) {
				// Codec ids 1, 2 and 3 map to 17, 15 and 11; any other id to 10.
				if (mediaInfo.iAudioCodecId == 1) {
					frame.EncodeType = 17;
				} else if (mediaInfo.iAudioCodecId == 2) {
					frame.EncodeType = 15;
				} else if (mediaInfo.iAudioCodecId == 3) {
					frame.EncodeType = 11;
				} else {
					frame.EncodeType = 10;
				}
				frame.iAudioSampleRate=mediaInfo.iAudioSampleRate;
				audioFrames.add(frame);
			}
		} 
		else if (ret == 0xFFFF) {
			frame.iFrameFlag=2;
			frame.iStatue=ret;
			if (frame.EncodeType == 1) {
				videoFrames.add(frame);
			} else if (frame.EncodeType == 2) {
				audioFrames.add(frame);
			}else if (frame.EncodeType == 0) {
				// An end marker with type 0 still reaches the player through the video queue.
				videoFrames.add(frame);
			}
			endOfStream = true;
		} 
		else {
			frame.iFrameFlag=1;
			frame.iStatue=ret;
			if (frame.EncodeType == 1) {
				videoFrames.add(frame);
			} else if (frame.EncodeType == 2) {
				audioFrames.add(frame);
			}
			endOfStream = true;
		}
		return ret;
	}

	public long GetHandle(){
		return this.nativeHandle;
	}
	
	static {
		// Loaded when the class initializes, before any native method can run.
		System.loadLibrary("TsSdkffmpeg");
		System.loadLibrary("TsSdkMediaDecode");
	}

	native static public long HlsParseCreate(String url,
			HlsMediaInfo mediaFileInfo);

	native static public int HlsParseRead(long handle, int flag,
			TSourceFrame frame);

	native static public int HlsParseRelease(long handle);

	native static public int HlsParseSeek(long handle, int time);

	native static public int MediaAudioDecode_Init(int audioFormat);

	public class HlsDecodeThread extends Thread{
		@Override
		public void run(){
			while(playerCore.ThreadisTrue){
				// Reading also waits while 500 frames of either kind are queued for the player,
				// unless a seek, which drops them, is pending.
				if (playerCore.IsPausing || endOfStream || (pendingSeekTime < 0
						&& (videoFrames.size() >= 500 || audioFrames.size() >= 500))){
					try {
						// Polls every 20 ms until pausing ends, a seek clears the end state, or
						// the queues drain.
						Thread.sleep(20);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				 continue;
				}
				else
					readNextFrame();

			}
			// Released on the reader thread itself after its loop ends, so no read runs against
			// the freed handle.
			HlsParseRelease(nativeHandle);
			nativeHandle = 0;
		}
	}
	
}
