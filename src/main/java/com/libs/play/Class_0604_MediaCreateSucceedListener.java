/*
 * Callback contract reporting either a created file's path or an integer failure code.
 */
package com.libs.play;

public interface Class_0604_MediaCreateSucceedListener {
    void onSucceed(String path);
    void onFail(Integer code);
}
