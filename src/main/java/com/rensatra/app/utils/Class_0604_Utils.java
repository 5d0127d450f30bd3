package com.rensatra.app.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.libs.R;
import com.rensatra.app.utils.arecode.Class_0604_AreaCodeModel;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Class_0604_Utils {

    /**
     * Reads "<fileName>.txt" from assets as UTF-8 and returns "" on any I/O error.
     */
    public static String readAssetsTxt(Context context, String fileName){
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName+".txt");
            // available() is used as the whole file size, and a single read() is assumed to fill
            // the buffer.
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            String text = new String(buffer, "utf-8");
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
    * 1 英文
    * 2 简体中文
    * 3 繁体中文
    * 4 德文
    * 7 俄语
    * 9 土耳其语
    * 其他语言返回 1
    * */
   public static int getLanguage(Context context) {
       Locale locale = context.getResources().getConfiguration().locale;
       String lang = locale.getLanguage();
       String country = locale.getCountry();
        // Example: zh_CN gives 2, while zh_TW, zh_HK and zh with no country all give 3.
        if(lang.endsWith("zh")) {
            if(country.toUpperCase().endsWith("CN")) return 2;
            else return 3;
        } else {
            if(lang.endsWith("de")) return 4;
            else if(lang.endsWith("ru")) return 7;
            else if(lang.endsWith("tr")) return 9;
            else return 1;
        }
    }

    /**
     * 读取区号列表
     */
    public static List<Class_0604_AreaCodeModel> readAreaCodeList(Context context){
        // Each entry is split on whitespace as "name shortName tel", so an entry with fewer than
        // three fields throws ArrayIndexOutOfBoundsException.
        String[] data = context.getResources().getStringArray(R.array.array_0604_phone_area_code);
        List<Class_0604_AreaCodeModel> list = new ArrayList<>();
        for (String aData : data) {
            Class_0604_AreaCodeModel acm = new Class_0604_AreaCodeModel();
            String[] tempList = aData.split("\\s+");
            acm.setTel(tempList[2]);
            acm.setShortName(tempList[1]);
            acm.setName(tempList[0]);
            list.add(acm);
        }
        return list;
    }

    /**
     * 获取当前区号
     */
    public static String getAreaCode(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country ISO is tried first, then the locale country. If neither matches a short
        // name, 86 is returned.
        String smInfo = telephonyManager.getSimCountryIso();
        if(TextUtils.isEmpty(smInfo))
            smInfo = context.getResources().getConfiguration().locale.getCountry();
        List<Class_0604_AreaCodeModel> list = readAreaCodeList(context);
        for(Class_0604_AreaCodeModel acm : list){
            if(acm.getShortName().equalsIgnoreCase(smInfo))
                return acm.getTel();
        }
        return "86";
    }

    /**
     * 获取当前国名
     */
    public static String getAreaName(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String smInfo = telephonyManager.getSimCountryIso();
        if(TextUtils.isEmpty(smInfo))
            smInfo = context.getResources().getConfiguration().locale.getCountry();
        String[] data = context.getResources().getStringArray(R.array.array_0604_phone_area_code);
        for (String aData : data) {
            String[] tempList = aData.split("\\s+");
            if (tempList[1].equalsIgnoreCase(smInfo))
                return tempList[0];
        }
        return "";
    }

    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Shows the short and long standard-time names, for example "CST China Standard Time",
        // without any daylight-saving name.
        return tz.getDisplayName(false, TimeZone.SHORT) + " " + tz.getDisplayName(false, TimeZone.LONG);
    }

    /**
     * 获取系统默认的来电铃声
     */
    public static Uri getSystemDefultRingtoneUri(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_RINGTONE);
    }

    /**
     * 获取系统默认的来电铃声
     *
     * @return title
     */
    public static String getSystemDefultRingtoneTitle(Context context) {
        String title = null;
        Uri alarmSound = getSystemDefultRingtoneUri(context);
        if (alarmSound == null) {
            return null;
        }
        Ringtone alarmRingtone = RingtoneManager.getRingtone(context,
                alarmSound);
        if (alarmRingtone == null) {
            return null;
        }
        title = alarmRingtone.getTitle(context);
        return title;
    }

    /**
     * 获取系统默认的消息提示音
     */
    public static Uri getSystemDefultMessageAlertToneUri(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * 获取系统默认的消息提示音
     *
     * @return title
     */
    public static String getSystemDefultMessageAlertToneTitle(Context context) {
        String title = null;
        Uri alarmSound = getSystemDefultMessageAlertToneUri(context);
        if (alarmSound == null) {
            return null;
        }
        Ringtone alarmRingtone = RingtoneManager.getRingtone(context,
                alarmSound);
        if (alarmRingtone == null) {
            return null;
        }
        title = alarmRingtone.getTitle(context);
        return title;
    }

    public static boolean isRightUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        if (TextUtils.isEmpty(uri.toString())) {
            return false;
        }

        return true;
    }


    /**
     * Returns whatever entries were parsed before the first JSONException, or an empty list if the
     * text is not a JSON array.
     */
    public static List<Class_0604_AreaCodeModel> jsonToList(String json){
        List<Class_0604_AreaCodeModel> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i=0; i<jsonArray.length(); i++){
                Class_0604_AreaCodeModel acm = new Class_0604_AreaCodeModel();
                JSONObject object = jsonArray.getJSONObject(i);
                acm.setTel(object.getString("tel"));
                acm.setEn(object.getString("en"));
                acm.setName(object.getString("name"));
                acm.setShortName(object.getString("shortName"));
                list.add(acm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * 获取字符串首字母
     */
    public static String getFirstPinYin(String str) {
        // Returns "#" for null, empty or non-letter text. Chinese characters give the first letter
        // of their pinyin, and Latin letters keep their case.
        if (!TextUtils.isEmpty(str) && str.length()>0) {
            if (Pinyin.isChinese(str.charAt(0))) {
                String firstPinYin = Pinyin.toPinyin(str.charAt(0)).substring(
                        0, 1);
                return firstPinYin;
            } else if (str.substring(0, 1).matches("^[a-zA-Z]*")) {
                String firstPinYin = str.substring(0, 1);
                return firstPinYin;
            } else {
                return "#";
            }
        } else
            return "#";
    }
}
