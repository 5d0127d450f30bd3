/*
 * Tests the local file player core under Robolectric. Helpers build MP4 boxes byte by byte and
 * write them to the activity's files directory, so GetMp4FileInfo parses a real box tree. Playback
 * runs on Robolectric's shadow media classes, which are fed with info registered for each path.
 * The cases cover parsed file info, info read through the extractor, files that give no info, a
 * missing file at play, and a stop that must hold while the surface is destroyed and recreated.
 */
package com.Player.Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.Player.Source.TMp4FileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
public class PlayerLocalFileCoreTest {

	/**
	 * A box is a big-endian 4-byte size that counts the 8 header bytes, then the 4-byte type, then
	 * the content. For example, box("free") is 8 bytes: 0,0,0,8 followed by "free".
	 */
	static byte[] box(String type, byte[]... parts) {
		ByteArrayOutputStream content = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			content.write(p, 0, p.length);
		}
		return ByteBuffer.allocate(8 + content.size()).putInt(8 + content.size()).put(type.getBytes())
				.put(content.toByteArray()).array();
	}

	/**
	 * Each value is written as 4 big-endian bytes, so ints(0, 0) gives eight zero bytes.
	 */
	static byte[] ints(int... values) {
		ByteBuffer b = ByteBuffer.allocate(values.length * 4);
		for (int v : values) {
			b.putInt(v);
		}
		return b.array();
	}

	/** A track of the given handler: tkhd (v0, size at 76), mdhd (v0), hdlr, stsz. */
	static byte[] trak(String handler, int width, int height, int timescale, int duration, int samples) {
		// Width and height are stored as 16.16 fixed point with no fraction, so 1280 is written as
		// 1280 << 16.
		byte[] tkhd = new byte[84];
		ByteBuffer.wrap(tkhd).putInt(76, width << 16).putInt(80, height << 16);
		// The mdhd content is version and flags, creation time, modification time, timescale,
		// duration and language. The hdlr content puts the handler type after two zero ints and
		// ends with an empty name. The stsz content gives a sample size of 0 and then the sample
		// count.
		return box("trak", box("tkhd", tkhd),
				box("mdia", box("mdhd", ints(0, 0, 0, timescale, duration, 0)),
						box("hdlr", ints(0, 0), handler.getBytes(), ints(0, 0, 0), new byte[1]),
						box("minf", box("stbl", box("stsz", ints(0, 0, samples))))));
	}

	static File write(Activity activity, String name, byte[]... boxes) throws Exception {
		File f = new File(activity.getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			for (byte[] b : boxes) {
				out.write(b);
			}
		}
		return f;
	}

	@Test
	public void playsLocalFileAndReadsItsInfo() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The sound track comes before the video track, so the parser has to pass over it to find
		// the video values.
		File mp4 = write(activity, "clip.mp4", box("ftyp", "isom".getBytes(), ints(0)), box("free"),
				box("moov", box("mvhd", new byte[100]), trak("soun", 0, 0, 8000, 240000, 235),
						trak("vide", 1280, 720, 90000, 2700000, 750)));
		PlayerLocalFileCore core = new PlayerLocalFileCore(activity);
		TMp4FileInfo info = core.GetMp4FileInfo(mp4.getPath());
		// The video track gives these numbers: 2700000 / 90000 = 30 s, which is 30000 ms, and 750
		// samples / 30 s = 25 fps.
		assertEquals(25, info.fps);
		assertEquals(750, info.totalframenum);
		assertEquals(30000, info.totaltime);
		assertEquals(1280, info.width);
		assertEquals(720, info.height);
		assertEquals(25, core.OriginFrameRate);
		assertEquals(1.0f, core.Speed, 0f);

		// Duration 30000 is registered with both shadows for this path, because they only answer
		// for data registered beforehand.
		ShadowMediaMetadataRetriever.addMetadata(mp4.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
		core.InitParam(mp4.getPath(), new SurfaceView(activity));
		core.Play();
		assertEquals(1, core.GetPlayerState());
		// With 50 passed in, the reported duration is 15000, half of the 30000 registered.
		core.ControlMp4PlaySpeed(50);
		assertEquals(15000, core.getDuration());
		core.Pause();
		assertEquals(6, core.GetPlayerState());
		core.Release();
		assertEquals(0, core.GetPlayerState());
	}

	@Test
	public void extractorInfoKeepsTheFileLength() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File mp4 = write(activity, "ex.mp4", new byte[1]);
		MediaFormat format = MediaFormat.createVideoFormat("video/avc", 640, 360);
		format.setInteger(MediaFormat.KEY_FRAME_RATE, 15);
		format.setLong(MediaFormat.KEY_DURATION, 12_000_000L);
		ShadowMediaExtractor.addTrack(DataSource.toDataSource(mp4.getPath()), format, new byte[0]);
		PlayerLocalFileCore core = new PlayerLocalFileCore(activity);
		core.InitParam(mp4.getPath(), new SurfaceView(activity));
		TMp4FileInfo info = core.GetMp4FileInfoEx();
		assertEquals(15, info.fps);
		assertEquals(12000, info.totaltime);
		assertEquals(640, info.width);
	}

	@Test
	public void noInfoWithoutFileOrVideoTrack() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PlayerLocalFileCore core = new PlayerLocalFileCore(activity);
		// Each of these gives null: an empty path, a file that does not exist, a moov with only a
		// sound track, and a moov header that claims 4000 bytes but is followed by only 20.
		assertNull(core.GetMp4FileInfo(""));
		assertNull(core.GetMp4FileInfo(new File(activity.getFilesDir(), "none.mp4").getPath()));
		File audioOnly = write(activity, "a.mp4", box("moov", trak("soun", 0, 0, 8000, 8000, 50)));
		assertNull(core.GetMp4FileInfo(audioOnly.getPath()));
		File cut = write(activity, "cut.mp4", ints(4000), "moov".getBytes(), new byte[20]);
		assertNull(core.GetMp4FileInfo(cut.getPath()));
	}

	/**
	 * A one-byte file with registered media info is enough for the shadow player to prepare it.
	 */
	static PlayerLocalFileCore playable(Activity activity, String name, SurfaceView view) throws Exception {
		File mp4 = write(activity, name, new byte[1]);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp4.getPath()), new ShadowMediaPlayer.MediaInfo(30000, 0));
		PlayerLocalFileCore core = new PlayerLocalFileCore(activity);
		core.InitParam(mp4.getPath(), view);
		return core;
	}

	@Test
	public void missingFileIsNotStarted() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File gone = new File(activity.getFilesDir(), "gone.mp4");
		// The shadow player throws this IOException when the path is set, so the core stays in
		// state 0 with duration 0.
		ShadowMediaPlayer.addException(DataSource.toDataSource(gone.getPath()), new IOException("no file"));
		PlayerLocalFileCore core = new PlayerLocalFileCore(activity);
		core.InitParam(gone.getPath(), new SurfaceView(activity));
		core.Play();
		assertEquals(0, core.GetPlayerState());
		assertEquals(0, core.getDuration());
	}

	@Test
	public void stoppedPlayerStaysStoppedWhenTheSurfaceComesBack() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SurfaceView view = new SurfaceView(activity);
		PlayerLocalFileCore core = playable(activity, "s.mp4", view);
		core.Play();
		core.Stop();
		// Runs every callback the core registered on the view's holder, destroying the surface and
		// then recreating it.
		for (SurfaceHolder.Callback c : Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceDestroyed(view.getHolder());
			c.surfaceCreated(view.getHolder());
		}
		assertEquals(0, core.GetPlayerState());
	}
}
