package com.obvivia.customprovider;

import android.os.Handler;
import android.os.Message;

import com.sylato.MyActivityMix_UbiaApplication;
import com.sylato.bean.DeviceInfo;
import com.sylato.bean.FileInfo;
import com.sylato.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the app's cloud storage client (the vendor's object storage behind its cloud
 * account). The "cloud" is a local folder, by default cloud/ in the app's storage folder (system
 * property oss.root to move it): <root>/<device UID>/<folder>/<day yyyyMMdd>/<file>. Lists and
 * downloads are answered from what lies there, on a worker thread, with the handler codes the
 * screens read: 2 no data, 3 downloaded (FileInfo), 4 failed, 7 list (List of FileInfo).
 */
public class OssService {
	private final String uid;
	private Handler handler;
	private volatile int generation;

	private OssService(String uid) {
		this.uid = uid;
	}

	public static OssService initOSS(String uid) {
		return new OssService(uid);
	}

	public static File getRoot() {
		return new File(System.getProperty("oss.root", MyActivityMix_UbiaApplication.UPDATE_APPLICATION_SAVE_URL + "/cloud"));
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	// answers to listings asked before a reset are dropped
	public void reset() {
		generation++;
	}

	public void asyncListObjectsWithBucketNameALlfile(final String uid, final String folder, final String date, String marker) {
		final int asked = generation;
		new Thread() {
			@Override
			public void run() {
				File[] files = new File(getRoot(), uid + "/" + folder + "/" + date).listFiles();
				List<FileInfo> list = new ArrayList<FileInfo>();
				if (files != null) {
					Arrays.sort(files);
					for (File file : files) {
						if (file.isFile()) {
							FileInfo info = new FileInfo();
							info.setFileName(file.getName());
							info.setFileCloudPath(uid + "/" + folder + "/" + date + "/" + file.getName());
							info.setFileSize(file.length());
							info.setRecordTime(file.lastModified());
							list.add(info);
						}
					}
				}
				if (asked == generation) {
					send(list.isEmpty() ? 2 : 7, list);
				}
			}
		}.start();
	}

	// downloads into the device's folder of the collection album, where the screen finds it
	public void asyncGetVideo(FileInfo info, DeviceInfo device) {
		download(info, MyActivityMix_UbiaApplication.DATA_COLLECTION_ALBUM_URL + uid + "/", true);
	}

	public void asyncDownVideoToDCIM(FileInfo info, String uid) {
		download(info, MyActivityMix_UbiaApplication.PHOTO_SAVE_DCIM_URL + uid + "/", false);
	}

	private void download(final FileInfo info, final String folder, final boolean report) {
		new Thread() {
			@Override
			public void run() {
				new File(folder).mkdirs();
				boolean ok = FileUtils.copyFile(new File(getRoot(), info.getFileCloudPath()).getAbsolutePath(), folder + info.getFileName());
				if (report || !ok) {
					send(ok ? 3 : 4, info);
				}
			}
		}.start();
	}

	private void send(int what, Object obj) {
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, what, obj));
		}
	}
}
