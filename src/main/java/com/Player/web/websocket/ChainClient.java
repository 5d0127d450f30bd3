/*
 * Finds a server address, starts the native client on it through TsSdkProtocol, and reports the
 * outcome to a caller's Handler. getCurrentBestServer first reads a record saved under
 * loginInfo_chanClient. If that record was saved today for the same aHost, its address is probed
 * on a single-thread executor. If the record is stale, or the probe fails, refreshBestServer asks
 * a PostClient1 on a new thread. setupHost must run first, because aHost and the client fields
 * feed both the staleness check and the PostClient1 setup.
 */
package com.Player.web.websocket;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.Player.Source.LogOut;
import com.Player.web.response.ResponseServer1;
import com.stream.TsSdkProtocol;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 链式连接客户端：获取ust服务器地址并启动连接 */
public class ChainClient {

    /**
     * Created lazily by getInstance, so every caller that goes through getInstance shares one set
     * of fields.
     */
    static ChainClient instance;

    public String aHost;
    public int aPort;
    public String aClientId = "";
    public int aLangId;
    public String aCustomFlag = "";
    public String userName = "";
    public String aClientVer = "";
    public String aClientTime = "";
    public int aClientType = 3;
    //向认证服务器获取ust服务器地址
    public PostClient1 postClient;
    //当前使用的服务器信息
    public ResponseServer1 responseServer1;
    /**
     * Built in the constructor; both CLTStartClient methods recreate it if it has been set to
     * null.
     */
    TsSdkProtocol sdkProtocol = null;
    private String localFilePath = "";


    public static final String WebSdkApi_Error = "WebSdkApi_Error";
    public static final int SERVER_RESPONSE_SUCCEED = 200;
    public static final int SERVER_CONNECT_FAILED = -101;


    public ChainClient() {
        sdkProtocol = new TsSdkProtocol();
    }


    /**
     * Has a single worker thread, so stored-server probes run one after another.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();


    private Context context;

    public static ChainClient getInstance() {
        if (instance == null) {
            instance = new ChainClient();
        }
        return instance;
    }

    public void setupHost(Context context, String host, int port, String clientId, int langId, String customFlag, String clientVer, String clientTime) {
        setContext(context);
        this.aHost = host;
        this.aPort = port;
        this.aClientId = clientId;
        this.aLangId = langId;
        this.aCustomFlag = customFlag;
        this.aClientVer = clientVer;
        this.aClientTime = clientTime;
    }

    /**
     * Holds the address and port last chosen by getCurrentBestServer or refreshBestServer; 8300 is
     * also the port used with the fixed fallback address.
     */
    public String ustServerAddress = "";
    public int ustServerPort = 8300;

    public void setContext(Context context) {
        this.context = context;
        // The path comes from the package name: com.example.app gives
        // //data//data//com.example.app//localFile.data. context must be non-null.
        localFilePath = "//data//data//" + context.getPackageName() + "//localFile.data";
    }

    public void getCurrentBestServer(final Context context, final Handler handler) {
        getCurrentBestServer(context, "", handler);
    }

    public void getCurrentBestServer(final Context context, final String path, final Handler handler) {
        //读取保存的服务器记录
        ResponseServer1 bestServer = SharedPrefsUtil.getLoginInfo1(context, "loginInfo_chanClient");

        //没有历史记录，重新获取
        if (null == bestServer) {
            refreshBestServer(context, handler);
        }//有历史记录
        else {
            // Today's month and day; for example, 7 March formats as 03-07, giving nowMonth 3 and
            // nowDay 7. They are compared with the values that setCurrentBestServer stamped on the
            // record.
            String[] dates = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis())).split("-");
            int nowMonth = 0;
            int nowDay = 0;
            if (dates != null && dates.length == 2) {
                nowMonth = Integer.parseInt(dates[0]);
                nowDay = Integer.parseInt(dates[1]);
            }
            //记录不是当天保存的，或者服务地址已更改，重新获取
            if (nowMonth != bestServer.month || nowDay != bestServer.day || TextUtils.isEmpty(aHost) || !aHost.equals(bestServer.host)) {
                // Reached when the saved day differs, or when aHost is empty or differs from the
                // host saved with the record, so a host change forces a fresh lookup.
                LogOut.i("getCurrentBestServer",
                        "读取到" + bestServer.month + "-" + bestServer.day + ",保存记录超过一天，重新获取ust服务器");
                refreshBestServer(context, handler);
            }//先检查记录中的服务器能否连接
            else {

                // The Handler is created on the calling thread, so that thread needs a Looper and
                // handleMessage runs there. what == 1 counts as reachable, and any other value
                // triggers refreshBestServer.
                final HostConnectableRunable hostCheck = new HostConnectableRunable(bestServer.b.ust_ip, bestServer.b.ust_port, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == 1) {
                            LogOut.i("getCurrentBestServer",
                                    "读取到" + bestServer.month + "-" + bestServer.day + "号保存记录：" + bestServer.b.ust_ip);
                            ustServerAddress = bestServer.b.ust_ip;
                            ustServerPort = bestServer.b.ust_port;
                            responseServer1 = bestServer;
                            // initPostClient builds a PostClient1 only when none exists, so the
                            // record's auth_ip is used only on that first build.
                            initPostClient(bestServer);
                            //启动转发
                            long clientHandle = CLTStartClient(responseServer1);
                            // A zero handle counts as a start failure and is reported as
                            // SERVER_CONNECT_FAILED.
                            if (clientHandle != 0) {
                                handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, bestServer));
                            } else {
                                handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
                                LogOut.e(WebSdkApi_Error, "启动客户端失败");
                            }
                        } else {
                            LogOut.e("getCurrentBestServer",
                                    "读取到保存记录：" + bestServer.b.ust_ip + ",该服务器无法连接，正在重新获取ust服务器");
                            refreshBestServer(context, handler);
                        }
                        super.handleMessage(msg);
                    }
                });

                executor.execute(hostCheck);
            }
        }
    }

    private void refreshBestServer(final Context context, final Handler handler) {
        // Makes sure postClient exists, building it from aHost if it was never created.
        initPostClient(null);

        new Thread() {
            @Override
            public void run() {
                // On success the new record is saved with today's date before the client starts,
                // so the next getCurrentBestServer call can reuse it.
                if (postClient.isServerConnected()) {
                    ResponseServer1 responseServer = postClient.responseServer;
                    if (null != responseServer && responseServer.b != null) {
                        ustServerAddress = responseServer.b.ust_ip;
                        ustServerPort = responseServer.b.ust_port;
                        responseServer1 = responseServer;
                        setCurrentBestServer(context, responseServer1);
                        long clientHandle = CLTStartClient(responseServer1);
                        LogOut.i("getCurrentBestServer",
                                "获取到新的认证服务器：" + responseServer.b.ust_ip + ",启动客户端：" + clientHandle);

                        handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, responseServer));
                    } else {
                        // Without a usable reply, this falls back to the saved record whatever its
                        // date. With no saved record, the client starts on the fixed address and
                        // port 8300, and failure is still reported.
                        ResponseServer1 responseServerHistory = SharedPrefsUtil.getLoginInfo1(context, "loginInfo_chanClient");
                        if (null == responseServerHistory || responseServerHistory.b == null) {
                            ustServerAddress = "1.1.1.1";
                            ustServerPort = 8300;
                            LogOut.e("getCurrentBestServer",
                                    "获取到新的ust服务器失败,启动局域网连接，外网不可访问！！！");
                            CLTStartClient(ustServerAddress, ustServerPort);
                            handler.sendEmptyMessage(SERVER_CONNECT_FAILED);
                        } else {
                            ustServerAddress = responseServerHistory.b.ust_ip;
                            ustServerPort = responseServerHistory.b.ust_port;
                            responseServer1 = responseServerHistory;
                            CLTStartClient(responseServer1);

                            handler.sendMessage(Message.obtain(handler, SERVER_RESPONSE_SUCCEED, responseServerHistory));
                        }
                    }
                } else {
                    // postClient is not connected, so failure is sent with a null obj and no
                    // client is started.
                    handler.sendMessage(Message.obtain(handler, SERVER_CONNECT_FAILED, null));
                }
                super.run();
            }

        }.start();
    }

    /**
     * Returns -1 without calling the SDK when b is null or ust_ip is empty; otherwise it returns
     * the handle from RTS_CreateClient. responseServer1 itself must be non-null.
     */
    public long CLTStartClient(ResponseServer1 responseServer1) {
        if (sdkProtocol == null) {
            sdkProtocol = new TsSdkProtocol();
        }
        String serverAddr = "";
        int serverPort = 0;
        if (responseServer1.b != null && !TextUtils.isEmpty(responseServer1.b.ust_ip)) {
            serverAddr = responseServer1.b.ust_ip;
            serverPort = responseServer1.b.ust_port;
            return sdkProtocol.RTS_CreateClient(serverAddr, serverPort);
        }
        return -1;
    }

    public long CLTStartClient(String serverAddr, int serverPort) {
        if (sdkProtocol == null) {
            sdkProtocol = new TsSdkProtocol();
        }
        return sdkProtocol.RTS_CreateClient(serverAddr, serverPort);
    }

    public int CLTStopClient() {
        if (sdkProtocol != null)
            return sdkProtocol.RTS_DestroyClient();
        return -1;
    }

    public String CLTLogData(int hClient) {
        if (sdkProtocol == null)
            return "";
        return sdkProtocol.CLTGetLogData(hClient);
    }

    /**
     * Changes the passed record by stamping aHost and today's month and day, saves it, and returns
     * the save result. getCurrentBestServer checks these stamps to decide whether the record is
     * current.
     */
    public boolean setCurrentBestServer(final Context context, final ResponseServer1 responseServer) {
        responseServer.host = aHost;
        String[] dates = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis())).split("-");
        if (dates != null && dates.length == 2) {
            responseServer.month = Integer.parseInt(dates[0]);
            responseServer.day = Integer.parseInt(dates[1]);
        }
        return SharedPrefsUtil.setLoginInfo1(context, "loginInfo_chanClient", responseServer);
    }

    public static final int CLIENT_MESSAGE_GET_SERVER = 41001;

    /** postClient未创建时创建，有认证服务器地址时优先使用 */
    private void initPostClient(ResponseServer1 responseServer) {
        // Only the first call configures postClient, and later calls leave it unchanged even when
        // they pass another record.
        if (postClient == null) {
            if (responseServer != null && responseServer.b != null && !TextUtils.isEmpty(responseServer.b.auth_ip)) {
                postClient = new PostClient1(responseServer.b.auth_ip);
                postClient.setBestServerUrl(responseServer);
            } else {
                postClient = new PostClient1(aHost);
            }
            // Values that setupHost sets later do not reach a postClient that already exists.
            postClient.setPara(aCustomFlag, aClientId, aClientVer);
        }
    }

    /** 通过postClient发送请求，未初始化或参数为空时返回空字符串 */
    public String sendRequst(String functionName) {
        if (postClient == null) {
            LogOut.e("sendRequst", "未初始化postClient");
            return "";
        }
        if (TextUtils.isEmpty(functionName)) {
            LogOut.e("sendRequst","请求参数为空");
            return "";
        }
        return postClient.sendRequst( functionName);
    }

}
