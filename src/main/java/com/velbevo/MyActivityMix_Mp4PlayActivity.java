/*
 * Plays one local recording. onCreate reads the "path" extra, shows the file name as the title,
 * binds a local file player core to the surface view and starts playback. The back area finishes
 * the screen, and onDestroy releases the player.
 */
package com.velbevo;

import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.Player.Core.PlayerLocalFileCore;
import com.sylato.base.BaseActivity;
import com.wise.dedian.R;

import java.io.File;

/**
 * Plays one local recording (extra "path") of a camera (extra "dev_uid") through the player's
 * local file core.
 */
public class MyActivityMix_Mp4PlayActivity extends BaseActivity {
	private PlayerLocalFileCore mPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mylayout_m20210508_mp4_play);
		String path = getIntent().getStringExtra("path");
		((TextView) findViewById(R.id.title)).setText(new File(path).getName());
		findViewById(R.id.left_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mPlayer = new PlayerLocalFileCore(this);
		// The file and the surface must be set before Play is called.
		mPlayer.InitParam(path, (SurfaceView) findViewById(R.id.mp4_surface));
		mPlayer.Play();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPlayer.Release();
	}
}
