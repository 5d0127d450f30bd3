package com.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import com.Player.Core.PlayerCore;
import com.sylato.MyActivityMix_UbiaApplication;
import com.video.hls.HlsDecode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

// The two classes load the vendor's libraries in their static blocks; instrumented, that load is a no-op.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.stream.FileDownloadParser", "com.video.hls"})
public class RecordedFilePlayTest {

	/** Frames the native parser hands back: raw PCM is played, coded audio has no decoder and is dropped. */
	@Test
	public void parsedAudioFramesArePlayedUntilTheEnd() throws Exception {
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
		List<FileDownloadParser.STATE> states = new ArrayList<FileDownloadParser.STATE>();
		FileDownloadParser parser = new FileDownloadParser();
		parser.InitParam("http://127.0.0.1:9/record.dat", new ImageView(MyActivityMix_UbiaApplication.get()));
		parser.SetGetPlayStateCallBack(states::add);

		parser.decodeFrameSuccess(1, 4, new byte[] {1, 2, 3, 4, 99}, 3, 8, 1);
		parser.decodeFrameSuccess(1, 2, new byte[] {7, 7}, 1, 8, 1);
		parser.decodeFrameSuccess(1, 2, new byte[] {5, 6}, 5, 8, 1);
		assertEquals(FileDownloadParser.STATE.PLAY, parser.GetPlayState());
		parser.decodeFrameFail(255);
		for (int i = 0; i < 100 && parser.GetPlayState() != FileDownloadParser.STATE.STOP; i++) {
			Thread.sleep(50);
		}
		assertEquals(FileDownloadParser.STATE.STOP, parser.GetPlayState());
		assertEquals(FileDownloadParser.STATE.STOP, states.get(states.size() - 1));
		assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, played.toByteArray());
		ShadowAudioTrack.resetTest();
	}

	@Test
	public void hlsFramesAreHeldWhileASeekIsPending() {
		PlayerCore core = new PlayerCore(MyActivityMix_UbiaApplication.get());
		core.isHaveVideodata = true;
		HlsDecode hls = new HlsDecode(core);
		hls.Seek(12);
		assertEquals(12000, hls.GetiPTS());
		assertNull(hls.GetNextVideoFrame());
		assertNull(hls.GetNextAudioFrame());
		assertFalse(core.isHaveVideodata);
	}
}
