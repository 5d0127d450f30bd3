package com.sylato.util;

import android.text.TextUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * Static helpers for building query strings onto a base URL and for splitting a query string back
 * into a map.
 */
public class UrlUtils {

	/**
	 * 创建一个url,该url包含了get请求的若干个参数:p1=value1&p2=value2
	 * 
	 * @param actionUrl
	 *            不包含参数的url
	 * @param params
	 *            参数列表,key-value形式
	 * @return 返回携带参数的url
	 */
	public static String createGetUrlWithParams(String actionUrl,
			HashMap<String, String> params) {

		// A null map returns the URL unchanged, but an empty map still appends a bare "?".
		if (params == null) {// 如果参数列表为null,则返回原有URl
			return actionUrl;
		}

		Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();

		while (iter.hasNext()) {
			Map.Entry<String, String> entry = iter
					.next();
			String key = entry.getKey();
			String value = entry.getValue();

			formparams.add(new BasicNameValuePair(key, value));
		}

		// Keys and values are form-encoded as UTF-8, so a space becomes "+" and "&" or "=" inside
		// a value becomes a %XX escape; the order follows the HashMap's iteration, not insertion.
		String query = URLEncodedUtils.format(formparams, HTTP.UTF_8);

		return actionUrl + "?" + query;

	}

	/**
	 * 解析出URL参数中的键值对
	 * 
	 * @param url
	 *            URL地址
	 * @return URL请求参数部分
	 */
	public static HashMap<String, String> parseUrl(String url) {
		HashMap<String, String> parameterPairs = new HashMap<String, String>();

		if (!TextUtils.isEmpty(url)) {
			// With no "?" indexOf returns -1, so the start is 0 and the whole URL is treated as
			// the query part.
			int startPosition = url.indexOf("?") + 1;

			String request = url.substring(startPosition);

			if (!TextUtils.isEmpty(request)) {
				String[] parameterPairArray = request.split("&");

				for (String parameterPairString : parameterPairArray) {
					// Only pairs that split into exactly two parts are kept: "a=" and "a=b=c" are
					// dropped. Keys and values are form-decoded as createGetUrlWithParams encodes
					// them; a pair that is not form-encoded is kept as it is. A repeated key keeps
					// the last value.
					String[] parameterPair = parameterPairString.split("=");

					if (parameterPair != null && parameterPair.length == 2) {
						try {
							parameterPairs.put(URLDecoder.decode(parameterPair[0], HTTP.UTF_8), URLDecoder.decode(parameterPair[1], HTTP.UTF_8));
						} catch (Exception e) {
							parameterPairs.put(parameterPair[0], parameterPair[1]);
						}
					}
				}
			}
		}

		return parameterPairs;
	}

	
}
