package HeavenTao.Audio;

import HeavenTao.Data.HTLong;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.util.Arrays;

/**
 * Stand-in for the HeavenTao audio engine's processing thread (Java over native WebRTC AECM / NSX
 * and Speex pre-processing, not on Maven Central). It runs the engine's loop without the native
 * part: each 20 ms frame read from the microphone (paced at 20 ms) goes to UserReadInputFrame unchanged, as input
 * and as result (no echo cancelling, noise suppression or gain: the tuning calls are kept and do
 * nothing), and each frame that UserWriteOutputFrame fills is played through an AudioTrack.
 */
public abstract class AudioProcThread extends Thread {
	public AudioRecord m_AudioRecordPt;
	public int m_ExitFlag = 0;
	private AudioTrack m_AudioTrackPt;
	private int m_FrameLen;

	public int Init(Context ctx, int samplingRate) {
		m_FrameLen = samplingRate / 50;
		int recordSize = AudioRecord.getMinBufferSize(samplingRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		m_AudioRecordPt = new AudioRecord(MediaRecorder.AudioSource.MIC, samplingRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(recordSize, m_FrameLen * 2));
		int playSize = AudioTrack.getMinBufferSize(samplingRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		m_AudioTrackPt = new AudioTrack(AudioManager.STREAM_MUSIC, samplingRate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, Math.max(playSize, m_FrameLen * 2), AudioTrack.MODE_STREAM);
		return m_AudioRecordPt.getState() == AudioRecord.STATE_INITIALIZED ? 0 : -1;
	}

	public void SetUseWebRtcAecm(int isUseCNGMode, int echoMode, int delay) {
	}

	public void SetUseWebRtcNsx(int policyMode) {
	}

	public void SetSpeexPprocOther(int isUseOther, int isUseVad, int vadProbStart, int vadProbCont, int isUseAgc,
			int agcLevel, int agcIncrement, int agcDecrement, int agcMaxGain) {
	}

	public abstract int UserInit();

	public abstract int UserProcess();

	public abstract int UserDestroy();

	public abstract int UserReadInputFrame(short[] pcmIn, short[] pcmResult, int voiceActSts, byte[] speexIn,
			long speexInLen, int speexNeedTrans);

	public abstract void UserWriteOutputFrame(short[] pcmOut, byte[] speexOut, HTLong speexOutLen);

	public abstract void UserGetPcmOutputFrame(short[] pcmOut);

	@Override
	public void run() {
		if (UserInit() == 0 && m_AudioRecordPt != null) {
			try {
				m_AudioRecordPt.startRecording();
				m_AudioTrackPt.play();
				short[] in = new short[m_FrameLen];
				short[] out = new short[m_FrameLen];
				HTLong outLen = new HTLong();
				long due = System.currentTimeMillis();
				while (m_ExitFlag == 0 && UserProcess() == 0) {
					// one frame each 20 ms, as a device's microphone gives them
					due += 20;
					Thread.sleep(Math.max(0, due - System.currentTimeMillis()));
					if (m_AudioRecordPt.read(in, 0, in.length) <= 0) {
						break;
					}
					UserReadInputFrame(in, in.clone(), 1, null, 0, 0);
					Arrays.fill(out, (short) 0);
					UserWriteOutputFrame(out, null, outLen);
					m_AudioTrackPt.write(out, 0, out.length);
					UserGetPcmOutputFrame(out);
				}
			} catch (IllegalStateException | InterruptedException e) {
				// the recorder was released from outside while the loop ran
			}
			m_AudioRecordPt.release();
			m_AudioTrackPt.release();
		}
		UserDestroy();
	}
}
