/*
 * Saves a camera snapshot bitmap as a JPEG, either as a plain file under the app's DCIM or
 * door-bell folders or, under Android 10+ scoped storage, through a pending MediaStore row that is
 * published after the write. The constructor fixes the bitmap, device, context and handler once.
 * Each save method then builds a folder from a base path plus the device UID, names the file by
 * time or timestamp, and writes it. File writes go through saveImage, which compresses on a
 * ThreadUtil worker, blocks on a latch, and registers the path with MediaStore. Results reach the
 * caller as SAVEPHOTOSUCCESS or SAVEPHOTOFAILED handler messages; static helpers rotate bitmaps,
 * delete door-bell images, request album rescans and copy files into MediaStore.
 */
package com.sylato.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.Log;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

public class SavePhoto {

	/**
	 * Values placed in Message.what; the receiving handler tells success from failure by these
	 * codes alone.
	 */
	public static final int SAVEPHOTOSUCCESS = 98;
	public static final int SAVEPHOTOFAILED = 99;
	
	/**
	 * The bitmap every save method writes, set once in the constructor and possibly the rotated
	 * bitmap returned by rotateBitmap rather than the one passed in.
	 */
	private Bitmap saveimg;
	/**
	 * May stay null when the constructor gets null, but savePhoto, savePhotoToSystem,
	 * saveImageToGallery2 and saveImageToGalleryQ read device.UID, so those need a non-null
	 * device.
	 */
	private DeviceInfo  device;
	/**
	 * Optional; every send below is guarded by a null check, so a null handler just means no
	 * result messages.
	 */
	private Handler handler;
	private  Context context;
	/**
	 * Rotation happens only when device is non-null and getFgCmosFlip90() returns 1; then a
	 * 1280x720 frame is stored as 720x1280. In every other case the bitmap is kept as given.
	 */
	public SavePhoto(Bitmap saveimg,  DeviceInfo device,Context context, Handler handler) {
		
		if(device != null ){
			this.device = device;
			if(device.getFgCmosFlip90() == 1){
				this.saveimg = rotateBitmap(saveimg, 90);
			}
			else{
				this.saveimg = saveimg;
			}
		}else {
			this.saveimg = saveimg;
		}
		this.context = context;
		this.handler = handler;
	}

	public void savePhoto()
	{

		if (isSDCardValid())
		{
			// mkdirs also creates missing parents, so the DCIM base need not exist yet; a
			// SecurityException is swallowed and the save then fails at the file write instead.
			File dir = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + this.device.UID + "/");
			Log.i("IOTCamera", "抓图："+dir.getAbsolutePath());
			if (!dir.exists())
			{
				try
				{
					dir.mkdirs();
				}
				catch (SecurityException e)
				{
					
				}
			}
			String strFinalPath = dir.getAbsoluteFile() + "/"
					+ getFileNameWithTime();
			// saveImage blocks until the worker has finished, so by this point the JPEG either
			// exists on disk or the failure message is sent at once.
			if (saveimg != null && saveImage(strFinalPath, saveimg))
			{
		        String[] paths = new String[] {strFinalPath};
				String[] mimeType = new String[] { "image/*" };
				
				// Success is only reported from this callback, after the media scanner has
				// processed the path, so the receiver hears of the photo once the scan completes
				// rather than right after the write.
				MediaScannerConnection.OnScanCompletedListener mediaScanCompletedListener = new MediaScannerConnection.OnScanCompletedListener()
				{
				      public void onScanCompleted(String path, Uri uri)
				      {
				          Log.i("ExternalStorage", "Scanned " + path + ":");
			                if (handler != null)
			    			{
			                	Message msg = handler.obtainMessage();
			            		msg.what = SavePhoto.SAVEPHOTOSUCCESS;
			            		handler.sendMessage(msg);
			    			}
				      }
				};
				MediaScannerConnection.scanFile(context, paths, mimeType, mediaScanCompletedListener);
			}
			else
			{
				if (handler != null)
    			{
                	Message msg = handler.obtainMessage();
            		msg.what = SavePhoto.SAVEPHOTOFAILED;
            		handler.sendMessage(msg);
    			}
			}
		}
		else
		{
			if (handler != null)
			{
        		Message msg = handler.obtainMessage();
        		msg.what = SavePhoto.SAVEPHOTOFAILED;
        		handler.sendMessage(msg);
			}
		}
	}
	
	public void savePhotoToSystem()
	{
		if (isSDCardValid())
		{
			// With the preference true and a non-NVR device, the photo goes straight into the DCIM
			// base instead of the per-UID folder.
			Boolean isSaveToSystem=PreferenceUtil.getInstance().getBoolean("IS_SAVETOSYSTEM",false);
			File dir = null;
			
			// NVR hosts and channels get a channel subfolder, e.g. base + UID + "/" + channel +
			// "/", and the preference is ignored for them.
			if(device.isNvrHost|| device.isNvr){

				 dir  = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + this.device.UID + "/"+ this.device.getiChannel()+"/");
			}else{
				dir = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + this.device.UID + "/");
				if(isSaveToSystem){
					dir = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL);
				}
			}
			// Creating the DCIM base first means the later mkdir of the UID folder, which does not
			// create parents, has a parent to work with.
			File dcimDir = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL+"/");
			Log.i("IOTCamera",isSaveToSystem+" isSaveToSystem 抓图："+dcimDir.getAbsolutePath());
			if (!dcimDir.exists())
			{
				Log.i("IOTCamera",isSaveToSystem+" dcim isSaveToSystem 文件夹不存在 抓图："+dcimDir.getAbsolutePath());
				try
				{
					dcimDir.mkdirs();
				}
				catch (SecurityException e)
				{
					Log.i("IOTCamera",isSaveToSystem+"dcim isSaveToSystem 文件夹不存在 抓图getMessage："+e.getMessage());
				}
			}
			if (!dir.exists())
			{
				Log.i("IOTCamera",isSaveToSystem+" isSaveToSystem 文件夹不存在 抓图："+dir.getAbsolutePath());
				try
				{
					dir.mkdirs();
				}
				catch (SecurityException e)
				{
					Log.i("IOTCamera",isSaveToSystem+" isSaveToSystem 文件夹不存在 抓图getMessage："+e.getMessage());
				}
			}
			// Ensures the per-UID folder exists even when dir points elsewhere. mkdir() does not
			// create missing parents, so this relies on the DCIM root made above.
			File uidDir = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL +  this.device.UID + "/");
			if (!uidDir.exists())
			{
				Log.i("IOTCamera",isSaveToSystem+" isSaveToSystem 文件夹不存在 抓图："+dir.getAbsolutePath());
				uidDir.mkdir();
			}
			String strFinalPath = dir.getAbsoluteFile() + "/"
					+ getFileNameWithTime();
			// Returns without any handler message, so a caller waiting on SAVEPHOTOSUCCESS or
			// SAVEPHOTOFAILED gets neither when the bitmap is null or recycled.
			if(saveimg == null || saveimg.isRecycled() ){
				LogHelper.v("IOTCamera", "this.bitmap is  null------------------");
				return;
			}
			if(android.os.Build.VERSION.SDK_INT >= 29){
				Environment.isExternalStorageLegacy();
			}
			// Unlike savePhoto, success is sent immediately with no media scan; saveImage itself
			// registers the file through addImageGallery.
			if (this.saveimg != null && saveImage(strFinalPath, this.saveimg))
			{
				if (handler != null)
    			{
                	Message msg = handler.obtainMessage();
            		msg.what = SavePhoto.SAVEPHOTOSUCCESS;
            		handler.sendMessage(msg);
    			}
			}
			else
			{
				if (handler != null)
    			{
                	Message msg = handler.obtainMessage();
            		msg.what = SavePhoto.SAVEPHOTOFAILED;
            		handler.sendMessage(msg);
    			}
			}
		}
		else
		{
			if (handler != null)
			{
        		Message msg = handler.obtainMessage();
        		msg.what = SavePhoto.SAVEPHOTOFAILED;
        		handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Returns true unconditionally, so every caller takes its save branch.
	 */
	private boolean isSDCardValid()
	{
		return true;
	}

	/**
	 * Builds IMG_ + yyyyMMdd + _ + HHmmss + .jpg with each field zero-padded to two digits; month
	 * 3, day 5, 9:07:03 give IMG_<year>0305_090703.jpg. Milliseconds are read but not appended, so
	 * two calls within one second give the same name, and FileOutputStream with append false
	 * overwrites the earlier file.
	 */
	private String getFileNameWithTime()
    { 
		Calendar c=Calendar.getInstance();
		int year=c.get(Calendar.YEAR); 
		// Calendar.MONTH is zero-based, hence the +1 so January prints as 01.
		int month=c.get(Calendar.MONTH)+1;
		int date=c.get(Calendar.DATE);
		int hour=c.get(Calendar.HOUR_OF_DAY);
		int minute=c.get(Calendar.MINUTE);
		int second=c.get(Calendar.SECOND);
		int millisecond=c.get(Calendar.MILLISECOND);
		
		StringBuffer sb = new StringBuffer();
		sb.append("IMG_");
		sb.append(year);
		if (month < 10) {
			sb.append('0');
		}
		sb.append(month);
		if (date < 10) {
			sb.append('0');
		}
		sb.append(date);
		sb.append('_');
		if (hour < 10) {
			sb.append('0');
		}
		sb.append(hour);
		if (minute < 10) {
			sb.append('0');
		}
		sb.append(minute);
		if (second < 10) {
			sb.append('0');
		}
		sb.append(second);
		if(android.os.Build.VERSION.SDK_INT >= 29){
			if(!Environment.isExternalStorageLegacy()){
				return sb.append(".jpg").toString(); 
			}
		}
		return sb.append(".jpg").toString();
    }

	/**
	 * Inserts a pending image row under DCIM/<UID>/, writes the bitmap scaled to width 1920
	 * through the row's output stream, then clears the pending flag to publish it. On any failure
	 * the row is deleted and false is returned.
	 */
	public boolean saveImageToGallery2(Context context, String fileName, Bitmap bmp) {
		// 首先保存图片
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/" + device.UID + "/");
		values.put(MediaStore.Images.Media.DISPLAY_NAME,getFileNameWithTime());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
		values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
		values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis());
		// The row carries an expiry time while pending; the update below nulls DATE_EXPIRES so the
		// published row does not expire.
		values.put(MediaStore.Images.Media.DATE_EXPIRES, System.currentTimeMillis());
		// 标记为待写入，写完后再公开
		values.put(MediaStore.Images.Media.IS_PENDING, 1);
		ContentResolver resolver = context.getContentResolver();
		// 返回图片的uri
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// 文件保存操作
		try {
			try {
				int w = bmp.getWidth();
				int h = bmp.getHeight();
				// 获得返回的文件描述，其实图片保存就是将bitmap写进去
				OutputStream os = resolver.openOutputStream(uri);
				// Height keeps the aspect ratio and is truncated: a 1280x720 source becomes
				// 1920x1080, a 1000x333 source becomes 1920x639.
				Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, 1920, (int) (1920 * ((float) h / w)),  true);
				// 保存方式JPG
				bmp2.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
				os.close();
				bmp2.recycle();
			} catch (Exception e) {
				e.printStackTrace();
				// not published: the row is deleted below
				throw e;
			}
			// 操作结束后，把进行一下清空和完成工作
			values.clear();
			// Video.Media.IS_PENDING is the same MediaColumns column, so this clears the image
			// row's pending flag.
			values.put(MediaStore.Video.Media.IS_PENDING, 0);
			values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
			// 更新field，至此就可以在相册里面看到这张图了
			resolver.update(uri, values, null, null);
		} catch (Exception e) {
			// 删除失败的文件
			resolver.delete(uri, null);
			Log.d("Exception",e.toString());
			return false;
		}
		return true;
	}
	/**
	 * Writes the JPEG on a ThreadUtil worker and waits for it: returns true only once the file is
	 * written, false when the write fails.
	 */
	private boolean saveImage(final String path,final Bitmap bmp) {
		// A null or empty path returns false before any worker is started.
		if (path == null || path.length() <= 0) {
			return false;
		}
		// The one-element array lets the anonymous Runnable hand its result back; the latch with
		// count one lets the caller wait for exactly one worker run.
		final boolean[] saved = new boolean[1];
		final CountDownLatch written = new CountDownLatch(1);

		try
		{
			Log.i("IOTCamera"," isSaveToSystem 文件   抓图："+path);

				final int width = bmp.getWidth();
				final int height = bmp.getHeight();
            // Narrow frames are upscaled to width 1920 with the same aspect ratio, e.g. 640x360 is
            // saved as 1920x1080; frames 1920 or wider are written at their own size.
            if (width < 1920) {
                ThreadUtil.INST.execute(new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(path, false);
                            // 宽度不足1920时按比例放大后保存
                            Bitmap bmp2 = Bitmap.createScaledBitmap(bmp, 1920, (int) (1920 * ((float) height / width)),  true);
                            bmp2.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            // Set right after the stream is closed, so an exception later in
                            // recycle or addImageGallery still leaves the result true because the
                            // file is already written.
                            saved[0] = true;
                            bmp2.recycle();
                            addImageGallery( new File(path) );
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            // Counted down in finally so the waiting caller is released on failure
                            // as well as success.
                            written.countDown();
                        }
                    }
                });
            } else {
                ThreadUtil.INST.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Same write as above, without scaling, and the caller's bitmap is not
                        // recycled here.
                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(path, false);
                            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                            out.flush();
                            out.close();
                            saved[0] = true;
                            addImageGallery( new File(path) );
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            written.countDown();
                        }
                    }
                });
            }
			// Blocks the calling thread until the worker finishes; an interrupt is caught below
			// and the method returns whatever saved holds, usually false.
			written.await();
		}
		catch (Exception e)
		{
		System.out.println("saveImage(.): " + e.getMessage());
		}
		// The countDown/await pair gives a happens-before edge, so the worker's write to saved[0]
		// is visible here.
		return saved[0];
	}

	/**
	 * Synchronous variant at JPEG quality 10 that writes on the calling thread; it returns true
	 * only after flush and close succeed.
	 */
	private boolean saveVideoSnapImage(String path, Bitmap bmp)
	{
		if (path != null && path.length() > 0)
		{
			FileOutputStream out = null;
			try
			{
				out = new FileOutputStream(path, false);
				bmp.compress(Bitmap.CompressFormat.JPEG, 10, out);

				out.flush();
				out.close();
				return true;
			} catch (Exception e)
			{
				System.out.println("saveImage(.): " + e.getMessage());
			} finally
			{
				try
				{
					if (out != null)
					{
						out.close();
					}
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		return false;
	}

	/**
	 * Registers the absolute file path in the MediaStore images table via the DATA column; it runs
	 * on the saveImage worker and does nothing when context is null.
	 */
	private void addImageGallery(File file)
	{
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		if(context != null)
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	public void savePhotoToDCIM()
	{
		if (isSDCardValid())
		{
			// The DCIM base itself; mkdir does not create missing parents, unlike the mkdirs used
			// elsewhere.
			File dir = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL);
			if (!dir.exists())
			{
				try
				{
					dir.mkdir();
				}
				catch (SecurityException e)
				{

				}
			}
			if(saveimg == null){
				return;
			}
			// Computed for both branches; in the scoped-storage branch it only serves as the path
			// handed to syncAlbum, since the MediaStore row gets its own name.
			String strFinalPath = dir.getAbsoluteFile() + "/"
					+ getFileNameWithTime();
			boolean isUseSystem = false;

			// Scoped storage applies on API 29+ unless the app still has legacy external storage;
			// only then is MediaStore used instead of a direct file write.
			if(android.os.Build.VERSION.SDK_INT >= 29 && !Environment.isExternalStorageLegacy()){
				isUseSystem = true;
			}
			if(isUseSystem){
				// getFileNameWithTime is called again here, so if the second changes in between,
				// this display name can differ from strFinalPath. saveImageToGalleryQ places the
				// row under DCIM/<UID> and recycles saveimg on success.
				if (saveImageToGalleryQ(context, getFileNameWithTime(), saveimg, "image/jpg", Environment.DIRECTORY_DCIM)) {
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = SavePhoto.SAVEPHOTOSUCCESS;
						handler.sendMessage(msg);
					}
					// The album rescan is requested after the success message has already been
					// sent.
					syncAlbum(context, strFinalPath, dir);
				} else {
					if (handler != null) {
						Message msg = handler.obtainMessage();
						msg.what = SavePhoto.SAVEPHOTOFAILED;
						handler.sendMessage(msg);
					}
				}

			}else {
					// The direct file path: the file goes into the DCIM base itself, not a per-UID
					// folder.
					if (saveimg != null && saveImage(strFinalPath, saveimg))
				{
					if (handler != null)
	    			{
	                	Message msg = handler.obtainMessage();
	            		msg.what = SavePhoto.SAVEPHOTOSUCCESS;
	            		handler.sendMessage(msg);
	    			}
					syncAlbum(context, strFinalPath, dir);
				}
				else
				{
					if (handler != null)
	    			{
	                	Message msg = handler.obtainMessage();
	            		msg.what = SavePhoto.SAVEPHOTOFAILED;
	            		handler.sendMessage(msg);
	    			}
				}
			}

		}
		else
		{

			if (handler != null)
			{
				Message msg = handler.obtainMessage();
				msg.what = SavePhoto.SAVEPHOTOFAILED;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * From KitKat on, a scan request for the folder dir is broadcast. Older versions broadcast
	 * MEDIA_MOUNTED for the whole DCIM root. A null context skips the broadcast.
	 */
	public static void syncAlbum(Context context, String strFinalPath, File dir) {
		//通知相册更新
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.fromFile(dir));
			if(context!= null){
				context.sendBroadcast(intent);
			}
		} else {
			if(context!= null) {
				context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" +
								MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL)));
			}
		}
	}

	/**
	 * Removes <uid>/<timestamp>.jpg under the door-bell image folder. It returns quietly if the
	 * folder or the file is missing, and the result of delete() is ignored.
	 */
	public static void deletePhotoToSystem(String uid, int timestamp)
	{

		File dir = new File(MyActivityMix_UbiaApplication.DATA_DOOR_BELL_IMAGE_URL + uid + "/");
		{
			if (!dir.exists())
			{
				return ;
			}
			// The name is the decimal timestamp, e.g. 1700 gives <base><uid>/1700.jpg, matching
			// what saveDoorBellPhotoToSystem writes for the same number.
			String strFinalPath = dir.getAbsoluteFile() + "/"
					+ timestamp + ".jpg";

			File finalPath = new File(strFinalPath);
			if(!finalPath.exists())
				return ;
			finalPath.delete();
		}


		return ;
	}
	/**
	 * Writes <door-bell base><uid>/<timestamp>.jpg through saveImage. Only success is messaged: a
	 * null or recycled bitmap or a failed write sends nothing to the handler.
	 */
	public void saveDoorBellPhotoToSystem(String uid, long timestamp)
	{
		if (isSDCardValid())
		{
			File dir = new File(MyActivityMix_UbiaApplication.DATA_DOOR_BELL_IMAGE_URL + uid + "/");
			if (!dir.exists())
			{
				try
				{
					dir.mkdirs();
				}
				catch (SecurityException e)
				{

				}
			}
			String strFinalPath = dir.getAbsoluteFile() + "/"
					+ timestamp + ".jpg";
			LogHelper.d("截图保存 saveDoorBellPhotoToSystem  "+strFinalPath);
			if(saveimg == null || saveimg.isRecycled()){
				return;
			}

			if (saveimg != null && saveImage(strFinalPath, saveimg))
			{
				if (handler != null)
				{
					Message msg = handler.obtainMessage();
					msg.what = SavePhoto.SAVEPHOTOSUCCESS;
					handler.sendMessage(msg);
				}
			}

		}
	}

	/**
	 * Same as the long overload; an int timestamp yields the same decimal file name, so files
	 * saved here are the ones deletePhotoToSystem(uid, int) can find.
	 */
	public void saveDoorBellPhotoToSystem(String uid, int timestamp)
	{
		if (isSDCardValid())
		{
			File dir = new File(MyActivityMix_UbiaApplication.DATA_DOOR_BELL_IMAGE_URL + uid + "/");
			if (!dir.exists())
			{
				try
				{
					dir.mkdirs();
				}
				catch (SecurityException e)
				{

				}
			}
			String strFinalPath = dir.getAbsoluteFile() + "/"
					+ timestamp + ".jpg";
			LogHelper.d("截图保存 saveDoorBellPhotoToSystem  "+strFinalPath);
			if(saveimg == null || saveimg.isRecycled()){
				return;
			}

			if (saveimg != null && saveImage(strFinalPath, saveimg))
			{
				if (handler != null)
				{
					Message msg = handler.obtainMessage();
					msg.what = SavePhoto.SAVEPHOTOSUCCESS;
					handler.sendMessage(msg);
				}
			}

		}
	}

	/**
	 * A null bitmap is returned unchanged. Otherwise a new bitmap is built through the rotation
	 * matrix with filtering; a 90-degree turn swaps width and height, and the input bitmap is not
	 * recycled.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if(bitmap == null){
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
				matrix, true);
		return bitmap;
	}

	/**
	 * Copies an existing file into a pending MediaStore row at rootDir/folderName, publishes it on
	 * success and deletes the row on any exception. The target collection follows mimeType: any
	 * type containing IMAGE, case-insensitively, such as image/jpeg, goes to Images, and anything
	 * else, such as video/mp4, goes to Video.
	 */
	public static boolean copyFileToGalleryQ(Context  context, String fromFile, String imageFileName, String folderName, String mimeType,String rootDir){
		LogHelper.d("saveImageToGalleryQ","saveImageToGalleryQ mImageFileName:"+imageFileName );
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, rootDir + File.separator+ folderName);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME,imageFileName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
		values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis());
		values.put(MediaStore.MediaColumns.DATE_EXPIRES, System.currentTimeMillis());
		// 标记为待写入，写完后再公开
		values.put(MediaStore.MediaColumns.IS_PENDING, 1);
		ContentResolver resolver = context.getContentResolver();
		Uri uri;
		// Locale.ROOT keeps the uppercasing independent of the device language, so the contains
		// check behaves the same everywhere.
		if(mimeType.toUpperCase(Locale.ROOT).contains("IMAGE")){
			uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}else {
			uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		}

		LogHelper.d("fromFile:"+fromFile +"   toFile:"+uri );
		try {
			//输入流
			InputStream is =new FileInputStream(fromFile);
			//输出流
			ParcelFileDescriptor fd = context.getContentResolver()
					.openFileDescriptor(uri, "w");
			OutputStream os = new FileOutputStream(fd.getFileDescriptor());

			byte[] buffer = new byte[1024];
			int length = 0;
			// read returns -1 at end of file, which ends the loop; each pass copies at most 1024
			// bytes.
			while((length = is.read(buffer))>0){
				os.write(buffer, 0, length);
			}
			//关闭资源
			is.close();
			os.close();

			values.clear();
			values.put(MediaStore.MediaColumns.IS_PENDING, 0);
			values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
			// 更新field，至此就可以在相册里面看到这张图了
			resolver.update(uri, values, null, null);
			return  true;
		} catch (Exception e) {
			resolver.delete(uri, null);
			Log.d("Exception",e.toString());
			return  false;
		}
	}

	/**
	 * Same pending-row pattern as copyFileToGalleryQ, but always in the Images collection whatever
	 * mimeType says, with relative path rootDir/<UID>. After a successful write it recycles bmp,
	 * which is the instance's saveimg when called from savePhotoToDCIM.
	 */
	public  boolean saveImageToGalleryQ(Context context,String fileName, Bitmap bmp,String mimeType,String rootDir) {
		LogHelper.d("saveImageToGalleryQ","saveImageToGalleryQ");
		// 首先保存图片
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, rootDir+ File.separator + device.UID);
		values.put(MediaStore.MediaColumns.DISPLAY_NAME,fileName);
		values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
		values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis());
		values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis());
		values.put(MediaStore.MediaColumns.DATE_EXPIRES, System.currentTimeMillis());
		// 标记为待写入，写完后再公开
		values.put(MediaStore.MediaColumns.IS_PENDING, 1);
		ContentResolver resolver = context.getContentResolver();
		// 返回图片的uri
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// 文件保存操作
		try {
			try {
				// 获得返回的文件描述，其实图片保存就是将bitmap写进去
				OutputStream os = resolver.openOutputStream(uri);
				// 保存方式JPG
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);
				os.flush();
				os.close();
				bmp.recycle();
			} catch (Exception e) {
				e.printStackTrace();
				// not published: the row is deleted below
				throw e;
			}
			// 操作结束后，把进行一下清空和完成工作
			values.clear();
			values.put(MediaStore.MediaColumns.IS_PENDING, 0);
			values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
			// 更新field，至此就可以在相册里面看到这张图了
			resolver.update(uri, values, null, null);
		} catch (Exception e) {
			// 删除失败的文件
			resolver.delete(uri, null);
			Log.d("Exception",e.toString());
			return  false;
		}
		return true;
	}
}
