/*
 * Holds one recording's names, cloud and local locations, size, timing, trigger type, download
 * state and thumbnail, all set by callers. compareTo orders by recordTime descending, so a sort
 * puts the newest recording first.
 */
package com.sylato.bean;

import android.graphics.Bitmap;

/**
 * A recording of a device: where it is in the cloud and, once downloaded, on the phone. Sorted
 * newest first.
 */
public class FileInfo implements Comparable<FileInfo> {
	private String fileName;
	private String displayName;
	private String fileCloudPath = "";
	private String fileLocatPath;
	private String fileLocatUri;
	private long fileSize;
	private long recordTime;
	private int fileTimeLength;
	private int fileTriggerType;
	// 0 only in the cloud, 1 downloaded
	private int downLoadState;
	private Bitmap thumbnailImg;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getDisplayName() {
		// With no display name set, the file name is shown.
		return displayName != null ? displayName : fileName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFileCloudPath() {
		return fileCloudPath;
	}

	public void setFileCloudPath(String fileCloudPath) {
		this.fileCloudPath = fileCloudPath;
	}

	public String getFileLocatPath() {
		return fileLocatPath;
	}

	public void setFileLocatPath(String fileLocatPath) {
		this.fileLocatPath = fileLocatPath;
	}

	public void setFileLocatUri(String fileLocatUri) {
		this.fileLocatUri = fileLocatUri;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	// milliseconds since 1970
	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public int getFileTimeLength() {
		return fileTimeLength;
	}

	public void setFileTimeLength(int fileTimeLength) {
		this.fileTimeLength = fileTimeLength;
	}

	public int getFileTriggerType() {
		return fileTriggerType;
	}

	public void setFileTriggerType(int fileTriggerType) {
		this.fileTriggerType = fileTriggerType;
	}

	public int getDownLoadState() {
		return downLoadState;
	}

	public void setDownLoadState(int downLoadState) {
		this.downLoadState = downLoadState;
	}

	public Bitmap getThumbnailImg() {
		return thumbnailImg;
	}

	public void setThumbnailImg(Bitmap thumbnailImg) {
		this.thumbnailImg = thumbnailImg;
	}

	@Override
	public int compareTo(FileInfo another) {
		// The arguments are swapped to get descending order. For record times 2000 and 1000, the
		// 2000 item compares as -1 and sorts first. Long.compare also avoids the overflow that
		// subtracting and casting to int could give.
		return Long.compare(another.recordTime, recordTime);
	}
}
