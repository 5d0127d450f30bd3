/*
 * Requests one-time and resettable lock passwords from a remote lock service. Each call builds a
 * JSON body from the caller's credentials and POSTs it synchronously with OkHttp, blocking the
 * calling thread. It then reads Data.Password from the reply. The parsers also store ExpiredAt,
 * and for the reset call RstToken, in static fields that keep the last successful values between
 * calls.
 */
package com.sylato.util;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerLockUtils {

	/**
	 * Written only by resolveTimeLinessData. Neither this field nor mExpired is cleared when a
	 * later request fails.
	 */
	public static String RstToken =null;
	
	
	public static String mExpired = null;
	/**
	 * A JSONException while filling the body is only printed, so the request may go out with some
	 * fields missing. Returns the password, or null on a non-2xx status, an I/O failure or a reply
	 * without Data.Password. A new OkHttpClient is built on every call.
	 */
	public static String getFingerLockPassword(
		int ClientID,  
		String ClientSecret,  
		int Timestamp,
		String Nonstr,
		String Token,
		String Secret,
		String Datetime,
		String DatetimeUtc,
		int Expired)

	{

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ClientId",ClientID);
			jsonObject.put("Timestamp",Timestamp);
			jsonObject.put("ClientSecret",ClientSecret );
			jsonObject.put("Nonstr", Nonstr);
			jsonObject.put("Token",Token);
			jsonObject.put("Secret",Secret );
			jsonObject.put("Datetime", Datetime);
			jsonObject.put("DatetimeUtc", DatetimeUtc);
			jsonObject.put("Expired",Expired);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"),jsonObject.toString());
		Request request = new Request.Builder().url("https://api.lockservice.example:8070/v2/exlock_otp").
				post(body).
				build();
		try {
			Response response = client.newCall(request).execute();

			if (response.isSuccessful()){
				// string() reads the whole body into memory and closes it.
				String responseData= response.body().string();

				return  resolveData(responseData);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}



	/**
	 * Sends the same nine fields plus RstTokenExpired, which reuses the Expired value, to the
	 * reset endpoint. The parsed reply also sets RstToken.
	 */
	public static String getTimeLinessFingerLockPassword(
			int ClientID,
			String ClientSecret,
			int Timestamp,
			String Nonstr,
			String Token,
			String Secret,
			String Datetime,
			String DatetimeUtc,
			int Expired)

	{

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("ClientId",ClientID);
			jsonObject.put("Timestamp",Timestamp);
			jsonObject.put("ClientSecret",ClientSecret );
			jsonObject.put("Nonstr", Nonstr);
			jsonObject.put("Token",Token);
			jsonObject.put("Secret",Secret );
			jsonObject.put("Datetime", Datetime);
			jsonObject.put("DatetimeUtc", DatetimeUtc);
			jsonObject.put("Expired",Expired);
			jsonObject.put("RstTokenExpired",Expired);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpClient client = new OkHttpClient();
		RequestBody body = RequestBody.create(MediaType.parse("application/json"),jsonObject.toString());
		Request request = new Request.Builder().url("https://api.lockservice.example:8070/v2/exlock_rstpwd").
				post(body).
				build();
		try {
			Response response = client.newCall(request).execute();

			if (response.isSuccessful()){
				String responseData= response.body().string();

				String password = resolveTimeLinessData(responseData);

                LogHelper.d("mExpiredTime:" + mExpired);

				return  password;
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Expects a reply shaped like {"Data":{"Password":"123456","ExpiredAt":"..."}}. getString
	 * throws on a missing key, so if ExpiredAt is absent the password is still returned and
	 * mExpired keeps its old value.
	 */
	public static String resolveData(String response){
		String password = null;
		try{
			JSONObject jsonObject = new JSONObject(response.toString());
			JSONObject beanJsonObject = jsonObject.getJSONObject("Data");
			 password = beanJsonObject.getString("Password");
			 mExpired = beanJsonObject.getString("ExpiredAt");
		}catch(Exception e){
			e.printStackTrace();
		}
		 return password;
	}


	/**
	 * Keys are read in order: Password, RstToken, then ExpiredAt. A missing key stops the reads
	 * that follow it, but a password already read is still returned.
	 */
	public static String resolveTimeLinessData(String response){
		String password = null;
		try{
			JSONObject jsonObject = new JSONObject(response.toString());
			JSONObject beanJsonObject = jsonObject.getJSONObject("Data");
			password = beanJsonObject.getString("Password");
			RstToken = beanJsonObject.getString("RstToken");
			mExpired = beanJsonObject.getString("ExpiredAt");
		}catch(Exception e){
			e.printStackTrace();
		}
		return password;
	}



}
