/*
 * Fans out music results from the device to one listener registered through setCallback on a
 * shared instance: catalogue browsing, playback control, favourites, history, downloads and
 * Bluetooth playback. Every handler follows the same pattern: it reads the listener once and, if
 * it is set, passes the arguments on unchanged; otherwise the result is dropped. List results
 * arrive as raw byte arrays together with result and isget flags. They are handed on as the same
 * array objects, with no parsing or copying here, so decoding them falls to the listener.
 */
package com.sylato.manager;

import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceMusicInfo;
import com.sylato.manager.callbackif.XiMaLaYaMusicInterface;

public class XiMaLaYaMusicCallback implements XiMaLaYaMusicInterface{
	private static XiMaLaYaMusicCallback mXiMaLaYaMusicCallback;
	private XiMaLaYaMusicInterface mXiMaLaYaMusicInterface;
	
	private XiMaLaYaMusicCallback(){
		
	}
	
	/**
	 * Creation and return run under the class lock, so concurrent first calls get the same
	 * instance.
	 */
	public static XiMaLaYaMusicCallback getInstance(){
		synchronized (XiMaLaYaMusicCallback.class) {
			if (mXiMaLaYaMusicCallback == null) {
				mXiMaLaYaMusicCallback = new XiMaLaYaMusicCallback();
			}
			return mXiMaLaYaMusicCallback;
		}
	}
	
	/**
	 * A later call replaces the earlier listener, and passing null stops delivery of every result
	 * below.
	 */
	public void setCallback(XiMaLaYaMusicInterface mXiMaLaYaMusicInterface){
		this.mXiMaLaYaMusicInterface = mXiMaLaYaMusicInterface;
	}
	
	public XiMaLaYaMusicInterface getCallback(){
		// Both branches return the same field, so the result is either the listener or null.
		if (mXiMaLaYaMusicInterface != null) {
			return mXiMaLaYaMusicInterface;
		}
		
		return null;
	}
	


	/**
	 * The byte array is forwarded as is; if the listener keeps it, it shares that array with
	 * whoever passed it in.
	 */
	@Override
    public void getMusicCategoryListCallback(boolean result, boolean isget, byte[] CategoryList) {
		// The listener is read once into a local, so the null check and the call target the same
		// listener even if setCallback runs in between.
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getMusicCategoryListCallback(result, isget, CategoryList);
		}
    }

	@Override
    public void getMusicTagCallback(boolean result, boolean isget,byte[] CategoryList) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getMusicTagCallback(result, isget, CategoryList);
		}
    }

	@Override
	public void getMusicAlbumListCallback(boolean result, boolean isget, byte[] CategoryList) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getMusicAlbumListCallback(result, isget, CategoryList);
		}
	}

	@Override
	public void getAlbumVoiceFileListCallback(boolean result, boolean isget, byte[] CategoryList) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getAlbumVoiceFileListCallback(result, isget, CategoryList);
		}
	}

	@Override
	public void getMusicListCallback(boolean result, boolean isget, byte[] CategoryList) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getMusicListCallback(result, isget, CategoryList);
		}
	}

	@Override
	public void getSongListCallback(boolean result, boolean isget, byte[] CategoryList) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getSongListCallback(result, isget, CategoryList);
		}
	}

	/**
	 * This int overload and the DeviceMusicInfo overload below share a name; Java picks between
	 * them by argument type at the call site.
	 */
	@Override
	public void getCurrentMusicPlayStatusCallback(int result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getCurrentMusicPlayStatusCallback(result);
		}
	}

	/**
	 * This is the result of a play state control request; only the success flag is forwarded.
	 */
	@Override
	public void controlMusicPlayStatusCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.controlMusicPlayStatusCallback(result);
		}
	}
	
	@Override
	public void controlMusicPlayStatusWithTimeCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.controlMusicPlayStatusWithTimeCallback(result);
		}
	}

	/**
	 * This is the object form of the play status report. The DeviceMusicInfo reference is passed
	 * through without inspection, and a null reference is passed on too.
	 */
	@Override
	public void getCurrentMusicPlayStatusCallback(DeviceMusicInfo mMusicInfo) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getCurrentMusicPlayStatusCallback(mMusicInfo);
		}
	}

	/**
	 * The favourite add and delete results each forward just the success flag.
	 */
	@Override
	public void addFavoriteTrackCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.addFavoriteTrackCallback(result);
		}
	}

	@Override
	public void delFavoriteTrackCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.delFavoriteTrackCallback(result);
		}
	}

	/**
	 * The argument order here is isSuc, info, isget, unlike the result, isget, info order of the
	 * collection and last-time handlers below.
	 */
	@Override
	public void getHistoryPlayListCallback(boolean isSuc, DeviceMusicInfo mMusic, boolean isget) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getHistoryPlayListCallback(isSuc, mMusic, isget);
		}
	}

	@Override
	public void delHistoryMusicCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.delHistoryMusicCallback(result);
		}
	}

	@Override
	public void setMusicPlayModeCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.setMusicPlayModeCallback(result);
		}
	}

	/**
	 * Recommended albums arrive as raw bytes like the other list results and are passed on
	 * undecoded.
	 */
	@Override
	public void getCategoryRecommendCallback(boolean result, boolean isget, byte[] mAlbumList) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getCategoryRecommendCallback(result, isget, mAlbumList);
		}
	}

	/**
	 * The collection and last-time handlers pass a single DeviceMusicInfo rather than a byte
	 * array.
	 */
	@Override
	public void getCollectionMusicCallback(boolean result, boolean isget, DeviceMusicInfo mDeviceMusicInfo) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getCollectionMusicCallback(result, isget, mDeviceMusicInfo);
		}
	}

	@Override
	public void getLastTimePlayListCallback(boolean result, boolean isget, DeviceMusicInfo mDeviceMusicInfo) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getLastTimePlayListCallback(result, isget, mDeviceMusicInfo);
		}
	}

	/**
	 * Search results use the same byte array form as the category lists.
	 */
	@Override
	public void searchMusicCallback(boolean result, boolean isget, byte[] CategoryList) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.searchMusicCallback(result, isget, CategoryList);
		}
	}

	@Override
	public void delLastTimePlayListCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.delLastTimePlayListCallback(result);
		}
	}

	@Override
	public void playHistoryMusicCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.playHistoryMusicCallback(result);
		}
	}

	/**
	 * Only the success flag of a download request is forwarded. The downloaded list and its status
	 * come through getDownLoadMusicListCallback and getDownLoadMusicStatusCallback.
	 */
	@Override
	public void downLoadXMLYMusicCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.downLoadXMLYMusicCallback(result);
		}
	}

	@Override
	public void getDownLoadMusicListCallback(boolean result, boolean isget, byte[] CategoryList) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getDownLoadMusicListCallback(result, isget, CategoryList);
		}
	}

	@Override
	public void delDownLoadMusicCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.delDownLoadMusicCallback(result);
		}
	}

	@Override
	public void getDownLoadMusicStatusCallback(boolean result, boolean isget, byte[] CategoryList) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getDownLoadMusicStatusCallback(result, isget, CategoryList);
		}
	}

	/**
	 * The Bluetooth handlers from here on follow the same forwarding pattern: list results are raw
	 * bytes, while play and system status come as typed objects.
	 */
	@Override
	public void getBlueToothMusicListCallback(boolean result, boolean isget, byte[] CategoryList) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getBlueToothMusicListCallback(result, isget, CategoryList);
		}
	}

	/**
	 * The DeviceBlueToothMusicInfo object is passed through with its result flag and is not read
	 * here.
	 */
	@Override
	public void getCurBtPlayMusicStatusCallback(boolean result, DeviceBlueToothMusicInfo mDeviceMusicInfo) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getCurBtPlayMusicStatusCallback(result, mDeviceMusicInfo);
		}
	}

	@Override
	public void getBtPlaySystemStatusCallback(boolean result, DeviceBlueToothSystemInfo mDeviceBlueToothSystemInfo) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.getBtPlaySystemStatusCallback(result, mDeviceBlueToothSystemInfo);
		}
	}

	@Override
	public void setBtPlayVoiceCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.setBtPlayVoiceCallback(result);
		}
	}

	/**
	 * Play mode, input mode and voice results are separate handlers, so the listener can tell
	 * which request finished.
	 */
	@Override
	public void setBtPlayModeCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.setBtPlayModeCallback(result);
		}
	}

	@Override
	public void setBtPlayInputModeCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.setBtPlayInputModeCallback(result);
		}
	}

	@Override
	public void controlBtPlayModeCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.controlBtPlayModeCallback(result);
		}
	}

	@Override
	public void selectBtPlayFileCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.selectBtPlayFileCallback(result);
		}
	}
	
	/**
	 * Like the other setter results, only the success flag reaches the listener.
	 */
	@Override
	public void setBtPlayProgressCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.setBtPlayProgressCallback(result);
		}
	}

	/**
	 * This is the last handler; with no listener registered, the album play result is dropped like
	 * every other result.
	 */
	@Override
	public void playXMLYAlbumCallback(boolean result) {
		XiMaLaYaMusicInterface callback = getCallback();
		if (callback != null) {
			callback.playXMLYAlbumCallback(result);
		}
	}
}
