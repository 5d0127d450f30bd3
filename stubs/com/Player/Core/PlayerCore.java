package com.Player.Core;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stand-in for the camera SDK's player, which connects to a camera in the vendor's native library,
 * decodes its stream and draws the frames. Here Play() connects and logs in to the camera as
 * PlayerClient does (through the "player.relay" setting, or the address of an IP node) and holds
 * that connection while playing; PTZ commands go down it as text lines "ptz <cmd> <speed>". States:
 * 1 connecting, 2 playing (connected; no frame is ever drawn, there is no decoder here),
 * 3 connect failed (the camera can't be reached: no relay set, nothing listening, or the camera
 * closed the connection), 4 stopped, 6 paused. It also holds the display settings, state flags and
 * hardware-decode choice that the app's decode, display, HLS and recording classes read and set.
 */
public class PlayerCore {
	public static final int STATE_CONNECTING = 1;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_FAIL = 3;
	public static final int STATE_STOP = 4;
	public static final int STATE_PAUSE = 6;

	private volatile int state = 0;
	private volatile Socket socket;
	// counts Play() calls: only the latest one's connection sets the state
	private int attempt;
	private String connParams = "";
	private boolean voicePause = true;

	/** Whether recordings are muxed through the ffmpeg command queue (true) or the file muxer. */
	public static boolean isNewRecordMode = false;
	/** Threads a software decoder may use. */
	public static int decodeCpuNums = 2;

	public boolean ThreadisTrue = false;
	public boolean IsPausing = false;
	public boolean isHaveVideodata = false;
	public boolean bCleanLastView = true;
	/** 1: the frame bitmap is RGB_565 at the size sent. */
	public int DisplayMode = 0;
	/** 1: RGB_565 frames, else ARGB_8888. */
	public int FMT_RGB = 0;
	public RecodeVideoListener setRecodeVideoListener;
	public SupportHardDecodeInterface supportHardDecodeInterface;
	private boolean openLog;
	private boolean openFFmpegLog;
	private boolean hardwareDecode;

	public PlayerCore(Context context) {
	}

	/** Which camera to play: the node's connection string ("umid=.." or "ip=..&port=..", then user, pwd, ch). */
	public void InitParam(String connParams, int route) {
		this.connParams = connParams;
		if (param("umid") != null) {
			PlayerClient.logins.put(param("umid"), new String[] {param("user"), param("pwd")});
		}
	}

	public synchronized void Play() {
		if (state == STATE_CONNECTING || state == STATE_PLAYING) {
			return;
		}
		state = STATE_CONNECTING;
		ThreadisTrue = true;
		final int mine = ++attempt;
		new Thread("PlayerCore " + connParams) {
			@Override
			public void run() {
				try {
					Socket s = param("ip") != null
							? PlayerClient.login(PlayerClient.connect(param("ip"), Integer.parseInt(param("port"))), "", param("user"), param("pwd"))
							: PlayerClient.connectUmid(param("umid"), param("user"), param("pwd"));
					synchronized (PlayerCore.this) {
						if (attempt != mine || state != STATE_CONNECTING) {
							s.close();
							return;
						}
						socket = s;
						state = STATE_PLAYING;
					}
					// the camera's stream: read until it closes the connection
					while (s.getInputStream().read() >= 0) {
					}
					synchronized (PlayerCore.this) {
						if (socket == s) {
							socket = null;
							state = STATE_FAIL;
						}
					}
				} catch (IOException | RuntimeException e) {
					synchronized (PlayerCore.this) {
						if (attempt == mine && state == STATE_CONNECTING) {
							state = STATE_FAIL;
						}
					}
				}
			}
		}.start();
	}

	public synchronized void Stop() {
		state = STATE_STOP;
		ThreadisTrue = false;
		IsPausing = false;
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
			socket = null;
		}
	}

	/** Pauses a playing recording (state 6), keeping the connection; Resume() plays on. */
	public synchronized void Pause() {
		if (state == STATE_PLAYING) {
			state = STATE_PAUSE;
			IsPausing = true;
		}
	}

	public synchronized void Resume() {
		if (state == STATE_PAUSE) {
			state = STATE_PLAYING;
			IsPausing = false;
		}
	}

	public int GetPlayerState() {
		return state;
	}

	public void SetPtz(int cmd, int speed) {
		Socket s = socket;
		if (s == null) {
			return;
		}
		try {
			OutputStream out = s.getOutputStream();
			out.write(("ptz " + cmd + " " + speed + "\n").getBytes());
			out.flush();
		} catch (IOException e) {
			// the connection dropped; the reader thread reports it
		}
	}

	public boolean GetIsVoicePause() {
		return voicePause;
	}

	public void SetVoicePause(boolean pause) {
		voicePause = pause;
	}

	/** A handle of the camera connection while playing, else 0. */
	public long getCamreaHandler() {
		Socket s = socket;
		return s == null ? 0 : System.identityHashCode(s);
	}

	/** Hears each shown frame while a recording takes them. */
	public interface RecodeVideoListener {
		void record(boolean recording, Bitmap frame);
	}

	/** Hears whether the device decodes the stream's codec in hardware (5: type 0, 6: type 4). */
	public interface SupportHardDecodeInterface {
		void isSupportHardDecode(int type, boolean supported);
	}

	public boolean GetOpenLog() {
		return openLog;
	}

	public boolean GetOpenFFmpegLog() {
		return openFFmpegLog;
	}

	public boolean isHardwareDecode() {
		return hardwareDecode;
	}

	/** Turns hardware decoding on or off; surface is the view it would draw into. */
	public void setHardwareDecode(boolean hardwareDecode, SurfaceView surface) {
		this.hardwareDecode = hardwareDecode;
	}

	private String param(String name) {
		for (String pair : connParams.split("&")) {
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}
}
