/*
 * Wraps Universal Image Loader behind a lazily created singleton. The display methods show one
 * placeholder while loading, for an empty URI and on failure, decoding to RGB_565 and caching on
 * disc. initImageLoader sets a memory cache of one eighth of the app memory class, an unlimited
 * disc cache with MD5 file names under the keeper save folder, and newest-first task order. Two
 * helpers read a cached file directly or fetch a drawable over the network.
 */
package com.sylato.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.base.AntsImageDownloader;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class ImageLoaderHelper {

		private static ImageLoaderHelper instance = null;
		/**
		 * The null check and creation both sit inside the class lock, so every call synchronizes.
		 * The inner block re-enters the same monitor.
		 */
		public static ImageLoaderHelper getInstance() {

			synchronized (ImageLoaderHelper.class) {

				if (instance == null) {

					synchronized (ImageLoaderHelper.class) {

						instance = new ImageLoaderHelper();
					}
				}
				return instance;
			}
		}
		
		public void displayImage(String url, ImageView imageView,int defaultPic) {
			// RGB_565 uses half the memory of ARGB_8888 and drops alpha. EXACTLY_STRETCHED scales
			// the image to the target size, enlarging it if needed. Unlike the Drawable overload,
			// this one does not check isInited, so initImageLoader must have run first.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(defaultPic)
					.showImageForEmptyUri(defaultPic)
					.showImageOnFail(defaultPic)
					.cacheOnDisc(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(url, imageView,options);
		}
		
		public void displayImage(String url, ImageView imageView,Drawable pic) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(pic)
					.showImageForEmptyUri(pic)
					.showImageOnFail(pic)
					.cacheOnDisc(true).considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			if(!ImageLoader.getInstance().isInited()){
				initImageLoader(MyActivityMix_UbiaApplication.getInstance().getApplicationContext());
			}
			ImageLoader.getInstance().displayImage(url, imageView,options);
			
			
		}
		
		
		public static void initImageLoader(Context context){
		    int memClass;
			if (Build.VERSION.SDK_INT >= 5) {
				ActivityManager  am = (ActivityManager) context
						.getSystemService(Context.ACTIVITY_SERVICE);
				
				// getMemoryClass is in megabytes, so a 64 MB class gives 8, which is 8388608
				// bytes. Integer division makes any class below 8 give a cache size of 0.
				memClass = am.getMemoryClass()/8;
				memClass *= 1024*1024;
			} else {
				memClass = 3;	
				memClass *= 1024*1024;
			}
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.memoryCacheSize(memClass)
			.denyCacheImageMultipleSizesInMemory()
			 .imageDownloader(new AntsImageDownloader(context))
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
		    .discCache(new UnlimitedDiscCache(new File(MyActivityMix_UbiaApplication.UPDATE_KEEPER_SAVE_URL)))
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
			ImageLoader.getInstance().init(config);
		}
		
		
		/**
		 * Finds the disc-cache file for the URI through the loader's cache and decodes it at full
		 * size. Returns null when the image is not cached or cannot be decoded.
		 */
		public Bitmap getCacheImageBitmap(String uri) {
			Bitmap bitmap = null;
			File file = DiscCacheUtil.findInCache(uri,
					ImageLoader.getInstance().getDiscCache());
			if (file != null) {
				bitmap = BitmapFactory.decodeFile(file.getPath());
			}
			return bitmap;
		}
		
		/**
		 * Opens and reads the URL on the calling thread. An IOException is logged and gives a null
		 * Drawable.
		 */
		public Drawable loadImageFromNetwork(String url){ 
			Drawable drawable = null;
			try{ 
				drawable = Drawable.createFromStream(new URL(url).openStream(), "image.jpg"); 
			}catch(IOException e){ 
			    LogHelper.d("test", e.getMessage());
			}

		 
		   if(null == drawable){
			   LogHelper.d("test", "null drawable");
		   }else{
			   LogHelper.d("test", "not null drawable");

		   }

			
			
			return   drawable;

		}
		
	
}
