/*
 * Talks to a login server through HTTP POST requests with JSON bodies. isServerConnected first
 * asks the host behind serverUrl for a best server and caches the returned address in
 * bestServerUrl, plus a WebSocket address in bestWSServer. Each request method calls it first, so
 * this discovery repeats on every call until it succeeds and is skipped afterwards. Each request
 * method then builds its JSON with TextRequest, posts it to bestServerUrl through httpPost, and
 * parses the reply or returns null when the reply is empty. setPara should run before discovery,
 * because the discovery request carries the user name, password and client ID it sets.
 */
package com.Player.web.websocket;

import android.text.TextUtils;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseCommon;
import com.Player.web.response.ResponseDevState;
import com.Player.web.response.ResponseQueryUserInfo;
import com.Player.web.response.ResponseServer1;
import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 通过WEB接口登录服务器
 */
public class PostClient1 {
	/**
	 * Address of the discovery host. It is only used while bestServerUrl is still empty.
	 */
	public String serverUrl = "";
	public String bestServerUrl = "";
	public String bestWSServer = "";
	public ResponseServer1 responseServer;
	public static  int TIME_OUT =  10 * 1000;
	/**
	 * Error code from the last rejected discovery reply. It is set to 0 at the start of each query
	 * and stays 0 when the query fails before a reply is parsed.
	 */
	public int returnState = 0;
	public static PostClient1 postClient;
	String userName,password,clientId;
	int loginType;
	
	/**
	 * Returns the shared instance. The serverUrl argument only matters on the first call; later
	 * calls return the existing instance unchanged.
	 */
	public static PostClient1 getInstanse(String serverUrl) {
		if (postClient == null) {
			postClient = new PostClient1(serverUrl);
		}
		return postClient;
	}

	public PostClient1(String serverUrl) {
		this.serverUrl = serverUrl;
	}
	
	public void setPara(String userName,String password,String clientId) {
		this.userName = userName;
		this.password = password;
		this.clientId = clientId;
	}
	
	/**
	 * 通过请求获取一个最近的服务器，这个要在登录之前进行
	 */
	public boolean isServerConnected() {
		// A cached best server ends the check at once.
		if (!TextUtils.isEmpty(bestServerUrl)) {
			return true;
		}
		
		if (TextUtils.isEmpty(serverUrl)) {
			LogOut.e("serverUrl", "serverUrl is NULL, calll setServerUrl(String serverUrl)");
			return false;
		}
		returnState = 0;
		// Resolves serverUrl to a host through NetTool, passing port 8888. An empty result ends
		// the check with false.
		String host = NetTool.HostConnectable(serverUrl,8888);
		
		if (TextUtils.isEmpty(host)) {
			LogOut.e("serverUrl", "没有解析到可用IP地址");
			return false;
		}
		String requestJson = TextRequest.getServer1(ChainClient.CLIENT_MESSAGE_GET_SERVER,userName,password,loginType,clientId);
		LogOut.d("serverUrl", "查询最优服务器："+requestJson);
		// The query itself goes to the resolved host on WebRequest.aPort, not on port 8888.
		String response = httpPost(WebRequest.HTTP + host +":"+WebRequest.aPort+"/garlaza_api", requestJson);
		if (TextUtils.isEmpty(response)) {
			return false;
		}
		LogOut.d("serverUrl", "查询最优服务器返回："+response);
		responseServer = TextResponse.getServer1(ChainClient.CLIENT_MESSAGE_GET_SERVER, response);
		if (responseServer != null) {
			// Success needs both the body and the header and a header code of 200. Any other
			// parsed header code is kept in returnState.
			if (responseServer.b != null && responseServer.h != null && responseServer.h.e == 200) {
				setBestServerUrl(responseServer);
				// The WebSocket address always uses auth_ip over plain ws, even when
				// setBestServerUrl chose the HTTPS domain.
				bestWSServer = "ws://"+responseServer.b.auth_ip+":"+WebRequest.aPort + "/garlaza_ws_api";
				return true;
			} else {
				if (responseServer.h != null) {
					returnState = responseServer.h.e;
				}
			}
		}
		return false;
	}
	
	/**
	 * Chooses the address according to WebRequest.USER_HTTPS. When it is set, the address is
	 * WebRequest.HTTPS followed by ssl_domain:ssl_port/garlaza_api. When it is not set, the
	 * address is WebRequest.HTTP followed by auth_ip:aPort/garlaza_api. When the chosen field is
	 * empty, bestServerUrl keeps its previous value.
	 */
	public void setBestServerUrl(ResponseServer1 responseServer) {
		if (responseServer == null) {
			return;
		}
		if (responseServer.b == null) {
			return;
		}
		if (WebRequest.USER_HTTPS) {
			if (!TextUtils.isEmpty(responseServer.b.ssl_domain)) {
				bestServerUrl = WebRequest.HTTPS + responseServer.b.ssl_domain +":"+responseServer.b.ssl_port+"/garlaza_api";
			}
		} else {
			if (!TextUtils.isEmpty(responseServer.b.auth_ip)) {
				bestServerUrl = WebRequest.HTTP + responseServer.b.auth_ip +":"+WebRequest.aPort+"/garlaza_api";
			}
		}
		LogOut.d("getServer", "bestServerUrl="+responseServer.b.ssl_domain+",bestWSServer="+bestWSServer);
	}

	/**
	 * Returns null when discovery fails or the reply is empty. Otherwise the reply is parsed
	 * directly into ResponseDevState.
	 */
	public ResponseDevState getDevState(String username,List<String> deviceList) {
		if (!isServerConnected()) {
			LogOut.e("serverUrl", "未连接服务器");
			return null;
		}
		String requestjson = TextRequest.getDevStateContent(237,username,deviceList);
		LogOut.i("getDevState", "requestjson:" + requestjson);
		String response = httpPost(bestServerUrl, requestjson);
		if (!TextUtils.isEmpty(response)) {
			LogOut.d("getDevState", ":" + response);
			return JSON.parseObject(response, ResponseDevState.class);
		}
		return null;
	}

	public ResponseCommon resetPassword(String username,String newPassword) {
		if (!isServerConnected()) {
			LogOut.e("serverUrl", "未连接服务器");
			return null;
		}
		String requestjson = TextRequest.resetPasswordContent(212,username,newPassword);
		LogOut.i("resetPassword", "requestjson:" + requestjson);
		String response = httpPost(bestServerUrl, requestjson);
		if (!TextUtils.isEmpty(response)) {
			LogOut.d("resetPassword", ":" + response);
			return JSON.parseObject(response, ResponseCommon.class);
		}
		return null;
	}
	
	/**
	 * Logs in with the credentials given here, not the ones from setPara, which serve only
	 * discovery. Returns null when discovery fails or the reply is empty.
	 */
	public ResponseCommon Login(String user,String pwd,String clientId,int type,String appid,String push_token) {
		if (!isServerConnected()) {
			LogOut.e("serverUrl", "未连接服务器");
			return null;
		}
		String requestjson = TextRequest.login(202,user,pwd,clientId,type,appid,push_token);
		LogOut.i("Login", "requestjson:" + requestjson);
		String response = httpPost(bestServerUrl, requestjson);
		if (!TextUtils.isEmpty(response)) {
			LogOut.d("Login", ":" + response);
			return TextResponse.responseWithNoData(response);
		}
		return null;
	}
	
	//手机注册推送
	public ResponseCommon setMobilePush(int push_enable,String mobileId,int phoneType,String push_token,int phone_language,String appid,String push_passWord,int permission) {
		if (!isServerConnected()) {
			LogOut.e("serverUrl", "未连接服务器");
			return null;
		}
		// The argument order differs from this method's signature: mobileId is passed after appid,
		// followed by fixed values.
		String requestjson = TextRequest.setUserPush(279,push_enable,push_token,phoneType,phone_language,appid,mobileId,1,0,false,"","",push_passWord,permission);
		LogOut.i("Login", "requestjson:" + requestjson);
		String response = httpPost(bestServerUrl, requestjson);
		if (!TextUtils.isEmpty(response)) {
			LogOut.d("Login", ":" + response);
			return TextResponse.responseWithNoData(response);
		}
		return null;
	}
	
	/**
	 * Posts a request that is already built. It returns an empty string both when discovery fails
	 * and when the server sends nothing, so callers cannot tell the two apart.
	 */
	public String sendRequst(String requestjson) {
		if (!isServerConnected()) {
			LogOut.e("serverUrl", "未连接服务器");
			return "";
		}
		LogOut.i("sendRequst", bestServerUrl+"->requestjson:" + requestjson);
		String response = httpPost(bestServerUrl, requestjson);
		if (!TextUtils.isEmpty(response)) {
			LogOut.d("sendRequst", ":" + response);
		}
		return response;
	}

	/**
	 * Builds a new client on every call, using HTTP/1.1, UTF-8 content and Expect: 100-continue.
	 * It registers http on 80 and https on 443 under a thread-safe connection manager. If setup
	 * throws, a plain default client is returned instead.
	 */
	public static HttpClient getHttpClient() {
		try {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			return new DefaultHttpClient(conMgr, params);
		} catch (Exception e) {
			return new DefaultHttpClient(new BasicHttpParams());
		}
	}
	public String httpPost(String url, String content) {

		HttpPost post;
		try {
			post = new HttpPost(url);
			post.setEntity(new StringEntity(content, HTTP.UTF_8));

			HttpResponse response;
			HttpClient client = getHttpClient();

			// Both the connect and the read timeout are 20 seconds, and they are set on each new
			// client.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20 * 1000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20*1000);
			response = client.execute(post);
			// The HTTP status is not checked, so the body of an error reply is returned like any
			// other.
			if (response == null) {
				return "";
			}
			HttpEntity entity = response.getEntity();
			String sResponse = "";
			try {
				InputStream is = entity.getContent();
				// The body is decoded with the platform default charset, and readLine drops line
				// breaks, so a reply of several lines comes back joined into one.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));

				String line = "";
				while ((line = reader.readLine()) != null) {
					sResponse += line;
				}

			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
			return sResponse;

		} catch (IOException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}


	/**
	 * Follows the same pattern as Login: discovery runs first, then the reply is parsed by
	 * TextResponse.queryUserInfo. Returns null when discovery fails or the reply is empty.
	 */
	public ResponseQueryUserInfo queryUserInfo(String user,String pwd,int clientId,String token) {
		if (!isServerConnected()) {
			LogOut.e("serverUrl", "未连接服务器");
			return null;
		}
		String requestjson = TextRequest.queryUserInfo(208,user,pwd,clientId,token);
		LogOut.i("Login", "requestjson:" + requestjson);
		String response = httpPost(bestServerUrl, requestjson);
		if (!TextUtils.isEmpty(response)) {
			LogOut.d("Login", ":" + response);
			return TextResponse.queryUserInfo(response);
		}
		return null;
	}


}
