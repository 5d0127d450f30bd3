/*
 * Keeps the signed-in account and the app-wide playback and alarm settings in public static
 * fields, saves them through Class_0604_SpUtil key/value storage, and wraps ClientCore calls for
 * verification codes, registration, password changes, login and account removal. Each network
 * method passes an anonymous Handler. When its message arrives, the handler reads msg.obj as a
 * ResponseCommon, checks the status code in response.h.e, and reports a string resource id to the
 * caller's listener (or formatted text, or true). A missing response or header is always reported
 * as a failure. A successful remote login fills the static account fields, calls save, sets the
 * user directories and then calls loadCommonSetting, so login, logout, save and load all share the
 * same static state. The static fields show stored values only after load and loadCommonSetting
 * have run.
 */
package com.libs.module;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.Player.web.response.ResponseCommon;
import com.Player.web.websocket.ClientCore;
import com.Player.web.websocket.RSAUtils;
import com.libs.R;
import com.libs.utils.Class_0604_AppUtil;
import com.libs.utils.Class_0604_AppUtils;
import com.libs.utils.Class_0604_CommonData;
import com.libs.utils.Class_0604_LogUtil;
import com.libs.utils.Class_0604_SpUtil;
import com.libs.utils.Class_0604_StreamData;
import com.libs.utils.Class_0604_UserInfo;
import com.libs.utils.Class_0604_Utility;

/**
 * 用户帐号模块
 */
public class Class_0604_AccountModule {
    /**
     * Keys that save writes and load reads for the account fields; each field must use the same
     * key in both methods.
     */
    private static final String ACCOUNT = "ACCOUNT";
    private static final String AREA_CODE = "AREA_CODE";
    private static final String PWD = "PWD";
    private static final String IS_REM_PWD = "IS_REM_PWD";
    private static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";
    private static final String LOGIN_TYPE = "LOGIN_TYPE";

    /**
     * Codes stored in loginType: login uses the area code only for PHONE_LOGIN, and load falls
     * back to UNAME_LOGIN when nothing is stored.
     */
    public static final int WX_LOGIN = 1;
    public static final int UNAME_LOGIN = 2;
    public static final int PHONE_LOGIN = 0;

    /**
     * Shared account state, written by login and logoutUserAccount and saved by save; readers see
     * stored values only after load has run.
     */
    public static String account = "";
    public static String areacode = "";
    public static String userPwd = "";
    public static boolean isRememberPwd = false;
    public static boolean autoLogin = false;
    public static int loginType;


    /**
     * Keys for the settings that saveCommonSetting writes and loadCommonSetting reads.
     */
    private static final String PLAY_DEFAULT_AUDIO = "PLAY_DEFAULT_AUDIO";
    private static final String PLAYBLACK_DEFAULT_AUDIO = "PLAYBLACK_DEFAULT_AUDIO";

    private static final String ALARM_NO_DISTURB = "ALARM_NO_DISTURB";
    private static final String ALARM_BELL = "ALARM_BELL";
    private static final String PLAY_FLUENT = "PLAY_FLUENT";

    /**
     * Public keys written by saveLoginInfo, not by save, so other code can read the local-mode and
     * remember flags under the same names.
     */
    public static final String IS_LOCAL = "isLocal";

    public static final String IS_REMEMBER = "isRemeber";


    /**
     * alarmBell and playFluent have no initializer here, but loadCommonSetting sets both to true
     * when nothing is stored.
     */
    public static boolean playDefaultAudio = false;
    public static boolean playblackDefaultAudio = false;
    public static boolean alarmNoDisturb = false;
    public static boolean alarmBell;
    public static boolean playFluent;

    /**
     * Stores whatever the static fields hold, so callers must set them first, as login and
     * logoutUserAccount do.
     */
    public static void save(Context context) {
        Class_0604_SpUtil.putValue(context, ACCOUNT, account);
        Class_0604_SpUtil.putValue(context, AREA_CODE, areacode);
        // the password is kept only when the user chose to remember it
        Class_0604_SpUtil.putValue(context, PWD, isRememberPwd ? userPwd : "");
        Class_0604_SpUtil.putValue(context, IS_REM_PWD, isRememberPwd);
        Class_0604_SpUtil.putValue(context, IS_AUTO_LOGIN, autoLogin);
        Class_0604_SpUtil.putValue(context, LOGIN_TYPE, loginType);
    }

    /**
     * Pair of loadCommonSetting, which reads these five values back with the defaults false,
     * false, false, true and true.
     */
    public static void saveCommonSetting(Context context) {

        Class_0604_SpUtil.putValue(context, PLAY_DEFAULT_AUDIO, playDefaultAudio);
        Class_0604_SpUtil.putValue(context, PLAYBLACK_DEFAULT_AUDIO, playblackDefaultAudio);
        Class_0604_SpUtil.putValue(context, ALARM_NO_DISTURB, alarmNoDisturb);
        Class_0604_SpUtil.putValue(context, ALARM_BELL, alarmBell);
        Class_0604_SpUtil.putValue(context, PLAY_FLUENT, playFluent);

    }

    /**
     * On a first run every string comes back empty, both flags come back false and loginType
     * becomes UNAME_LOGIN.
     */
    public static void load(Context context) {
        account = Class_0604_SpUtil.getString(context, ACCOUNT, "");
        areacode = Class_0604_SpUtil.getString(context, AREA_CODE, "");
        userPwd = Class_0604_SpUtil.getString(context, PWD, "");
        isRememberPwd = Class_0604_SpUtil.getBoolean(context, IS_REM_PWD, false);
        autoLogin = Class_0604_SpUtil.getBoolean(context, IS_AUTO_LOGIN, false);
        loginType = Class_0604_SpUtil.getInt(context, LOGIN_TYPE, UNAME_LOGIN);
    }

    public static void loadCommonSetting(Context context) {
        playDefaultAudio = Class_0604_SpUtil.getBoolean(context, PLAY_DEFAULT_AUDIO, false);
        playblackDefaultAudio = Class_0604_SpUtil.getBoolean(context, PLAYBLACK_DEFAULT_AUDIO, false);
        alarmNoDisturb = Class_0604_SpUtil.getBoolean(context, ALARM_NO_DISTURB, false);
        alarmBell = Class_0604_SpUtil.getBoolean(context, ALARM_BELL, true);
        playFluent = Class_0604_SpUtil.getBoolean(context, PLAY_FLUENT, true);

    }

    /**
     * Requests an SMS code for account and areaCode and passes curType through unchanged. Code 200
     * reports success, and 409 and 406 map to the already-exists and not-exists messages. Any
     * other code, or no response at all, reports get_validation_string_failed, and the log shows
     * either the code or msg.what.
     */
    public static void sendSMS(int curType, String account, String areaCode, final Class_0604_IModel.ResultListener<Integer, Integer> listener) {
        // The Handler is built without a Looper argument, so it binds to the calling thread's
        // looper; that thread must have one, or the constructor throws.
        ClientCore.getInstance().sendSMS(curType, account, areaCode, new Handler() {
            public void handleMessage(android.os.Message msg) {
                // A null msg.obj or a null header goes to the outer else branch instead of
                // throwing.
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {
                        listener.onSucceed(R.string.get_validation_string_succeed);

                    } else if (response.h.e == 409) {
                        //已注册
                        listener.onFailed(R.string.user_name_already_string_exists);
                    } else if (response.h.e == 406) {
                        //未注册
                        listener.onFailed(R.string.user_name_no_string_exists);
                    } else {
                        Log.e("sendSMS", "发送验证码失败!code=" + response.h.e);
                        listener.onFailed(R.string.get_validation_string_failed);
                    }
                } else {
                    Log.e("sendSMS", "发送验证码失败! error=" + msg.what);
                    listener.onFailed(R.string.get_validation_string_failed);
                }
            }
        });
    }

    /**
     * Same outcome mapping as sendSMS, but the code goes to an email address, and the result of
     * Class_0604_Utility.isZh(context) is passed along; the log tag is also "sendSMS".
     */
    public static void sendEmailCode(Context context, int curType, String email, final Class_0604_IModel.ResultListener<Integer, Integer> listener) {
        boolean isZh = Class_0604_Utility.isZh(context);
        ClientCore.getInstance().sendEmailCode(email, isZh, curType, new Handler() {
            public void handleMessage(android.os.Message msg) {
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {
                        listener.onSucceed(R.string.get_validation_string_succeed);

                    } else if (response.h.e == 409) {
                        //已注册
                        listener.onFailed(R.string.user_name_already_string_exists);
                    } else if (response.h.e == 406) {
                        //未注册
                        listener.onFailed(R.string.user_name_no_string_exists);
                    } else {
                        Log.e("sendSMS", "发送验证码失败!code=" + response.h.e);
                        listener.onFailed(R.string.get_validation_string_failed);
                    }
                } else {
                    Log.e("sendSMS", "发送验证码失败! error=" + msg.what);
                    listener.onFailed(R.string.get_validation_string_failed);
                }
            }
        });
    }

    /**
     * Registers an email account, passing the three middle arguments as empty strings. Only 200
     * and 409 have their own messages; every other code and a missing response report
     * string_net_error.
     */
    public static void registeredEmail(String account, String pwd, String ownCode, final Class_0604_IModel.ResultListener<Integer, Integer> listener) {
        ClientCore.getInstance().registeredEmail(account, pwd, "", "", "", ownCode, new Handler() {
            public void handleMessage(android.os.Message msg) {
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {//注册成功
                        listener.onSucceed(R.string.register_string_success);
                    } else if (response.h.e == 409) {
                        //已注册
                        listener.onFailed(R.string.user_name_already_string_exists);
                    } else {
                        Log.e("registeredUser", "注册失败!code=" + response.h.e);
                        listener.onFailed(R.string.string_net_error);
                    }
                } else {
                    Log.e("registeredUser", "注册失败! error=" + msg.what);
                    listener.onFailed(R.string.string_net_error);
                }
            }
        });
    }

    /**
     * Same as registeredEmail with a phone number added, plus a 514 branch that the code maps to
     * validation_string_error.
     */
    public static void registeredPhone(String account, String pwd, String phone, String ownCode, final Class_0604_IModel.ResultListener<Integer, Integer> listener) {
        ClientCore.getInstance().registeredPhone(account, pwd, phone, "", "", "", ownCode, new Handler() {
            public void handleMessage(android.os.Message msg) {
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {//注册成功
                        listener.onSucceed(R.string.register_string_success);
                    } else if (response.h.e == 409) {
                        //已注册
                        listener.onFailed(R.string.user_name_already_string_exists);
                    } else if (response.h.e == 514) {
                        //验证码错误
                        listener.onFailed(R.string.validation_string_error);
                    } else {
                        Log.e("registeredUser", "注册失败!code=" + response.h.e);
                        listener.onFailed(R.string.string_net_error);
                    }
                } else {
                    Log.e("registeredUser", "注册失败! error=" + msg.what);
                    listener.onFailed(R.string.string_net_error);
                }
            }
        });
    }

    /**
     * Registration that sends area code, phone and mail together. The earlier super.handleMessage
     * call does nothing for a plain Handler, so the outcome mapping matches registeredEmail.
     */
    public static void register(String account, String pwd, String areaCode, String phone, String mail, String ownCode, final Class_0604_IModel.ResultListener<Integer, Integer> listener) {
        ClientCore.getInstance().registeredUser(account, pwd, areaCode, phone, mail, ownCode, new Handler() {

            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {//注册成功
                        listener.onSucceed(R.string.register_string_success);
                    } else if (response.h.e == 409) {
                        //已注册
                        listener.onFailed(R.string.user_name_already_string_exists);
                    } else {
                        Log.e("registeredUser", "注册失败!code=" + response.h.e);
                        listener.onFailed(R.string.string_net_error);
                    }
                } else {
                    Log.e("registeredUser", "注册失败! error=" + msg.what);
                    listener.onFailed(R.string.string_net_error);
                }


            }
        });
    }

    /**
     * Resets the password with a verification code: the old-password argument is sent empty, and
     * code and codeType are forwarded. Only 200 succeeds; any other code reports
     * reset_pwd_string_failed.
     */
    public static void resetPwd(String account, String pwd, String code, int codeType, final Class_0604_IModel.ResultListener<Integer, Integer> listener) {
        ClientCore.getInstance().modifyUserPassword(account, "", pwd, code, codeType, new Handler() {

            public void handleMessage(android.os.Message msg) {
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {//修改成功
                        listener.onSucceed(R.string.reset_pwd_string_succeed);
                    } else {
                        Log.e("modifyUserPwd", "修改密码失败!code=" + response.h.e);
                        listener.onFailed(R.string.reset_pwd_string_failed);
                    }
                } else {
                    Log.e("modifyUserPwd", "修改密码失败! error=" + msg.what);
                    listener.onFailed(R.string.reset_pwd_string_failed);
                }
            }

            ;
        });
    }

    /**
     * context and account are final because the handler uses them later. The success value is text
     * rather than an id: the send_string_email resource formatted with account as its argument.
     * 406 maps to username_string_nonexistent.
     */
    public static void findPwd(final Context context, final String account, int codeType, final Class_0604_IModel.ResultListener<String, Integer> listener) {

        ClientCore.getInstance().resetUserPassword(account, codeType, new Handler() {

            public void handleMessage(android.os.Message msg) {
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {
                        listener.onSucceed(String.format(context.getString(R.string.send_string_email), account));
                    } else if (response.h.e == 406) {
                        listener.onFailed(R.string.username_string_nonexistent);
                    } else {
                        Log.e("findUserPassword", "找回密码失败!code=" + response.h.e);
                        listener.onFailed(R.string.string_net_error);
                    }
                } else {
                    Log.e("findUserPassword", "找回密码失败! error=" + msg.what);
                    listener.onFailed(R.string.string_net_error);
                }
                super.handleMessage(msg);
            }
        });
    }

    /**
     * Remote login: sends the request and updates the shared account state only on code 200. The
     * loginType parameter hides the static field of the same name. It is not declared final, but
     * it is never reassigned, so the handler can still capture it.
     */
    public static void login(Context context, int loginType, final String account, final String password, String areaCode, final boolean isRememberPwd, final String webAddress, final Class_0604_IModel.ResultListener<Integer, Integer> listener) {
        // The area code is kept only for PHONE_LOGIN; for example, UNAME_LOGIN with areaCode "+86"
        // sends "", while PHONE_LOGIN with "+86" sends "+86".
        String area = areaCode;
        if (loginType != PHONE_LOGIN) {
            area = "";
        }
        // The handler can capture only an effectively final local, and area is reassigned above,
        // so it gets this copy.
        final String finalArea = area;
        // Turns the local list off before the server login, the reverse of what localLogin does.
        ClientCore.getInstance().setLocalList(false);
        ClientCore.getInstance().loginServerAtUserId(area, account, password, new Handler() {

            @Override
            public void handleMessage(Message msg) {

                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {
                        //登录成功
                        Class_0604_LogUtil.e("------------------------- login_success ------------------------------");
                        // All fields are set before save runs, so the password is written only
                        // when the caller's isRememberPwd is true. autoLogin is forced to true
                        // whatever the caller passed.
                        Class_0604_AccountModule.areacode = finalArea;
                        Class_0604_AccountModule.account = account;
                        Class_0604_AccountModule.userPwd = password;
                        // 保存帐号信息
                        Class_0604_AccountModule.isRememberPwd = isRememberPwd;
                        Class_0604_AccountModule.autoLogin = true;
                        Class_0604_AccountModule.loginType = loginType;
                        Class_0604_AccountModule.save(context);

                        //设置用户相关文件的路径
                        Class_0604_CommonData.initUserDirs(context, webAddress, finalArea + account);
                        //加载及更新用户设置
                        Class_0604_AccountModule.loadCommonSetting(context);


                        // setUserPush is called only when clientToken is non-empty. Its result is
                        // only logged, and onSucceed below runs without waiting for it.
                        String clientToken = "";
                        Class_0604_CommonData.GETUI_CID = clientToken;
                        if (!TextUtils.isEmpty(clientToken)) {
                            //-----------现在只有个推的推送-----------------
                            ClientCore.getInstance().setUserPush(1, Class_0604_AppUtil.isZh(context) ? 2 : 1, "", 1, 0, "getui", 0, new Handler() {
                                public void handleMessage(Message msg) {
                                    ResponseCommon response = (ResponseCommon) msg.obj;
                                    if (response != null && response.h != null && response.h.e == 200) {
                                        Log.e("setUserPush", "设置用户推送成功");

                                    } else {
                                        Log.e("setUserPush", "设置用户推送失败");
                                    }
                                }
                            });
                        } else {
                            Log.e("setUserPush", "client_token 为空");
                        }
                        listener.onSucceed(R.string.login_string_success);

                    } else if (response.h.e == 512) {
                        //密码错误
                        Class_0604_LogUtil.e("登录失败!code=" + response.h.e);
                        listener.onFailed(R.string.string_NPC_D_MPI_MON_ERROR_USER_PWD_ERROR);
                    } else if (response.h.e == 406) {
                        //用户不存在
                        Class_0604_LogUtil.e("登录失败!code=" + response.h.e);
                        listener.onFailed(R.string.user_name_no_string_exists);
                    } else {
                        // The failure branches leave the static account fields and stored values
                        // untouched, so the last successful login stays saved.
                        Class_0604_LogUtil.e("登录失败!code=" + response.h.e);
                        listener.onFailed(R.string.string_net_error);
                    }
                } else {
                    Class_0604_LogUtil.e("登录失败! error=" + msg.what);
                    listener.onFailed(R.string.string_net_error);
                }

            }

            ;
        });

    }


    /**
     * Local login uses a Boolean listener from com.libs.base.mvp and sends an empty area code.
     * Unlike login, it neither writes the account fields nor calls save, and every failure reports
     * login_string_fail.
     */
    public static void localLogin(Context context, String userName, String password, boolean isRemember, com.libs.base.mvp.Class_0604_IModel.ResultListener<Boolean> listener) {
        // These flags are set before the request and stay set whatever the outcome.
        Class_0604_UserInfo.setIsLocalLogin(true);
        ClientCore.getInstance().setLocalList(true);
        ClientCore.isSuportLocalAlarmPush = true;
        ClientCore.getInstance().loginServerAtUserId("", userName, password, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {
                        //登录成功
                        loadCommonSetting(context);

                        String clientToken = "";
                        // step2,获取到client_token后向应答平台注册用户
                        Class_0604_CommonData.GETUI_CID = clientToken;
                        if (!TextUtils.isEmpty(clientToken)) {
                            ClientCore.getInstance().setUserPush(1, Class_0604_AppUtil.isZh(context) ? 2 : 1, "", 1, 0, "getui", 0, new Handler() {
                                public void handleMessage(Message msg) {
                                    ResponseCommon response = (ResponseCommon) msg.obj;
                                    if (response != null && response.h != null && response.h.e == 200) {
                                        Log.e("setUserPush", "设置用户推送成功");
                                    } else {
                                        Log.e("setUserPush", "设置用户推送失败");
                                    }
                                }
                            });
                        } else {
                            Log.e("setUserPush", "client_token 为空");
                        }
                        listener.onSucceed(true);
                    } else {
                        listener.onFailed(R.string.login_string_fail);
                    }
                } else {
                    listener.onFailed(R.string.login_string_fail);
                }
            }
        });
    }

    /**
     * Copies the credentials and device UUID into Class_0604_CommonData and stores the remember
     * and local flags. In local mode it returns at that point, so no config entry is written.
     */
    public static void saveLoginInfo(Context context, boolean isLocal, String userName, String password, boolean isRemember) {
        Class_0604_CommonData.UserName = userName;
        Class_0604_CommonData.Password = password;
        Class_0604_CommonData.IsRemember = isRemember;
        Class_0604_CommonData.deviceUUID = Class_0604_AppUtils.getDeviceUUID(context);
        //记住密码和是否为局域网模式放在同一个文件中
        Class_0604_SpUtil.putValue(context, IS_REMEMBER, isRemember);
        Class_0604_SpUtil.putValue(context, IS_LOCAL, isLocal);

        // 判断是否为局域网
        if (isLocal) {
            return;
        }
        // A one-item XML string holding the server host, user name, password, device UUID and
        // remember flag, built from the CommonData values set above.
        String configXmlString = "<root>\n" +
                "<Item server=\"" + Class_0604_StreamData.WEB_HOST + "\" " + "username=\""
                + Class_0604_CommonData.UserName + "\" " + "password=\""
                + Class_0604_CommonData.Password + "\" " + "imsi=\""
                + Class_0604_CommonData.deviceUUID + "\" " + "remember=\""
                + Class_0604_CommonData.IsRemember + "\"" + "/>\n"
                + "</root>";
        // Stores the RSA-encrypted form under ConfigXmlname. If encryption throws anything, the
        // plain string goes under the same key, so readers of that key may get either form.
        try {

            Class_0604_SpUtil.putValue(context, Class_0604_CommonData.ConfigXmlname, RSAUtils.localDataEncryptWithRSA(configXmlString));
            Log.i("rsa", "写入加密数据成功");
        } catch (Exception e) {
            Log.i("rsa", "写入加密数据失败，采用未加密数据 " + e.toString());
            Class_0604_SpUtil.putValue(context, Class_0604_CommonData.ConfigXmlname, configXmlString);
        }

    }

    /**
     * Changes the password using the old one. Only 200 reports modify_string_success; any other
     * code or a missing response reports modify_string_failed.
     */
    public static void modifyPwd(String oldPw, String newPwd, final Class_0604_IModel.ResultListener<Integer, Integer> listener) {
        ClientCore.getInstance().modifyUserPassword(oldPw, newPwd, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {
                        //修改成功
                        listener.onSucceed(R.string.modify_string_success);

                    } else {
                        Class_0604_LogUtil.e("修改密码失败!code=" + response.h.e);
                        listener.onFailed(R.string.modify_string_failed);
                    }
                } else {
                    Class_0604_LogUtil.e("修改密码失败!code=" + msg.what);
                    listener.onFailed(R.string.modify_string_failed);
                }

                super.handleMessage(msg);
            }
        });
    }

    /**
     * Deletes the account on the server. On 200 it clears the area code, account, password and
     * both flags, then saves them; loginType is left as it was.
     */
    public static void logoutUserAccount(Context context, Class_0604_IModel.ResultListener<Integer, Integer> listener) {
        ClientCore.getInstance().logoutUserAccount(new Handler() {

            @Override
            public void handleMessage(Message msg) {
                ResponseCommon response = (ResponseCommon) msg.obj;
                if (response != null && response.h != null) {
                    if (response.h.e == 200) {
                        //注销成功
                        Class_0604_AccountModule.areacode = "";
                        account = "";
                        userPwd = "";
                        isRememberPwd = false;
                        autoLogin = false;
                        // save runs after the clearing, so the stored account, area code and
                        // password become "" and both flags become false.
                        Class_0604_AccountModule.save(context);
                        listener.onSucceed(R.string.string_unregsited_account_success);
                    } else {
                        Class_0604_LogUtil.e("注销账户失败!code=" + response.h.e);
                        listener.onFailed(R.string.unregsitedstring__account_fail);
                    }
                } else {
                    Class_0604_LogUtil.e("注销账户失败!code=" + msg.what);
                    listener.onFailed(R.string.unregsitedstring__account_fail);
                }


                super.handleMessage(msg);
            }
        });
    }

    /**
     * Only "+86" gets a check, and it requires exactly 11 characters; for example, "+86" with
     * "1234567890" (10 characters) gives false, and "+1" with any account gives true. account must
     * be non-null when areacode is "+86".
     */
    public static boolean checkPhone(String areacode, String account) {
        if ("+86".equals(areacode)) {
            if (account.length() != 11)
                return false;
        }

        return true;
    }

    /**
     * Only tests for an '@' anywhere in the text; "a@" gives true and "ab" gives false. account
     * must be non-null.
     */
    public static boolean checkEmail(String account) {
        if (!account.contains("@"))
            return false;

        return true;
    }

}
