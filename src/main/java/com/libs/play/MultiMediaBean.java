/*
 * Holds one media entry: a file path, either an image or a video with a preview bitmap, plus check
 * and edit flags for a list. Parcelable lets it be written into a Parcel, and MultiItemEntity lets
 * a multi-type adapter pick a layout from getItemType. Only the two flags, the path, the bitmap
 * and the video flag cross a parcel; itemType and both date strings do not.
 */
package com.libs.play;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultiMediaBean  implements Parcelable ,MultiItemEntity {

    private boolean isCheck;
    private boolean isEdit;
    private String path;
    private Bitmap videoBitmap;
    private boolean video;
    /**
     * Layout type returned to the adapter; stays 0 unless setItemType is called, since no
     * constructor sets it.
     */
    private int itemType ;
    private String date ;
    private String date1 ;

    public MultiMediaBean(){
    }

    public MultiMediaBean(String path) {
        this.path = path;
    }

    /**
     * Passing a bitmap marks the entry as a video; the one-argument constructor leaves video
     * false.
     */
    public MultiMediaBean(String path,Bitmap videoBitmap) {
        this.path = path;
        this.video = true;
        this.videoBitmap = videoBitmap;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order without
     * the other corrupts every value read after the change.
     */
    protected MultiMediaBean(Parcel in) {
        isCheck = in.readByte() != 0;
        isEdit = in.readByte() != 0;
        path = in.readString();
        // A null bitmap written by writeParcelable comes back here as null.
        videoBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        video = in.readByte() != 0;
    }

    public static final Creator<MultiMediaBean> CREATOR = new Creator<MultiMediaBean>() {
        @Override
        public MultiMediaBean createFromParcel(Parcel in) {
            return new MultiMediaBean(in);
        }

        @Override
        public MultiMediaBean[] newArray(int size) {
            return new MultiMediaBean[size];
        }
    };

    public Bitmap getVideoBitmap() {
        return videoBitmap;
    }

    public void setVideoBitmap(Bitmap videoBitmap) {
        this.videoBitmap = videoBitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Returns this so the call can be chained, as in new MultiMediaBean(path).setEdit(true).
     */
    public MultiMediaBean setEdit(boolean edit) {
        isEdit = edit;
        return  this;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are stored as one byte each, 1 for true, and read back as true for any nonzero
        // byte.
        dest.writeByte((byte) (isCheck ? 1 : 0));
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeString(path);
        dest.writeParcelable(videoBitmap, flags);
        dest.writeByte((byte) (video ? 1 : 0));
    }

    @Override
    public String toString() {
        return "MultiMediaBean{" +
                "isCheck=" + isCheck +
                ", isEdit=" + isEdit +
                ", path='" + path + '\'' +
                ", videoBitmap=" + videoBitmap +
                ", video=" + video +
                ", itemType=" + itemType +
                ", date='" + date + '\'' +
                '}';
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate1() {
        return date1;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }
}
