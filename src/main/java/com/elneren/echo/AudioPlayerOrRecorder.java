/*
 * Plays incoming audio frames and captures microphone audio through one shared instance. Its
 * worker thread, a subclass of AudioProcThread, drives both directions through callbacks.
 * getInstance builds the instance, or rebinds it to a new CustomBuffer of frames to play and a new
 * AudioEchoResult that receives captured bytes and playback times. AudioPlayStart launches the
 * worker. Its UserInit waits briefly for CodeId to pick a sample rate, the write callbacks drain
 * the buffer into output frames, and the read callbacks pass proc_rec_buf to the listener while
 * m_RecordFlag is non-zero. Clearing bAudioPlaying makes each callback raise m_ExitFlag, and
 * AudioPlayStop clears it, joins the worker, then releases the recorder.
 */
package com.elneren.echo;

import HeavenTao.Audio.AudioProcThread;
import HeavenTao.Data.HTLong;

import android.content.Context;
import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.SystemClock;

import com.tutk.IOTC.Packet;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.util.LogHelper;

import java.util.Arrays;

public class AudioPlayerOrRecorder {
	/**
	 * Queue the output callbacks remove frames from; setInterface can swap it while the worker
	 * runs.
	 */
	CustomBuffer audioBuffer = null;
	private boolean bAudioPlaying = false;
	/**
	 * While 0 the read callbacks return before converting or forwarding captured audio;
	 * AudioPlayStop resets it to 0.
	 */
	public int m_RecordFlag = 0;
	private boolean bAudioPMute = false;
	private AudioEchoResult audioEchoResult;
	private AudioRecord m_in_rec = null;
	/**
	 * Codec id that UserInit polls to choose the sample rate; AudioPlayStart sets it and each
	 * played frame overwrites it with its head.codeID.
	 */
	public int CodeId = 0;
	ThreadSendAudio mThreadSendAudio;
	private static AudioPlayerOrRecorder audioPlayerOrRecorder;
	
	public boolean isbAudioPMute() {
		return bAudioPMute;
	}

	public void setbAudioPMute(boolean bAudioPMute) {
		this.bAudioPMute = bAudioPMute;
	}

	/**
	 * The first call builds the instance. Later calls only swap the buffer and callback, and
	 * context is ignored in both cases.
	 */
	public static AudioPlayerOrRecorder getInstance(CustomBuffer audioBuffer,
			AudioEchoResult audioEchoResult, Context context) {
		if (audioPlayerOrRecorder == null) {
			audioPlayerOrRecorder = new AudioPlayerOrRecorder(audioBuffer,
					audioEchoResult, context, 0);
		} else {
			audioPlayerOrRecorder.setInterface(audioBuffer, audioEchoResult,
					context);
		}
		return audioPlayerOrRecorder;
	}

	/**
	 * Returns null before the first three-argument call and after releaseAudioObject.
	 */
	public static AudioPlayerOrRecorder getInstance() {
		return audioPlayerOrRecorder;
	}

	public void setInterface(CustomBuffer audioBuffer,
			AudioEchoResult audioEchoResult, Context context)
	{
		this.audioBuffer = audioBuffer;
		this.audioEchoResult = audioEchoResult;
	}

	/**
	 * Refreshes m_in_rec from the worker's recorder before reading, and returns 0 when there is no
	 * worker yet or the worker has no recorder.
	 */
	public int getState() { // 获取当前录音的状态
		if (mThreadSendAudio == null)
			return 0;
		m_in_rec = mThreadSendAudio.m_AudioRecordPt;
		if (m_in_rec != null)
			return m_in_rec.getState();
		return 0;
	}

	public AudioPlayerOrRecorder(CustomBuffer audioBuffer,
			AudioEchoResult audioEchoResult, Context context, int type) {
		this.audioBuffer = audioBuffer;
		this.audioEchoResult = audioEchoResult;
	}

	/**
	 * Stops first, then drops the shared reference so the next three-argument getInstance builds a
	 * new instance.
	 */
	public void releaseAudioObject() {
		AudioPlayStop();
		audioPlayerOrRecorder = null;
	}

	public boolean isAudioPlaying() {
		return bAudioPlaying;
	}

	public boolean AudioPlayStart(int CodeId) {
		// Set outside the lock and before the running check, so a repeat call still updates CodeId
		// even though no second worker starts.
		this.CodeId = CodeId;
		synchronized (AudioPlayerOrRecorder.this) {
			if (bAudioPlaying) {
				return true;
			} else {
				bAudioPlaying = true;
				mThreadSendAudio = new ThreadSendAudio();
				mThreadSendAudio.start();
				return true;
			}
		}
	}

	/**
	 * bAudioPlaying is cleared before the join, so the worker's callbacks can see it and raise
	 * m_ExitFlag themselves; the recorder is released only after the join returns.
	 */
	public void AudioPlayStop() {
		LogHelper.d("tag", "AudioPlayStop");
		synchronized (AudioPlayerOrRecorder.this) {
			bAudioPlaying = false;
			m_RecordFlag = 0;
			releaseRecord();
			if (m_in_rec != null) {
				m_in_rec.release();
				m_in_rec = null;
			}

		}
	}

	private void releaseRecord() {
		if (mThreadSendAudio != null) {
			mThreadSendAudio.stopThread();
		}
	}

	private class ThreadSendAudio extends AudioProcThread {

		private AcousticEchoCanceler canceler;

		// 为录音会话开启系统回声消除，已初始化时返回 false
		public boolean initAEC() {
			if (canceler != null) {
				return false;
			}
			canceler = AcousticEchoCanceler.create(mThreadSendAudio.m_AudioRecordPt.getAudioSessionId());
			// create runs before the availability check, and the method returns true whether or
			// not the canceler gets enabled.
			if (AcousticEchoCanceler.isAvailable()) {
				canceler.setEnabled(true);
			}
			return true;
		}

		@Override
		public int UserProcess() {

			// Mirrors the worker's recorder into the outer field so getState and AudioPlayStop can
			// reach it.
			m_in_rec = m_AudioRecordPt;
			if (bAudioPlaying == false) {
				m_ExitFlag = 1;
			}
			return 0;
		}

		@Override
		public int UserReadInputFrame(short[] zcSample, short[] proc_rec_buf,
				int samples_per_frame, byte[] otherBytes, long millTime, int speexNeedTrans) {
			if (m_RecordFlag == 0) {
				return 0;
			}
			// proc_rec_buf 为传出，用来显示回声
			byte[] audiodata = new byte[proc_rec_buf.length * 2];
			// Splits each sample into little-endian bytes, low byte first: -2 (0xFFFE) becomes
			// 0xFE then 0xFF, so 160 samples give 320 bytes.
			for (int i = 0; i < proc_rec_buf.length; i++) {
				audiodata[2 * i] = (byte) (proc_rec_buf[i] & 0xff);
				audiodata[2 * i + 1] = (byte) ((proc_rec_buf[i] & 0xff00) >> 8);
			}

			if (bAudioPlaying == false) {
				m_ExitFlag = 1;
			}
			audioEchoResult.AudioEchoData(audiodata, audiodata.length);
			return 0;
		}

		// zcSample[] 为传出
		private void PlayAudioProcess_out(short[] zcSample, byte[] otherBytes) {
			try {
				CustomBufferData frame = null;
				frame = audioBuffer.RemoveData();
				if (frame != null) {
					CodeId = frame.head.codeID;
					// Despite its name this is the sample count, half the byte length of the
					// frame.
					int sizeInBytes = frame.data.length / 2;
					short audiodata[] = new short[sizeInBytes];
					if (!bAudioPMute) {
						for (int i = 0; i < sizeInBytes; i++) {
							// The & binds before |, so the low byte is masked to 0..255 and the
							// sign comes from the high byte: bytes 0xFE, 0xFF give 0xFE |
							// 0xFFFFFF00, which is -2 as a short.
							audiodata[i] = (short) ((short) frame.data[i * 2]
									& 0xff | (short) frame.data[i * 2 + 1] << 8);
						}
						// Copies exactly zcSample.length samples; a shorter frame makes arraycopy
						// throw, which the catch below swallows.
						System.arraycopy(audiodata, 0, zcSample, 0,
								zcSample.length);
					} else {
						// When muted the frame is still consumed and its time still reported, so
						// playback timing keeps moving while the output is silence.
						Arrays.fill(zcSample, (short) 0);
					}

					audioEchoResult.PlayDataTime(frame.head.time);
					// Drops the frame's byte array once its samples are copied.
					frame.data = null;
				}
				if (bAudioPlaying == false) {
					m_ExitFlag = 1;
				}
			} catch (Exception e) {
			}
		}

        // 需要显示回声，否则提前抛出函数，不执行其他。
		public long UserReadAudioInputDataFrame(short[] zcSample, short[] proc_rec_buf,
				int samples_per_frame, byte[] otherBytes, int millTime, int speexNeedTrans) {
			if (m_RecordFlag == 0) {
				return 0;
			}
			// proc_rec_buf 为传出，用来显示回声
			byte[] audiodata = new byte[proc_rec_buf.length * 2];
			for (int i = 0; i < proc_rec_buf.length; i++) {
				audiodata[2 * i] = (byte) (proc_rec_buf[i] & 0xff);
				audiodata[2 * i + 1] = (byte) ((proc_rec_buf[i] & 0xff00) >> 8);
			}

			if (bAudioPlaying == false) {
				m_ExitFlag = 1;
			}
			audioEchoResult.AudioEchoData(audiodata, audiodata.length);
			return 0;
		}

		// zcSample[] 为传出
		public void UserWriteAudioOutputDataFrame(short[] zcSample, byte[] speexOut,
				long[] speexOutLen) {
			PlayAudioProcess_out(zcSample, speexOut);
		}

		@Override
		public void UserWriteOutputFrame(short[] zcSample, byte[] speexOut,
				HTLong speexOutLen) {
			PlayAudioProcess_out(zcSample, speexOut);
		}

		// 以固定 160 个小端采样填充输出帧
		public void UserWriteAudioOutputDataFrame(short[] zcSample, byte[] speexOut,
				int[] speexOutLen) {
			try {
				CustomBufferData frame = audioBuffer.RemoveData();
				if (frame != null) {
					short audiodata[] = new short[160];
					for (int i = 0; i < 160; i++) {
						audiodata[i] = Packet.byteArrayToShort_Little(frame.data, i * 2);
					}
					// Writes 160 samples into zcSample; a smaller zcSample or a frame under 320
					// bytes throws, and the catch leaves the rest of the frame unwritten.
					for (int i = 0; i < audiodata.length; i++) {
						zcSample[i] = audiodata[i];
					}
				}
				if (bAudioPlaying == false) {
					m_ExitFlag = 1;
				}
			} catch (Exception e) {
			}
		}

		/**
		 * Maps volume to a gain by its distance from 98: 96 gives -2 and a gain of 1/2, 98 through
		 * 99 give 1, 0 or below gives 0, 100 or above gives 40, and values between 99 and 100 keep
		 * the raw difference, so 99.5 gives 1.5.
		 */
		private short volume_adjust(short amplitude, float volume) {
			float volumeFactor = volume - 98.0f;
			if (-98.0f < volumeFactor && volumeFactor < 0) {
				volumeFactor = 1 / (volumeFactor * (-1));
			} else if (0f <= volumeFactor && volumeFactor <= 1.0f) {
				volumeFactor = 1.0f;
			} else if (volumeFactor <= -98.0f) {
				volumeFactor = 0.0f;
			} else if (volumeFactor >= 2.0f) {
				volumeFactor = 40.0f;
			}
			short outPCMShort = (short) (amplitude * volumeFactor);
			if (outPCMShort > Short.MAX_VALUE) {
				outPCMShort = Short.MAX_VALUE;
			} else if (outPCMShort < Short.MIN_VALUE) {
				outPCMShort = Short.MIN_VALUE;
			}
			return outPCMShort;
		}

		public void UserGetPcmAudioOutputDataFrame(short[] proc_rec_buf) {

		}



		@Override
		public int UserInit() {

			// Polls at most six times, 100 ms apart, so CodeId has about 600 ms to become non-zero
			// before the default rate is used.
			int waits = 0;
			while (waits <= 5) {
				// !=0说明已经获得codec的格式
				if (CodeId != 0)
					break;
				SystemClock.sleep(100);// 等待codec的返回,如果先初始化,在codec的返回之前就已经采集音频,将会导致,采集的codec的格式无法确定
				++waits;
			}
			LogHelper.d("UserInit  CodeId:" + CodeId);
			// Only codec 145 selects 16000 Hz; every other id, including 0 after the wait runs
			// out, initialises at 8000 Hz.
			if (CodeId == 144 || CodeId == 146) {
				Init(MyActivityMix_UbiaApplication.get(), 8000);
			} else if (CodeId == 145) {
				Init(MyActivityMix_UbiaApplication.get(), 16000);
			} else if (CodeId == 137) {
				Init(MyActivityMix_UbiaApplication.get(), 8000);
			} else {
				Init(MyActivityMix_UbiaApplication.get(), 8000);
			}

			try {
				// Any exception from these tuning calls is swallowed, so UserInit returns 0 even
				// when they fail.
				SetUseWebRtcAecm(0, 4, 0);// leve:1-4
				SetUseWebRtcNsx(2);// 噪声抑制等级
				SetSpeexPprocOther(1, 1, 98, 98, 1, 32768, 32768, -32768, 32768);
			} catch (Exception e) {
			}
			return 0;
		}

		@Override
		public int UserDestroy() {
			return 0;
		}

		/**
		 * Raises the exit flag and waits for the thread, so its recorder is no longer in use.
		 */
		public void stopThread() {
			m_ExitFlag = 1;
			m_ExitFlag = 1;
			try {
				// An interrupt ends the wait early without re-setting the interrupt flag.
				join();
			} catch (InterruptedException e) {
			}
		}

		public long UserDestory() {
			UserDestroy();
			return 0;
		}

		@Override
		public void UserGetPcmOutputFrame(short[] data) {

		}

	}

	/**
	 * AudioEchoData receives little-endian capture bytes and their byte count; PlayDataTime
	 * receives the head time of each frame taken for playback.
	 */
	public interface AudioEchoResult {
		public void AudioEchoData(byte[] AecData, int AecDataLen);

		public void PlayDataTime(long time);
	}
}
