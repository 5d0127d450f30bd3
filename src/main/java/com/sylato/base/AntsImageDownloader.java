package com.sylato.base;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * The app's image downloader for ImageLoaderHelper: http(s), file, content, assets and drawable URIs.
 */
public class AntsImageDownloader extends BaseImageDownloader {

	/**
	 * Adds nothing to BaseImageDownloader's handling of URI schemes.
	 */
	public AntsImageDownloader(Context context) {
		super(context);
	}
}
