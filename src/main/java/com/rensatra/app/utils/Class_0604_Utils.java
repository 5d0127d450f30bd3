/*
 * Holds static helpers used elsewhere in the app. They read text assets, map the UI language to a
 * numeric code and look up phone area codes and country names. Area codes come from a string-array
 * resource, with the SIM country first and the locale country as a fallback. Other helpers give
 * the time-zone label and the default ringtone and notification-tone URIs and titles. The rest
 * check URIs, parse area codes from JSON and find the index letter of a name. None of them keep
 * state between calls.
 */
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
     * fileName is given without extension; ".txt" is added. Any IOException is logged and "" is
     * returned, so callers can't tell a missing asset from an empty one.
     */
    public static String readAssetsTxt(Context context, String fileName){
        try {
            //Return an AssetManager instance for your application's package
            InputStream is = context.getAssets().open(fileName+".txt");
            int size = is.available();
            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the buffer into a string.
            return new String(buffer, "utf-8");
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
        // The country decides between the two Chinese codes. A zh locale with country "CN" returns
        // 2, while "TW", "HK" or an empty country returns 3.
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
        String[] data = context.getResources().getStringArray(R.array.array_0604_phone_area_code);
        List<Class_0604_AreaCodeModel> list = new ArrayList<>();
        for (String entry : data) {
            Class_0604_AreaCodeModel model = new Class_0604_AreaCodeModel();
            // Each entry is split on whitespace into name, short name and phone code. An entry
            // "Name XX 12" gives name "Name", short name "XX" and tel "12". An entry with fewer
            // than three fields throws ArrayIndexOutOfBoundsException.
            String[] fields = entry.split("\\s+");
            model.setTel(fields[2]);
            model.setShortName(fields[1]);
            model.setName(fields[0]);
            list.add(model);
        }
        return list;
    }

    /**
     * 获取当前区号
     */
    public static String getAreaCode(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM ISO code is usually lowercase, which is why the match below ignores case.
        // Without a SIM, the locale's country is used.
        String simCountry = telephonyManager.getSimCountryIso();
        if(TextUtils.isEmpty(simCountry))
            simCountry = context.getResources().getConfiguration().locale.getCountry();
        List<Class_0604_AreaCodeModel> list = readAreaCodeList(context);
        for(Class_0604_AreaCodeModel model : list){
            if(model.getShortName().equalsIgnoreCase(simCountry))
                return model.getTel();
        }
        // "86" is returned when no entry's short name matches the country.
        return "86";
    }

    /**
     * 获取当前国名
     */
    public static String getAreaName(Context context){
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = telephonyManager.getSimCountryIso();
        if(TextUtils.isEmpty(simCountry))
            simCountry = context.getResources().getConfiguration().locale.getCountry();
        String[] data = context.getResources().getStringArray(R.array.array_0604_phone_area_code);
        for (String entry : data) {
            String[] fields = entry.split("\\s+");
            // Matching uses the same field layout as readAreaCodeList. "" is returned when nothing
            // matches.
            if (fields[1].equalsIgnoreCase(simCountry))
                return fields[0];
        }
        return "";
    }

    public static String getCurrentTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Both names ignore daylight time and use the default locale, giving the short name, a
        // space, then the long name.
        return tz.getDisplayName(false, TimeZone.SHORT) + " " + tz.getDisplayName(false, TimeZone.LONG);
    }

    /**
     * 获取系统默认的来电铃声
     */
    public static Uri getSystemDefaultRingtoneUri(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_RINGTONE);
    }

    /**
     * 获取系统默认的来电铃声
     *
     * @return title
     */
    public static String getSystemDefaultRingtoneTitle(Context context) {
        // Returns null when no default ringtone is set or it can't be loaded.
        Uri alarmSound = getSystemDefaultRingtoneUri(context);
        if (alarmSound == null) {
            return null;
        }
        Ringtone alarmRingtone = RingtoneManager.getRingtone(context,
                alarmSound);
        if (alarmRingtone == null) {
            return null;
        }
        return alarmRingtone.getTitle(context);
    }

    /**
     * 获取系统默认的消息提示音
     */
    public static Uri getSystemDefaultMessageAlertToneUri(Context context) {
        return RingtoneManager.getActualDefaultRingtoneUri(context,
                RingtoneManager.TYPE_NOTIFICATION);
    }

    /**
     * 获取系统默认的消息提示音
     *
     * @return title
     */
    public static String getSystemDefaultMessageAlertToneTitle(Context context) {
        // Same null cases as the ringtone title, but for the default notification tone.
        Uri alarmSound = getSystemDefaultMessageAlertToneUri(context);
        if (alarmSound == null) {
            return null;
        }
        Ringtone alarmRingtone = RingtoneManager.getRingtone(context,
                alarmSound);
        if (alarmRingtone == null) {
            return null;
        }
        return alarmRingtone.getTitle(context);
    }

    /**
     * A URI is accepted only when it is non-null and its string form is non-empty.
     */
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
     * Expects a JSON array of objects, each with tel, en, name and shortName. On a parse error or
     * a missing key, the models built so far are returned.
     */
    public static List<Class_0604_AreaCodeModel> jsonToList(String json){
        List<Class_0604_AreaCodeModel> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i=0; i<jsonArray.length(); i++){
                Class_0604_AreaCodeModel model = new Class_0604_AreaCodeModel();
                JSONObject object = jsonArray.getJSONObject(i);
                model.setTel(object.getString("tel"));
                model.setEn(object.getString("en"));
                model.setName(object.getString("name"));
                model.setShortName(object.getString("shortName"));
                list.add(model);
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
        // A Chinese first character gives the first letter of its pinyin. An ASCII letter is
        // returned with its case kept. Digits, symbols, other scripts and empty or null input give
        // "#".
        if (!TextUtils.isEmpty(str) && str.length()>0) {
            if (Pinyin.isChinese(str.charAt(0))) {
                return Pinyin.toPinyin(str.charAt(0)).substring(
                        0, 1);
            } else if (str.substring(0, 1).matches("^[a-zA-Z]*")) {
                return str.substring(0, 1);
            } else {
                return "#";
            }
        } else
            return "#";
    }
}
