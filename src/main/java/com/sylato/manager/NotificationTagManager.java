/*
 * Keeps push tags in synchronized lists and handles adding and removing them. addTag lower-cases
 * tags that isHUASHIUID accepts before storing them in jpushPushTags, and removeTag applies the
 * same rule so the stored form is found again. removeTag also passes the tag and a saved HWTOKEN
 * string to the channel manager's hwdelPushToken. The Context given to init is held weakly, and
 * only the first one is kept.
 */
package com.sylato.manager;

import android.content.Context;

import com.tutk.IOTC.CPPPPIPCChannelManagement;
import com.sylato.util.LogHelper;
import com.sylato.util.PreferenceUtil;
import com.sylato.util.UIFuntionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class NotificationTagManager {

    private WeakReference<Context> mContext;

    private static volatile NotificationTagManager mManager;

    private List<String> xiaomiPushTags;
    /**
     * Wrapped with Collections.synchronizedList in the constructor, so each single add, remove or
     * contains call is synchronized on the list.
     */
    private List<String> jpushPushTags;
    int itag;

    public static NotificationTagManager getInstance() {
        if (mManager == null) {
            synchronized (NotificationTagManager.class) {
                if (mManager == null) {
                    mManager = new NotificationTagManager();
                }
                return mManager;
            }
        }
        return mManager;
    }

    private NotificationTagManager() {
        itag = 0;
        xiaomiPushTags = Collections.synchronizedList(new ArrayList<String>());
        jpushPushTags = Collections.synchronizedList(new ArrayList<String>());
    }

    public void init(Context ctx){
        // Only the first context is stored. Later init calls are ignored even after the first
        // context has been collected, because the WeakReference itself stays non-null.
        if (mContext == null) {
            mContext = new WeakReference<>(ctx);
        }
    }
    public void addJpushTags(){
        // Copies the list into a LinkedHashSet, which drops duplicates but keeps insertion order;
        // the set is used only in the log line.
        Set<String> tags = new LinkedHashSet<String>();
        tags.addAll(jpushPushTags);
        if (UIFuntionUtil.useP2PVer2()) {
            if (UIFuntionUtil.JpushisEnable()) {
                LogHelper.d("注册极光 " + "极光jiguang 推送 注册 tag：" + tags);
            }
        }
    }

    public void addTag(String tag) {

        // The lower-casing below runs only when xiaomiPushTags does not already hold the tag as
        // given. In that case a tag accepted by isHUASHIUID is stored in jpushPushTags in lower
        // case.
        if (!xiaomiPushTags.contains(tag)) {
            LogHelper.d("注册小米 xiaomi 推送 注册 tag：" + tag);
            try {
                // HUASHI UIDs are kept in lower case
                if(UIFuntionUtil.isHUASHIUID(tag)) {
                    tag = tag.toLowerCase();
                }
            } catch (Exception e) {
            }

            listTags();
        }
        // Duplicates are skipped, so adding the same tag twice leaves one entry; any exception
        // here is swallowed.
        try {
            if (!jpushPushTags.contains(tag)) {
                jpushPushTags.add(tag);
                LogHelper.d("注册 jpushPushTags.add tag：" + tag);
            }
            LogHelper.e("FirebaseMessaging", "FirebaseMessaging.subscribeToTopic  UID=" + tag);
        } catch (Exception e) {

        }
    }

    public void removeTag(String tag) {
        // Null, empty and whitespace-only tags are ignored before any list or token work.
        if (tag == null || tag.trim().equals(""))
            return;
        try {
            // as addTag keeps it: HUASHI UIDs in lower case
            jpushPushTags.remove(UIFuntionUtil.isHUASHIUID(tag) ? tag.toLowerCase() : tag);
            Set<String> tags = new LinkedHashSet<String>();
            tags.add(tag);

            String hwToken = PreferenceUtil.getInstance().
                    getString("HWTOKEN").toString();

            // The token removal runs only when a non-empty token string is stored; any exception
            // in this block ends the method without rethrowing.
            if(!hwToken.equals("")){
                CPPPPIPCChannelManagement.getInstance().hwdelPushToken(tag,hwToken);
            }

            LogHelper.d("xiaomi unsetUserAccount UID::" + tag);
        } catch (Exception e) {

        }
    }

    public void unbind() {
    }


    public void removeAllTags() {
    }


    public void listTags() {
    }
}
