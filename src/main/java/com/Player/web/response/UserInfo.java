/*
 * Holds a user's login details and stores them through fastjson as one JSON string under the
 * shared-preferences key loginInfoSingle. setUserInfo writes or clears that entry, and the two
 * getUserInfo methods read it back. The variant that takes a package name also clears the entry
 * when its saveKey differs. getFullName builds the login name from the area code and user name, or
 * in local mode from static values held in WebRequest.
 */
package com.Player.web.response;

import android.content.Context;

import com.Player.web.websocket.AesEncryptionUtil;
import com.Player.web.websocket.SharedPrefsUtil;
import com.Player.web.websocket.WebRequest;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class UserInfo implements Serializable {

    /**
     * Most string fields default to empty so unset values are non-null. email has no default and
     * stays null until set.
     */
    String userName = "";
    String password = "";
    String dev_token = "";
    boolean isLocalMode = false;
    String email;
    String areaCode = "";
    boolean isAuto = false;
    String sessionId = "";
    String saveKey = "";

    String open_id = "";
    String open_user = "";
    int loginType;
    /**
     * Open map for extra values; it is public, so callers add and read entries directly.
     */
    public Map<Object, Object> extras = new HashMap<>();
    String user_id = "";

    public UserInfo() {
    }

    /**
     * Each constructor sets only the fields it takes, and the rest keep their defaults of empty
     * strings, false or 0.
     */
    public UserInfo(String email, String areaCode, String userName, String password, String dev_token, boolean isLocalMode) {
        this.email = email;
        this.areaCode = areaCode;
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
    }

    public UserInfo(String email, String areaCode, String userName, String password, String dev_token, boolean isLocalMode, boolean isAuto) {
        this.email = email;
        this.areaCode = areaCode;
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
        this.isAuto = isAuto;
    }

    public UserInfo(String email, String areaCode, String userName, String password, String dev_token, boolean isLocalMode, boolean isAuto, String sessionId) {
        this.email = email;
        this.areaCode = areaCode;
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
        this.isAuto = isAuto;
        this.sessionId = sessionId;
    }

    public UserInfo(String email, String areaCode, String userName, String password, String dev_token, boolean isLocalMode, boolean isAuto, String sessionId, String saveKey) {
        this.email = email;
        this.areaCode = areaCode;
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
        this.isAuto = isAuto;
        this.sessionId = sessionId;
        this.saveKey = saveKey;
    }

    /**
     * saveKey comes last here, after loginType, unlike the nine-argument form where it directly
     * follows sessionId.
     */
    public UserInfo(String email, String areaCode, String userName, String password, String dev_token, boolean isLocalMode, boolean isAuto, String sessionId, String open_id, String open_user, int loginType, String saveKey) {
        this.email = email;
        this.areaCode = areaCode;
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
        this.isAuto = isAuto;
        this.sessionId = sessionId;
        this.open_id = open_id;
        this.open_user = open_user;
        this.loginType = loginType;
        this.saveKey = saveKey;
    }

    /**
     * Leaves email null and areaCode empty, so in non-local mode getFullName yields just the user
     * name.
     */
    public UserInfo(String userName, String password, String dev_token, boolean isLocalMode) {
        this.userName = userName;
        this.password = password;
        this.dev_token = dev_token;
        this.isLocalMode = isLocalMode;
    }

    /**
     * Returns the stored user, or null when nothing is stored or parsing throws, because the
     * exception is caught and ignored.
     */
    public static UserInfo getUserInfo(Context context) {
        UserInfo user = null;
        try {
            user = JSON.parseObject(SharedPrefsUtil.getValue(context, "loginInfoSingle", ""), UserInfo.class);
        } catch (Exception e) {

        }
        return user;
    }

    /** 保存的saveKey与传入值不一致时清除保存的用户信息并返回null */
    public static UserInfo getUserInfo(Context context, String packageName) {
        UserInfo user = null;
        try {
            user = JSON.parseObject(SharedPrefsUtil.getValue(context, "loginInfoSingle", ""), UserInfo.class);
            if (user != null && !user.saveKey.equals(packageName)) {
                // Clears the stored entry before returning null, so the next read finds nothing.
                setUserInfo(context, null);
                return null;
            }
        } catch (Exception e) {

        }
        return user;
    }

    /**
     * A non-null user is stored as its fastjson string, and null clears the entry by writing null
     * under the same key.
     */
    public static void setUserInfo(Context context, UserInfo userInfo) {
        if (userInfo != null) {
            SharedPrefsUtil.putValue(context, "loginInfoSingle", JSON.toJSONString(userInfo));
        } else {
            SharedPrefsUtil.putValue(context, "loginInfoSingle", null);
        }
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isLocalMode() {
        return isLocalMode;
    }

    public void setLocalMode(boolean localMode) {
        isLocalMode = localMode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Outside local mode the name is areaCode followed by userName, so "86" and "user1" give
     * "86user1". In local mode the stored fields are ignored and the result comes from
     * AesEncryptionUtil.encryptUser over WebRequest's static client fields.
     */
    public String getFullName() {
        String fullName;
        if (!isLocalMode()) {
            fullName = getAreaCode() + getUserName();
        } else {
            fullName = AesEncryptionUtil.encryptUser(WebRequest.aCustomFlag, WebRequest.aClientType, WebRequest.aClientId);
        }
        return fullName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDev_token() {
        return dev_token;
    }

    public void setDev_token(String dev_token) {
        this.dev_token = dev_token;
    }

    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * This is the value that getUserInfo(Context, String) compares with the package name it is
     * given.
     */
    public String getSaveKey() {
        return saveKey;
    }

    public void setSaveKey(String saveKey) {
        this.saveKey = saveKey;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getOpen_user() {
        return open_user;
    }

    public void setOpen_user(String open_user) {
        this.open_user = open_user;
    }
}
