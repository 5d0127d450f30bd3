/*
 * Plays queued 16-bit frames through an AudioTrack and records the microphone, both mono at 8000
 * Hz, on one worker thread. For each played frame the worker reads 160 microphone samples and
 * passes them with the frame's samples to SHIXEcho.DataEcho. The 160-sample result goes to an
 * AudioEchoShortResult listener. The constructor opens the echo engine and sets music volume to
 * three fifths of its maximum, which the worker reapplies on every pass. AudioPlayStop clears the
 * running flag, waits up to 2500 ms for the worker, then releases the recorder and resets the echo
 * engine.
 */
package com.elneren.echo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import com.sylato.util.LogHelper;

public class AudioPlayerOrRecorderShort {
	CustomBuffer audioBuffer = null;
	private boolean bAudioPlaying = false;
	private AudioEchoShortResult audioEchoResult;
	private Thread audioThread = null;
	private AudioTrack m_AudioTrack = null;
	/**
	 * Upper bound in milliseconds on how long AudioPlayStop waits for the worker before releasing
	 * the recorder.
	 */
	private final int breakJoinTime = 2500;
	private int m_in_buf_size = 0;
	private AudioRecord m_in_rec = null;
	/**
	 * Sized in shorts to the recorder's minimum byte buffer size, but each read fills only its
	 * first 160 entries.
	 */
	private short[] m_in_samples = null;
	private AudioManager audioManager;
	private int maxVolume;
    private boolean isLog;
	public AudioPlayerOrRecorderShort(CustomBuffer audioBuffer,
			AudioEchoShortResult audioEchoResult, Context context) {
		this.audioBuffer = audioBuffer;
		this.audioEchoResult = audioEchoResult;
		
		SHIXEcho.open(0);
		SHIXEcho.openInit(160, 4000, 8000);
		//调节媒体音量   		   
         audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
         maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);//获取系统最大音量
         // Integer division truncates first: a maximum of 15 gives 15/5 = 3, times 3 = 9.
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ((maxVolume/5)*3), 0);
        isLog = false;
	}

	public boolean isAudioPlaying() {
		return bAudioPlaying;
	}


	public boolean AudioPlayStart() {
		synchronized (AudioPlayerOrRecorderShort.this) {
			if (bAudioPlaying) {
				return true;
			}
			bAudioPlaying = true;
			// A thread is started only when none is held, so repeated starts never run two
			// workers.
			if (audioThread == null) {
				audioThread = new Thread(new AudioPlayThread());
				audioThread.start();
			}
			return true;
		}
	}

	public void AudioPlayStop() {
		synchronized (AudioPlayerOrRecorderShort.this) {
			// Without this guard a stop while idle would still release the recorder and reset the
			// echo engine.
			if (!bAudioPlaying || audioThread == null)
				return;
			bAudioPlaying = false;
			try {
				audioThread.join(breakJoinTime);
			} catch (Exception e) {
			}
			audioThread = null;
			releaseRecord();
		}
	}

	public void releaseRecord() {
        if(isLog) LogHelper.d("tag", "releaseRecord");
		if (m_in_rec != null) {
			m_in_rec.release();
			m_in_rec = null;
		}
		SHIXEcho.Reset();
	}

	class AudioPlayThread implements Runnable {
		@Override
		public void run() {
			// The track must exist before the recorder; if the recorder fails, the track opened
			// first is released before returning.
			if (!initAudioDev()) {
				return;
			}
			if (!initRecorder()) {
				m_AudioTrack.release();
				m_AudioTrack = null;
				return;
			}
			m_in_rec.startRecording();
			while (bAudioPlaying) {
				if(audioManager!=null)
				{
					    // Reapplies the fixed volume on every pass, so a change made elsewhere
					    // lasts only until the next loop.
					    if( audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)!=((maxVolume/5)*3))
					    	 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, ((maxVolume/5)*3), 0);
					}
				CustomBufferData frame = null;
				frame = audioBuffer.RemoveData();
				if (frame == null) {
					try {
						// Waits 10 ms when no frame is queued; an interrupt stops the track and
						// ends the worker.
						Thread.sleep(10L);
					} catch (Exception e) {
						m_AudioTrack.stop();

						return;
					}
				} else {
					// head.length counts samples, so it is doubled to give the byte count written.
					m_AudioTrack
							.write(BytesTransUtil.getInstance()
									.Shorts2Bytes(frame.dataShort), 0,
									frame.head.length * 2);
					if (m_in_rec.read(m_in_samples, 0, 160) == 0) {
						return;
					}
					short[] proc_rec_buf = new short[160];
					// The microphone block and the frame just written go in together, so each echo
					// call pairs capture with what was played.
					SHIXEcho.DataEcho(m_in_samples, frame.dataShort,
							proc_rec_buf, 2);
					if (audioEchoResult != null) {
						audioEchoResult.AudioEchoDataShort(proc_rec_buf,
								proc_rec_buf.length);
					}
				}
			}
			// Stops but does not release the recorder; releaseRecord, called from AudioPlayStop,
			// releases it.
			m_AudioTrack.stop();
			m_AudioTrack.release();
			m_AudioTrack = null;
			m_in_rec.stop();
		}
	}



	public boolean initAudioDev() {
		int sampleRateInHz = 8000;
		int iMinBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz,
				AudioFormat.CHANNEL_CONFIGURATION_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
        if(isLog)
		    System.out.println("--audio, mMinBufSize=" + iMinBufferSize);
		// Either error code means the device rejected 8000 Hz mono 16-bit, so no track is built.
		if (iMinBufferSize == AudioTrack.ERROR
				|| iMinBufferSize == AudioTrack.ERROR_BAD_VALUE)
			return false;
		try {
			// Doubling the minimum size gives the stream headroom beyond one minimum buffer.
			m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
					sampleRateInHz,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_16BIT, iMinBufferSize * 2,
					AudioTrack.MODE_STREAM);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		}
		try {
			m_AudioTrack.play();
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public boolean initRecorder() {
		boolean result = true;

		m_in_buf_size = AudioRecord.getMinBufferSize(8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
		m_in_rec = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
				m_in_buf_size);
		// a refused or busy microphone gives a recorder that is not initialized
		if (null == m_in_rec || m_in_rec.getState() != AudioRecord.STATE_INITIALIZED) {
			result = false;
			return result;
		}
		// Only reached when the recorder initialised, so a failed recorder leaves the sample array
		// unallocated.
		m_in_samples = new short[m_in_buf_size];
		return result;
	}

	public interface AudioEchoShortResult {
		public void AudioEchoDataShort(short[] AecData, int AecDataLen);
	}
}
