/*
 * Saves one arbitrary object per device and per kind of data to local storage using Java object
 * serialization, and reads it back. Each kind (category, album, shared album, search history,
 * doorbell log, fingerprint lock) has a write and read pair that build the same path: a base
 * directory constant from the application class, then the device UID, then ".dat". A read
 * therefore finds only what the matching writer saved under the same UID. Writers create missing
 * directories and replace the whole file; readers return null when the file is absent, the stored
 * object is null, or any exception occurs, so callers must cast the result and check for null.
 * Nothing is shared between calls except these files, and every checked or runtime exception is
 * caught inside the methods.
 */
package com.sylato.util;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.bean.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

// 序列化工具类
public class SerializableDataUtil {

    // 根据传入的设备的UID来储存数据
    public static void writeCategoryObject(Object obj, DeviceInfo device){
        // A null device returns without writing, while readCategoryObject has no such check and
        // relies on its catch block instead.
        if(device==null)
            return;
        try {
            // 序列化保存到文件
            File file = new File(MyActivityMix_UbiaApplication.DATA_CATEGORY_SAVE_URL + device.UID + ".dat");
            // mkdirs also creates any missing intermediate directories of the base path; its
            // boolean result is ignored, so a failure shows up only when the stream below fails to
            // open, and that exception is caught.
            if (!file.getParentFile().exists()) {   // 如果目录不存在
                file.getParentFile().mkdirs();    // 创建文件夹
            }
            if (!file.exists()) {                   // 如果文件不存在
                file.createNewFile();               // 创建文件
            }

            ObjectOutputStream out = null;
            // FileOutputStream opens in overwrite mode, so the earlier content is cut to zero
            // length here, before the new object is written; if writeObject then throws, the
            // previously stored object is already gone.
            FileOutputStream fileOut = new FileOutputStream(file.toString());
            out = new ObjectOutputStream(fileOut);
            // obj and every object it references must implement Serializable, otherwise
            // NotSerializableException is thrown here and ends up in the catch below.
            out.writeObject(obj);
            out.flush();
            fileOut.flush();
            // Closing the object stream also closes fileOut, so the following close acts on an
            // already closed stream and has no further effect.
            out.close();
            fileOut.close();
            System.out.println("序列化成功。");

        }catch(Exception ex){
            // Failures are only printed, and the caller gets no signal that the save did not
            // happen.
            ex.printStackTrace();
        }
    }

    // 读取序列化列表数据，获取
    public static Object readCategoryObject(DeviceInfo device) {
        // With a null device, device.UID throws NullPointerException inside this try, so the
        // method prints the exception and returns null instead of propagating it.
        try {
            // 从文件反序列化
            File file = new File(MyActivityMix_UbiaApplication.DATA_CATEGORY_SAVE_URL + device.UID + ".dat");
            // A missing file means nothing has been saved yet for this UID, and this is the normal
            // empty result.
            if (!file.exists()) {                   // 如果文件不存在
                return null;
            }

            FileInputStream fileIn = new FileInputStream(file.toString());
            ObjectInputStream in = new ObjectInputStream(fileIn);
            // readObject rebuilds the object graph as it was written; an unknown class or a
            // changed serialVersionUID raises an exception that leads to the null return.
            Object object = in.readObject();

            fileIn.close();
            in.close();
            // A stored null, a missing file and an unreadable file all end in null, so the caller
            // cannot tell them apart.
            if( null!= object){
                System.out.println("反序列化成功。");
                return object;
            }
        } catch (Exception ex) {
            System.out.println("反序列化异常。"+ ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }
    
    
    
    //=====================产权设备相册储存=====================

    // 根据传入的设备的UID来储存数据
    public static void writeAlbumObject(Object obj, DeviceInfo device) {
        // Same rule as writeCategoryObject: a null device skips the save entirely.
        if (device == null)
            return;
        try {
            // 序列化保存到文件
            File file = new File(MyActivityMix_UbiaApplication.DATA_ALBUM_SAVE_URL + device.UID + ".dat");
            if (!file.getParentFile().exists()) { // 如果目录不存在
                file.getParentFile().mkdirs(); // 创建文件夹
            }
            if (!file.exists()) { // 如果文件不存在
                file.createNewFile(); // 创建文件
            }

            ObjectOutputStream out = null;
            FileOutputStream fileOut = new FileOutputStream(file.toString());
            out = new ObjectOutputStream(fileOut);
            out.writeObject(obj);
            out.flush();
            fileOut.flush();
            out.close();
            fileOut.close();
            System.out.println("序列化成功。");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 读取序列化列表数据，获取
    public static Object readAlbumObject(DeviceInfo device) {
        // Uses the album base directory; a null device is handled by the caught
        // NullPointerException, as in readCategoryObject.
        try {
            // 从文件反序列化
            File file = new File(MyActivityMix_UbiaApplication.DATA_ALBUM_SAVE_URL + device.UID + ".dat");
            if (!file.exists()) { // 如果文件不存在
                return null;
            }

            FileInputStream fileIn = new FileInputStream(file.toString());
            ObjectInputStream in = new ObjectInputStream(fileIn);
            Object object = in.readObject();

            fileIn.close();
            in.close();
            if (null != object) {
                System.out.println("反序列化成功。");
                return object;
            }
        } catch (Exception ex) {
            System.out.println("反序列化异常。" + ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }
    
    
    //=====================共享设备相册读取=====================
    public static Object readCollectionAlbumObject(DeviceInfo device) {
        // A null device reads the "NOUID" file, as writeCollectionAlbumObject saves it there.
        String uid = device != null ? device.UID : "NOUID";
        try {
            // 从文件反序列化
            File file = new File(MyActivityMix_UbiaApplication.DATA_COLLECTION_ALBUM_URL + uid + ".dat");
            if (!file.exists()) { // 如果文件不存在
                return null;
            }

            FileInputStream fileIn = new FileInputStream(file.toString());
            ObjectInputStream in = new ObjectInputStream(fileIn);
            // The result is an Object; the caller must cast it to the type that
            // writeCollectionAlbumObject was given, or a ClassCastException arises outside this
            // method.
            Object object = in.readObject();

            fileIn.close();
            in.close();
            if (null != object) {
                System.out.println("反序列化成功。");
                return object;
            }
        } catch (Exception ex) {
            System.out.println("反序列化异常。" + ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }
    
    //=====================共享设备相册保存=====================
    public static void writeCollectionAlbumObject(Object obj, DeviceInfo device) {
        try {
            // Unlike the category and album writers, a null device does not skip the write; it
            // maps to the fixed name NOUID, so every save without a device shares one file, base
            // directory + "NOUID.dat".
            String uid = device != null ? device.UID : "NOUID";
            // 序列化保存到文件
            File file = new File(MyActivityMix_UbiaApplication.DATA_COLLECTION_ALBUM_URL + uid + ".dat");
            if (!file.getParentFile().exists()) {   // 如果目录不存在
                file.getParentFile().mkdirs();    // 创建文件夹
            }
            if (!file.exists()) {                   // 如果文件不存在
                file.createNewFile();               // 创建文件
            }

            ObjectOutputStream out = null;
            FileOutputStream fileOut = new FileOutputStream(file.toString());
            out = new ObjectOutputStream(fileOut);
            out.writeObject(obj);
            out.flush();
            fileOut.flush();
            out.close();
            fileOut.close();
            System.out.println("序列化成功。");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    //=====================搜索记录保存=====================
    public static void writeSearchHistoryObject(Object obj, DeviceInfo device) {
        try {
            // Saves without a device land in NOUID.dat under the search history directory, which
            // readSearchHistoryObject finds through the same mapping.
            String uid = device != null ? device.UID : "NOUID";
            // 序列化保存到文件
            File file = new File(MyActivityMix_UbiaApplication.DATA_SEARCH_HISTORY_SAVE_URL + uid + ".dat");
            if (!file.getParentFile().exists()) {   // 如果目录不存在
                file.getParentFile().mkdirs();    // 创建文件夹
            }
            if (!file.exists()) {                   // 如果文件不存在
                file.createNewFile();               // 创建文件
            }

            ObjectOutputStream out = null;
            FileOutputStream fileOut = new FileOutputStream(file.toString());
            out = new ObjectOutputStream(fileOut);
            out.writeObject(obj);
            out.flush();
            fileOut.flush();
            out.close();
            fileOut.close();
            System.out.println("序列化成功。");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** 读取搜索历史记录 **/
    public static Object readSearchHistoryObject(DeviceInfo device) {
        try {
            String uid = device != null ? device.UID : "NOUID";
            // 从文件反序列化
            File file = new File(MyActivityMix_UbiaApplication.DATA_SEARCH_HISTORY_SAVE_URL + uid + ".dat");
            if (!file.exists()) {                   // 如果文件不存在
                return null;
            }

            FileInputStream fileIn = new FileInputStream(file.toString());
            ObjectInputStream in = new ObjectInputStream(fileIn);
            Object object = in.readObject();

            fileIn.close();
            in.close();
            if( null!= object){
                System.out.println("反序列化成功。");
                return object;
            }
        } catch (Exception ex) {
            System.out.println("反序列化异常。"+ ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * 读取门铃日志记录
     ***/
    public static Object readDoorRBellLogObject(DeviceInfo device, String logName) {
        try {
            // logName goes directly before the UID with no separator, e.g. logName "call" and UID
            // "ABC" give base + "callABC.dat"; the writer must be given the same logName for this
            // read to find the file.
            String uid = device != null ? device.UID : "NOUID";
            // 从文件反序列化
            File file = new File(MyActivityMix_UbiaApplication.DATA_DOOR_BELL_LOG_URL + logName + uid +".dat");
            if (!file.exists()) {                   // 如果文件不存在
                return null;
            }

            FileInputStream fileIn = new FileInputStream(file.toString());
            ObjectInputStream in = new ObjectInputStream(fileIn);
            Object object = in.readObject();

            fileIn.close();
            in.close();
            if( null!= object){
                System.out.println("日志反序列化成功。"+logName);
                return object;
            }
        } catch (Exception ex) {
            System.out.println("日志反序列化异常。"+ ex.getMessage());
            ex.printStackTrace();
        }
        return null;
    }
    
    //保存门铃日志记录
    public static void writeDoorRBellLogObject(Object obj, DeviceInfo device, String logName) {
    	try {
        	
            // The name is built exactly as in readDoorRBellLogObject, so each distinct logName per
            // device gets its own file, and each save replaces that file whole.
            String uid = device != null ? device.UID : "NOUID";
            // 序列化保存到文件
            File file = new File(MyActivityMix_UbiaApplication.DATA_DOOR_BELL_LOG_URL + logName + uid +  ".dat");
            if (!file.getParentFile().exists()) {   // 如果目录不存在
                file.getParentFile().mkdirs();    // 创建文件夹
            }
            if (!file.exists()) {                   // 如果文件不存在
                file.createNewFile();               // 创建文件
            }

            ObjectOutputStream out = null;
            FileOutputStream fileOut = new FileOutputStream(file.toString());
            out = new ObjectOutputStream(fileOut);
            out.writeObject(obj);
            out.flush();
            fileOut.flush();
            out.close();
            fileOut.close();
            System.out.println("日志序列化成功。"+logName);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    //====================指纹锁记录保存=====================
    //读取指纹锁信息
    public static Object readFingerLockObject(DeviceInfo device) {
    	try {
    		// Fingerprint lock data uses one file per UID, with NOUID for a null device, the same
    		// as writeFingerLockObject.
    		String uid = device != null ? device.UID : "NOUID";
    		// 从文件反序列化
    		File file = new File(MyActivityMix_UbiaApplication.DATA_FINGER_LOCK_URL + uid + ".dat");
    		if (!file.exists()) {                   // 如果文件不存在
    			return null;
    		}
    		
    		FileInputStream fileIn = new FileInputStream(file.toString());
    		ObjectInputStream in = new ObjectInputStream(fileIn);
    		Object object = in.readObject();
    		
    		fileIn.close();
    		in.close();
    		if( null!= object){
    			System.out.println("反序列化成功。");
    			return object;
    		}
    	} catch (Exception ex) {
    		System.out.println("反序列化异常。"+ ex.getMessage());
    		ex.printStackTrace();
    	}
    	return null;
    }
    //保存指纹锁收到的数据
    public static void writeFingerLockObject(Object obj, DeviceInfo device) {
    	try {
    		
    		String uid = device != null ? device.UID : "NOUID";
    		// 序列化保存到文件
    		File file = new File(MyActivityMix_UbiaApplication.DATA_FINGER_LOCK_URL + uid + ".dat");
    		if (!file.getParentFile().exists()) {   // 如果目录不存在
    			file.getParentFile().mkdirs();    // 创建文件夹
    		}
    		if (!file.exists()) {                   // 如果文件不存在
    			file.createNewFile();               // 创建文件
    		}
    		
    		ObjectOutputStream out = null;
    		// Each save replaces the previously stored object, so keeping older records requires
    		// reading, merging and writing back the combined object.
    		FileOutputStream fileOut = new FileOutputStream(file.toString());
    		out = new ObjectOutputStream(fileOut);
    		out.writeObject(obj);
    		out.flush();
    		fileOut.flush();
    		out.close();
    		fileOut.close();
    		System.out.println("序列化成功。");
    		
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }
    
    // 获取设备的UID，设备为空时返回空串
    private String getUID(DeviceInfo device){
        // Returns an empty string for a null device, unlike the NOUID name the file methods use;
        // as an instance method it needs an object of this class, while every other member is
        // static.
        if(device == null)
            return "";
        return device.UID;
    }

}
