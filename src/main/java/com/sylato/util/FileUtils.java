/*
 * Provides file helpers for downloads, recordings and snapshots. These include reading a file into
 * bytes, resolving a download name, copying, recursive deletion, MD5 hashing and hex output. One
 * write session is shared through the static fields. createFile clears a per-uid temporary folder
 * and opens fos. savefileData appends chunks to it. One of the closeFile overloads ends the
 * session, and the checked overload compares the result to an expected MD5 and copies it out as an
 * .mp4. Snapshot lookups build a path from the device UID, adding the channel for NVR devices.
 */
package com.sylato.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.bean.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FileUtils
{
	/**
	 * The single output stream of the write session. createFile opens it, savefileData writes it,
	 * and both closeFile overloads flush and close it. While it is null, those calls throw a
	 * NullPointerException, which their catch turns into a false return.
	 */
	static FileOutputStream fos = null;
	/**
	 * createFile and createDownLoadFile set these two fields. closeFile(byte[],String,String)
	 * hashes updateFile and deletes updateDir when the hash does not match.
	 */
	public static File updateDir = null;
	public static File updateFile = null;
	/**
	 * Both flags are reset by either closeFile overload before the stream is flushed. This way the
	 * session counts as ended even if flushing throws.
	 */
	public static boolean isWriting = false;
	/**
	 * Set true at the start of createFile and createDownLoadFile, and dropped only when
	 * createNewFile throws an IOException.
	 */
	public static boolean isCreateFileSuccess = false;
	/**
	 * Reads the whole file in 1000-byte chunks. It returns null when the file cannot be opened or
	 * read, because buffer is only assigned after the loop finishes. An empty file yields a
	 * zero-length array.
	 */
	public static byte[] getBytes(String filePath)
	{
		byte[] buffer = null;
		try
		{
			File file = new File(filePath);
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
			byte[] chunk = new byte[1000];

			int n;
			while ((n = fis.read(chunk)) != -1)
			{
				bos.write(chunk, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return buffer;
	}

	// Takes the name from a response header containing "filename=", else the last path segment of the URL
	public static String getFileName(String path) {
		String fileName = "";
		try {
			URL url = null;
			boolean iscontain = false;
			url = new URL(path);
			URLConnection conn = url.openConnection();
			if (conn == null) {
				return null;
			}
			Map<String, List<String>> headerFields = conn.getHeaderFields();
			if (headerFields == null) {
				return null;
			}
			Set<String> headerNames = headerFields.keySet();
			if (headerNames == null) {
				return null;
			}
			for (String headerName : headerNames) {
				List<String> values = headerFields.get(headerName);
				for (String value : values) {
					String result = "";
					try {
						// The header characters are turned back into raw bytes as ISO-8859-1 and
						// decoded as GBK. Multibyte names sent unencoded in the header then come
						// out as readable characters.
						result = new String(value.getBytes("ISO-8859-1"),
								"GBK");
						int location = result.indexOf("filename");
						if (location >= 0) {
							// Worked example: the value attachment; filename="clip.mp4"; size=10
							// becomes ="clip.mp4"; size=10, then "clip.mp4"; size=10 after the
							// '=', then "clip.mp4" after the ';' cut, and finally clip.mp4 once
							// trimmed and unquoted.
							fileName = result.substring(location + 8);
							int equalsAt = fileName.indexOf("=");
							fileName = fileName.substring(equalsAt + 1);
							// the name ends at the next parameter and may be quoted
							if (fileName.indexOf(";") >= 0) {
								fileName = fileName.substring(0, fileName.indexOf(";"));
							}
							fileName = fileName.trim().replace("\"", "");
							iscontain = true;
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				if (iscontain) {
					break;
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (fileName == null || "".equals(fileName)) {
			int location = path.lastIndexOf("/");
			fileName = path.substring(location + 1);
		}
		return fileName;
	}
	/**
	 * Appends one chunk to the session stream and flushes it straight away. Any exception gives
	 * false.
	 */
	public static  boolean savefileData(byte[] data) 
	{
		try
		{
			fos.write(data);
			fos.flush();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	public static boolean closeFile()
	{
		try
		{
			isWriting = false;
			isCreateFileSuccess = false;
			fos.flush();
			fos.close();
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Refuses a source that is missing, is not a regular file or is unreadable, logging the reason
	 * and returning false. Otherwise it copies 1 KB at a time and replaces any existing file at
	 * newPath. Any exception gives false.
	 */
	public static boolean copyFile(String oldPath, String newPath) {  
	    try {

            File readFile = new File(oldPath);
            if (!readFile.exists()) {
                LogHelper.e("--Method--", "copyFile:  oldFile not exist.");
            	return false;
            } else if (!readFile.isFile()) {
            	LogHelper.e("--Method--", "copyFile:  oldFile not file.");
            	return false;
            } else if (!readFile.canRead()) {
            	LogHelper.e("--Method--", "copyFile:  oldFile cannot read.");
            	return false;
            }

            LogHelper.e("--Method--", "copyFile  oldPath$Name: " + oldPath);
            LogHelper.e("--Method--", "copyFile  newPath$Name: " + newPath);
            FileInputStream fromStream = new FileInputStream(oldPath);
            FileOutputStream toStream = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fromStream.read(buffer)) != -1) {
                toStream.write(buffer, 0, length);
            }
            fromStream.close();
            toStream.flush();
            toStream.close();
            LogHelper.e("--Method--", "copyFile:    finish.");
            return true;
	    } catch (Exception e) { e.printStackTrace();	    }
		return false;
	}
	/**
	 * Ends the session and checks the written file against the expected digest. Only the first 16
	 * bytes of fileMD5 are compared, so a shorter array throws and gives false. A missing
	 * updateFile makes getFileMD5 return null, which also ends in the catch and gives false.
	 */
	public static boolean closeFile(byte[] fileMD5,String uid,String recordID)
	{
		try
		{
			isWriting = false;
			isCreateFileSuccess = false;
			fos.flush();
			fos.close();

			byte[] md5 = getFileMD5(updateFile);
			LogHelper.v("SAvEvent", " =closeFile  MD5 ="+StringUtils.getHex(md5,16));
			boolean bEqual=true;
			for(int i=0;i<16;i++)
				if(md5[i]!=fileMD5[i])
				{
					bEqual = false;
					break;
				}
			// On a mismatch the temporary folder and file are removed. On a match the result is
			// whether the copy to <DCIM root><uid>/<recordID>.mp4 succeeded.
			if(!bEqual)
			{
				deleteDirectory(updateDir);
				updateFile.delete();
				return false;
			}
			
			else
			{
				
				File  file = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL+uid+"/");
				if(!file.exists())
					file.mkdirs();
				if (!copyFile(updateFile.getAbsolutePath(),MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL+uid+"/"+recordID+".mp4"))
					return false;
			}
			return true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Starts a write session. It clears any earlier <doorbell image root><uid>/tmp/ folder,
	 * recreates it, creates an empty file named recordID and opens fos over it. This must run
	 * before savefileData or closeFile.
	 */
	public static void createFile(String uid,String recordID)
	{
		isCreateFileSuccess = true;
		updateDir = new File(MyActivityMix_UbiaApplication.DATA_DOOR_BELL_IMAGE_URL+uid+"/tmp/");
		deleteDirectory(updateDir);
		updateFile = new File(updateDir + "/" + recordID);
		if (!updateDir.exists())
			updateDir.mkdirs();
		// The folder was just deleted, so the else branch runs only if that deletion left the file
		// in place.
		if (!updateFile.exists())
		{
			try
			{
				updateFile.createNewFile();
				isWriting = true;
			}
			catch (IOException e)
			{

				isCreateFileSuccess = false;
				e.printStackTrace();
			}
		}
		else
		{
			try
			{
				updateFile.delete();
				updateFile.createNewFile();
				
				isWriting = true;
			}
			catch (IOException e)
			{

				isCreateFileSuccess = false;
				e.printStackTrace();
			}
		}
		try
		{
			// FileOutputStream creates or truncates the file, so the stream can open even if
			// createNewFile failed, as long as the folder exists. If it throws, fos keeps whatever
			// stream it held before.
			fos = new FileOutputStream(updateFile);
			isWriting = true;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	public static String getlastsnapURI(DeviceInfo deviceInfo)
	{
		String uri=null;
		if(isSDCardValid()){
			File updateFile=null;
			if(deviceInfo.isNvr){
				updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ""+deviceInfo.getiChannel()+".jpg");
			}else{
				updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ".jpg");
			}
		
			if(updateFile.exists()){
				uri="file://" +updateFile.getAbsoluteFile();
		    }
		}
			
		return uri;
	}
	
	/**
	 * Uses the same path rule as getlastsnapURI but returns the plain absolute path, or null when
	 * the file is absent.
	 */
	public static String getlastsnapPath(DeviceInfo deviceInfo)
	{
		String uri=null;
		if(isSDCardValid()){
			File updateFile=null;
			if(deviceInfo.isNvr){
				updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ""+deviceInfo.getiChannel()+".jpg");
			}else{
				updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ".jpg");
			}
		
			if(updateFile.exists()){
				uri="" +updateFile.getAbsoluteFile();
		    }
		}
			
		return uri;
	}
	
	/**
	 * Decodes the snapshot at full size with a sample size of 1. Returns null when the file is
	 * absent or decoding fails.
	 */
	public static Bitmap getlastsnap(DeviceInfo deviceInfo){
		if(isSDCardValid()){
			Bitmap bitmap=null;
			File updateFile=null;
			if(deviceInfo.isNvr){
				updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ""+deviceInfo.getiChannel()+".jpg");
			}else{
				updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ".jpg");
			}
			
			if(updateFile.exists()){
				bitmap= getLocalBitmap(""+updateFile.getAbsoluteFile(), 1);
			}
			return bitmap;
		}
		return null;
	}
	
	/**
	 * A sample size of 4 quarters each side, so a 1280x720 snapshot decodes to 320x180, which is
	 * one sixteenth of the pixels.
	 */
	public static Bitmap getlastsnapSampleSize(DeviceInfo deviceInfo){
		if(isSDCardValid()){
			Bitmap bitmap=null;
			File updateFile=null;
			if(deviceInfo.isNvr){
				updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ""+deviceInfo.getiChannel()+".jpg");
			}else{
				updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ".jpg");
			}
			
			if(updateFile.exists()){
				bitmap= getLocalBitmap(""+updateFile.getAbsoluteFile(), 4);
			}
			return bitmap;
		}
		return null;
	}
	
	/**
	 * Branches on isNvrHost rather than isNvr. When isOnlyDeDian() is true, ichannel is 0 and
	 * always below 4, so the channel-0 file is chosen. The File is returned without checking that
	 * it exists.
	 */
	public static File getDeviceSnapURL(DeviceInfo deviceInfo)
	{
		if(isSDCardValid()){
			File updateFile=null;
			if(deviceInfo.isNvrHost ){
				int ichannel=0;
				if(UIFuntionUtil.isOnlyDeDian()){
					if(ichannel<4){
						updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ""+0+".jpg");
					}
				}else{
					updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ""+deviceInfo.getiChannel()+".jpg");
				}
				
			
			}else{
				updateFile = new File(MyActivityMix_UbiaApplication.DATA_LASTSNAPSHOT_URL+ deviceInfo.UID  + "/"+ deviceInfo.UID + ".jpg");
			}
			return updateFile;
		}
		return null;
	}
	
	/**
	 * The size argument is ignored; the path is only wrapped in a File.
	 */
	public static File getLocalBitmapURL(String url,int size) {
		return new File(url);
	}
	public static boolean isSDCardValid() {
		return true;
	}
	
	/**
	 * Decodes with inSampleSize set to size, so 1 means full resolution. Returns null when the
	 * file is missing, or when opening or decoding fails.
	 */
	public static Bitmap getLocalBitmap(String url,int size) {
		if(new File(url).exists())
		{
		   Bitmap bitmap = null;
		   FileInputStream is =null;
	        try {
	        		is= new FileInputStream(url);
		      BitmapFactory.Options options=new BitmapFactory.Options();
		      options.inJustDecodeBounds = false;
		      options.inSampleSize = size;
		      bitmap=BitmapFactory.decodeStream(is, null, options);     	
		      is.close();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        return bitmap;
		}else
		{
			LogHelper.d("不存在   getLoacalBitmap:" + url );
		}
		return null;
	}
	
	/**
	 * Makes a same-size ARGB_4444 copy. It clears the target to transparent and draws a
	 * zero-radius rounded rectangle over the whole area as a mask. SRC_IN then keeps the source
	 * wherever the mask is opaque, which is everywhere, so the result is a full copy with 4 bits
	 * per channel. A null input gives null.
	 */
	public static Bitmap copyBitmap(Bitmap bitmap){
		if(bitmap==null){
			return null;
		}
		Bitmap desBitmap=Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);  
        Canvas canvas = new Canvas(desBitmap);   
        Paint paint = new Paint();   
        paint.setAntiAlias(true);   
        final int WIDTH = bitmap.getWidth();
        final int HEIGHT = bitmap.getHeight();
        
        final Rect rect = new Rect(0, 0, WIDTH,HEIGHT);   
        final RectF rectF = new RectF(rect);   
        
        canvas.drawARGB(0, 0, 0, 0);   
        canvas.drawRoundRect(rectF, 0, 0, paint);   
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
        canvas.drawBitmap(bitmap, rect, rect, paint);  
        return desBitmap;  
    }  
	
	
	
	
	
	   /**
	    * Deletes depth-first, children before the folder, because File.delete does not remove a
	    * non-empty folder. A null from listFiles is treated like an empty folder. A path that does
	    * not exist is neither a file nor a folder and is left alone.
	    */
	   public static void deleteDirectory(File file) {    
	        if (file.isFile()) {    
	            file.delete();    
	            return;    
	        }    
	        if(file.isDirectory()){    
	            File[] childFiles = file.listFiles();    
	            if (childFiles == null || childFiles.length == 0) {    
	                file.delete();    
	                return;    
	            }    
	            for (int i = 0; i < childFiles.length; i++) {    
	                deleteDirectory(childFiles[i]);    
	            }    
	            file.delete();    
	        }    
	    }   
	   
	   
		/**
		 * Creates an empty recordID file directly in the DCIM root. Unlike createFile, it does not
		 * clear the folder and leaves fos and isWriting untouched.
		 */
		public static void createDownLoadFile(String recordID)
		{
			isCreateFileSuccess = true;
			updateDir = new File(MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL);
			updateFile = new File(updateDir + "/" + recordID);
			if (!updateDir.exists())
				updateDir.mkdirs();
			if (!updateFile.exists())
			{
				try
				{
					updateFile.createNewFile();
				}
				catch (IOException e)
				{
	
					isCreateFileSuccess = false;
					e.printStackTrace();
				}
			}
			else
			{
				try
				{
					updateFile.delete();
					updateFile.createNewFile();
					
				}
				catch (IOException e)
				{
	
					isCreateFileSuccess = false;
					e.printStackTrace();
				}
			}
		}
		/**
		 * The boolean from renameTo is discarded, so this returns normally whether or not the move
		 * happened.
		 */
		public static void renameFile(String path,String resultPath)
		{

		       new File(path).renameTo(new File(resultPath));  
		}
		
	/**
	 * Streams the file through MD5 in 1 KB reads and returns the 16-byte digest. It returns null
	 * for anything that is not a regular file, or on any read or digest exception.
	 */
	public static byte[] getFileMD5(File file)
	{

		if (!file.isFile())
		{
			return null;
		}
		MessageDigest digest = null;
		FileInputStream in = null;
		byte buffer[] = new byte[1024];
		int len;
		try
		{
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ((len = in.read(buffer, 0, 1024)) != -1)
			{
				digest.update(buffer, 0, len);

			}
			in.close();
		}

		catch (Exception e)
		{

			e.printStackTrace();
			return null;
		}
		return digest.digest();

	}
	
	/**
	 * Writes two lowercase hex digits per byte, padding single digits with a leading 0. The & 0xFF
	 * removes the sign, so 0x0A becomes "0a" and -1 becomes "ff". A null or empty array gives
	 * null.
	 */
	public static String bytesToHexString(byte[] src) {     
	    StringBuilder stringBuilder = new StringBuilder("");     
	    if (src == null || src.length <= 0) {     
	        return null;     
	    }     
	    for (int i = 0; i < src.length; i++) {     
	        int v = src[i] & 0xFF;     
	        String hv = Integer.toHexString(v);     
	        if (hv.length() < 2) {     
	            stringBuilder.append(0);     
	        }     
	        stringBuilder.append(hv);     
	    }     
	    return stringBuilder.toString();     
	}
}
