/*
 * Sends one or more local files, plus optional text fields, to a server as a single
 * multipart/form-data POST and reports the outcome through an UploadFileListener. The constructors
 * fix the target URL: an explicit one is used unless it is empty, and otherwise it is built from
 * the auth_ip in WebRequest.postClient's server response when that is present. setUrl can replace
 * it before the upload starts. uploadDone runs UploadFile on a new thread, which calls
 * uploadStart, streams the parts, reads the reply and then calls uploadFinish or uploadError with
 * a status code.
 */
package com.Player.Core.Utils;

import android.text.TextUtils;
import android.util.Log;

import com.Player.web.response.ResponseUploadImg;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.WebRequest;
import com.alibaba.fastjson.JSON;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UploadFileUtil {

    private String url;

    private Map<String,String> headers;
    private Map<String,String> params;
    private List<String> files;

    private UploadFileListener listener;

    public UploadFileUtil(Map<String, String> headers, Map<String, String> params, List<String> files, UploadFileListener listener) {
        // Each step of the null chain is checked before auth_ip is read; if any is missing, url
        // stays null. The result is WebRequest.HTTP followed by the auth_ip, port 8888 and the
        // path /upload_img.
        if (null != WebRequest.postClient && null != WebRequest.postClient.responseServer && !TextUtils.isEmpty(WebRequest.postClient.responseServer.b.auth_ip)){
            url = WebRequest.HTTP +WebRequest.postClient.responseServer.b.auth_ip + ":8888/upload_img";
        }
        this.headers = headers;
        this.params = params;
        this.files = files;
        this.listener = listener;
    }

    /**
     * An explicit url wins; only a null or empty one falls back to the auth_ip address.
     */
    public UploadFileUtil(String url, Map<String, String> headers, Map<String, String> params, List<String> files, UploadFileListener listener) {
        this.url = url;
        if (TextUtils.isEmpty(url) && null != WebRequest.postClient && null != WebRequest.postClient.responseServer && !TextUtils.isEmpty(WebRequest.postClient.responseServer.b.auth_ip)){
            this.url = WebRequest.HTTP +WebRequest.postClient.responseServer.b.auth_ip + ":8888/upload_img";
        }
        this.headers = headers;
        this.params = params;
        this.files = files;
        this.listener = listener;
    }

    /**
     * Headers and params stay null here, and UploadFile skips both when they are null.
     */
    public UploadFileUtil(List<String> files, UploadFileListener listener) {
        if (null != WebRequest.postClient && null != WebRequest.postClient.responseServer && !TextUtils.isEmpty(WebRequest.postClient.responseServer.b.auth_ip)){
            url = WebRequest.HTTP +WebRequest.postClient.responseServer.b.auth_ip + ":8888/upload_img";
        }
        this.files = files;
        this.listener = listener;
    }

    /**
     * Wraps the single path in a one-element list so UploadFile can treat it like the multi-file
     * case.
     */
    public UploadFileUtil(String filePath, UploadFileListener listener) {
        if (null != WebRequest.postClient && null != WebRequest.postClient.responseServer && !TextUtils.isEmpty(WebRequest.postClient.responseServer.b.auth_ip)){
            url = WebRequest.HTTP +WebRequest.postClient.responseServer.b.auth_ip + ":8888/upload_img";
        }
        List<String> files = new ArrayList<>();
        files.add(filePath);
        this.files = files;
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The listener's callbacks run on this background thread, not on the caller's. Only an
     * IOException is caught, and it is reported as uploadError(500).
     */
    public void uploadDone() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UploadFile();
                } catch (IOException e) {
                    Log.e("UploadFileUtil","message==>" + e.getMessage());
                    listener.uploadError(500);
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void UploadFile() throws IOException {
        // A new random boundary is made for each call; the same value must appear in the
        // Content-Type header and in every delimiter written to the body.
        String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成
        String CONTENT_TYPE = "multipart/form-data";   //内容类型
        String CHARSET = "UTF-8"; //设置编码

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setReadTimeout(30 * 1000); //超时时间
        conn.setDoInput(true);//允许输入流
        conn.setDoOutput(true);//允许输出流
        conn.setUseCaches(false);  //不允许使用缓存
        conn.setRequestMethod("POST");  //请求方式
        conn.setRequestProperty("connection", "keep-alive");
        conn.setRequestProperty("Charsert", CHARSET);
        conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);

        listener.uploadStart();
        // Custom headers must be set before getOutputStream below, because HttpURLConnection
        // refuses request properties once it has connected. Headers with the same key as those
        // above replace them.
        if (headers != null) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }
        StringBuilder sb = new StringBuilder();

        //普通字符串数据
        if (params != null) {
            // Each field becomes its own part. For example, {"a":"1"} yields "--B", a
            // Content-Disposition line naming "a", the type and encoding lines, a blank line, "1"
            // and a CRLF.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append("--");
                sb.append(BOUNDARY);
                sb.append("\r\n");
                sb.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + "\r\n");
                sb.append("Content-Type: " + "text/plain" + "; charset=" + CHARSET + "\r\n");
                sb.append("Content-Transfer-Encoding: " + "8bit" + "\r\n");
                sb.append("\r\n");
                sb.append(entry.getValue());
                sb.append("\r\n");
            }
        }

        DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());

        if (!TextUtils.isEmpty(sb.toString())){
            outStream.write(sb.toString().getBytes());
        }

        //发送文件数据
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++){

                File file = new File(files.get(i));

                Log.i("upFileName", file.getAbsolutePath());
                Log.i("upFileSize", file.length() + "");

                StringBuilder filePart = new StringBuilder();
                filePart.append("--");
                filePart.append(BOUNDARY);
                filePart.append("\r\n");
                // Puts an extra "S:" line holding ClientCore.SESSION_ID into every file part's
                // header block.
                filePart.append( "S:" + ClientCore.SESSION_ID + "\r\n");
                filePart.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"" + "\r\n");
                filePart.append("Content-Type: application/octet-stream; charset=" + CHARSET + "\r\n");
                filePart.append("\r\n");
                outStream.write(filePart.toString().getBytes());
                InputStream is = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = is.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                is.close();
                outStream.write("\r\n".getBytes());
            }
        }

        //请求结束标志
        outStream.write(("--" + BOUNDARY + "--\r\n").getBytes());
        outStream.flush();
        //得到响应码
        int responseCode = conn.getResponseCode();

        InputStream in = conn.getInputStream();

        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line = null;
        StringBuffer buffer = new StringBuffer();
        while ((line = reader.readLine()) != null){
            buffer.append(line);
        }

        // A 200 status alone is not success: the JSON header h must exist and its e must be 200.
        // For example, h.e = 401 gives uploadError(401), and a missing h gives 500. A parse
        // failure, or a null result from an empty body, falls into the catch and also gives 500.
        if (responseCode == 200) {
            try {
                ResponseUploadImg responseUploadImg = JSON.parseObject(buffer.toString(), ResponseUploadImg.class);
                if(null != responseUploadImg.h && responseUploadImg.h.e == 200) {
                    listener.uploadFinish(responseUploadImg.b);
                }else{
                    Log.e("UploadFileUtil","message==>" + "response error");
                    listener.uploadError(null == responseUploadImg.h ? 500 : responseUploadImg.h.e);
                }
            } catch (Exception e) {
                Log.e("UploadFileUtil","message==>" + e.getMessage());
                listener.uploadError(500);
            }
        } else {
            Log.e("UploadFileUtil","message==>" + in.toString());
            listener.uploadError(responseCode);
        }

        // Both are reached only when nothing above threw.
        outStream.close();

        conn.disconnect();
    }
}
