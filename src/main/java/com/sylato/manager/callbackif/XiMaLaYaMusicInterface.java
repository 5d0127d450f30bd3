package com.sylato.manager.callbackif;

import com.sylato.bean.DeviceBlueToothMusicInfo;
import com.sylato.bean.DeviceBlueToothSystemInfo;
import com.sylato.bean.DeviceMusicInfo;

/**
 * Results relayed by XiMaLaYaMusicCallback to the screen that listens.
 */
public interface XiMaLaYaMusicInterface {
	void getMusicCategoryListCallback(boolean result, boolean isget, byte[] CategoryList);
	void getMusicTagCallback(boolean result, boolean isget,byte[] CategoryList);
	void getMusicAlbumListCallback(boolean result, boolean isget, byte[] CategoryList);
	void getAlbumVoiceFileListCallback(boolean result, boolean isget, byte[] CategoryList);
	void getMusicListCallback(boolean result, boolean isget, byte[] CategoryList);
	void getSongListCallback(boolean result, boolean isget, byte[] CategoryList);
	void getCurrentMusicPlayStatusCallback(int result);
	void controlMusicPlayStatusCallback(boolean result);
	void controlMusicPlayStatusWithTimeCallback(boolean result);
	void getCurrentMusicPlayStatusCallback(DeviceMusicInfo mMusicInfo);
	void addFavoriteTrackCallback(boolean result);
	void delFavoriteTrackCallback(boolean result);
	void getHistoryPlayListCallback(boolean isSuc, DeviceMusicInfo mMusic, boolean isget);
	void delHistoryMusicCallback(boolean result);
	void setMusicPlayModeCallback(boolean result);
	void getCategoryRecommendCallback(boolean result, boolean isget, byte[] mAlbumList);
	void getCollectionMusicCallback(boolean result, boolean isget, DeviceMusicInfo mDeviceMusicInfo);
	void getLastTimePlayListCallback(boolean result, boolean isget, DeviceMusicInfo mDeviceMusicInfo);
	void searchMusicCallback(boolean result, boolean isget, byte[] CategoryList);
	void delLastTimePlayListCallback(boolean result);
	void playHistoryMusicCallback(boolean result);
	void downLoadXMLYMusicCallback(boolean result);
	void getDownLoadMusicListCallback(boolean result, boolean isget, byte[] CategoryList);
	void delDownLoadMusicCallback(boolean result);
	void getDownLoadMusicStatusCallback(boolean result, boolean isget, byte[] CategoryList);
	void getBlueToothMusicListCallback(boolean result, boolean isget, byte[] CategoryList);
	void getCurBtPlayMusicStatusCallback(boolean result, DeviceBlueToothMusicInfo mDeviceMusicInfo);
	void getBtPlaySystemStatusCallback(boolean result, DeviceBlueToothSystemInfo mDeviceBlueToothSystemInfo);
	void setBtPlayVoiceCallback(boolean result);
	void setBtPlayModeCallback(boolean result);
	void setBtPlayInputModeCallback(boolean result);
	void controlBtPlayModeCallback(boolean result);
	void selectBtPlayFileCallback(boolean result);
	void setBtPlayProgressCallback(boolean result);
	void playXMLYAlbumCallback(boolean result);
}
