/*
 * Wraps the Tencent YSDK login, anti-addiction and crash-report hooks for one game activity, kept
 * in a single lazily created instance. onCreate stores the activity, binds a main-looper handler,
 * registers every YSDK listener through initYSDK, then starts autoLogin two seconds later. Login
 * results arrive in UserListener.OnLoginNotify or in the loginWithUi callbacks; a success stores
 * the open id, and fetchUserData hands it to SdkProxy.login together with the listener from the
 * OnLoginListener overload of login, whichever of the two arrives first. Failures, kick-outs and
 * closed windows go to relogin, which logs out and reopens the login UI. Anti-addiction
 * instructions are shown as a web popup or a dialog, one at a time, guarded by
 * mAntiAddictExecuteState.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnLoginListener;
import com.myapp.sdkproxy.SdkProxy;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.login.IYsdkLoginController;
import com.tencent.ysdk.framework.login.SimpleYsdkLoginCallback;
import com.tencent.ysdk.framework.login.YsdkLoginConfig;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.HashMap;
import java.util.Map;

public class App {
    public static final int MSG_LOGIN_SUCCESS = 5001;// 登录成功
    private static final String TAG = "APP";
    /**
     * Shared instance; GET has no locking, creates it on the first call and returns the same
     * object on every later call.
     */
    private static App _this;
    /**
     * Used by relogin, showToast, getResourceId, executeInstruction and fetchUserData; set by init
     * or onCreate, so one of them must run first (showToast does nothing and getResourceId returns
     * 0 while it is null).
     */
    private Activity _activity;
    private Handler _handler;

    /**
     * Open id of the last successful login, empty until then; login(Activity, OnLoginListener)
     * checks for emptiness to decide whether user data can be fetched now or must wait for the
     * login callback.
     */
    private String _openid = "";

    public static App GET() {
        if (_this == null) {
            _this = new App();
        }
        return _this;
    }

    public void init(Activity activity) {
        _activity = activity;
    }

    public void onCreate(Activity activity) {
        _activity = activity;
        // Handler on the activity's main looper, so the delayed autoLogin below runs on the UI
        // thread.
        _handler = new Handler(activity.getMainLooper());

        initYSDK(activity);

        // autoLogin runs 2000 ms later, after initYSDK has already registered the UserListener
        // that receives its result in OnLoginNotify.
        _handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                YSDKApi.autoLogin();
            }
        }, 2000);
    }
    /**
     * 初始化YSDK
     */
    private void initYSDK(final Activity activity){
        // Receives the results of autoLogin and of the login UI; ret.flag decides both the tip
        // shown and the next action.
        YSDKApi.setUserListener(new UserListener() {
            //登录回调
            @Override
            public void OnLoginNotify(UserLoginRet ret) {
                Log.i("YSDK_log", "OnLoginNotify: " + ret.toString());
                //角色数据上报
                YSDKApi.reportGameRoleInfo("1", "默认分区", SdkProxy.getAndroidId(), "玩家",
                        System.currentTimeMillis() / 1000, 1, -1, null);
                //判断返回信息，未实名、掉登录等提示
                Map<String, String> loginTip = new HashMap<String, String>();
                // Maps the flag to a message under the key "YSDK_log"; a flag not listed here
                // leaves the map empty, so no toast appears and the failure branch below passes a
                // null message.
                switch (ret.flag) {
                    case 0: {
                        loginTip.put("YSDK_log", "登录成功");
                        break;
                    }
                    case 1002: {
                        loginTip.put("YSDK_log", "QQ登录失败，请重试");
                        break;
                    }
                    case 1003: {
                        loginTip.put("YSDK_log", "QQ登录异常，请重试");
                        break;
                    }

                    case 1004: {
                        loginTip.put("YSDK_log", "手机未安装手Q，请安装后重试");
                        break;
                    }
                    case 1005: {
                        loginTip.put("YSDK_log", "手机手Q版本太低，请升级后重试");
                        break;
                    }
                    // Both flags share the cancelled-authorisation message.
                    case 1001:
                    case 2002: {
                        loginTip.put("YSDK_log", "用户取消授权，请重试");
                        break;
                    }
                    case 2003: {
                        loginTip.put("YSDK_log", "用户拒绝了授权，请重试");
                        break;
                    }
                    case 2004: {
                        loginTip.put("YSDK_log", "微信登录失败，请重试");
                        break;
                    }
                    case 2000: {
                        loginTip.put("YSDK_log", "手机未安装微信，请安装后重试");
                        break;
                    }
                    case 2001: {
                        loginTip.put("YSDK_log", "手机微信版本太低，请升级后重试");
                        break;
                    }
                    //实名认证回调
                    case 3100: {
                        loginTip.put("YSDK_log", "您尚未登录或者之前的登录已过期，请重试");
                        break;
                    }
                    case 3101: {
                        loginTip.put("YSDK_log", "您的账号没有进行实名认证，请实名认证后重试");
                        break;
                    }
                    case 3105: {
                        loginTip.put("YSDK_log", "您已退出登录，请重新登录");
                        break;
                    }
                    case 3103: {
                        loginTip.put("YSDK_log", "您的账号没有进行实名认证，请完成实名认证后重试");
                        break;
                    }
                }
                //************** 游戏根据自身情况进行下一步操作 *************//
                LoginActivity.onLoginNotify();
                // Logs and toasts only when the switch set a tip.
                if (loginTip.containsKey("YSDK_log")) {
                    Log.e("YSDK_log", loginTip.get("YSDK_log"));
                    showToast(loginTip.get("YSDK_log"));

                }
                // Flag 0 marks the user logged in, stores the open id, fetches user data if a
                // listener is waiting, notifies the callback, broadcasts "login_success" within
                // the process and starts anti-addiction timing. 3100 (login expired) restarts
                // login, 3103 (real-name check not done) does nothing, and any other flag goes to
                // the callback's fail with code -1, or to relogin when no callback is set.
                if (ret.flag == 0) {
                    isLogined = true;
                    _openid = ret.open_id;
                    if (_onLoginListener != null) fetchUserData();
                    if (_loginCallback != null) _loginCallback.succ();
                    Intent intent = new Intent();
                    intent.setAction("login_success");
                    LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
                    
                    YSDKApi.setAntiAddictGameStart();
                } else if (ret.flag == 3100) {
                    relogin();
                } else if (ret.flag == 3103) {
                    // 未完成实名认证时不做处理
                } else {
                    if (_loginCallback != null) _loginCallback.fail(-1, loginTip.get("YSDK_log"));
                    else relogin();
                }
            }

            //wakeup回调
            @Override
            public void OnWakeupNotify(WakeupRet ret) {
                Log.i("YSDK_log", "OnWakeupNotify: " + ret.toString());
                // 3301 clears the logged-in state and opens the login UI; 3302 does nothing; 3303
                // and every other flag only log.
                switch (ret.flag) {
                    case 3302: {
                        break;
                    }
                    case 3301: {
                        Log.d("YSDK_log", "need login");
                        isLogined = false;
                        // A null callback means a later failed flag in OnLoginNotify leads to
                        // relogin rather than a fail call.
                        login(activity, (LoginCallback) null);
                        break;
                    }
                    case 3303: {
                        Log.d("YSDK_log", "diff account");
                        break;
                    }
                    default: {
                        Log.d("YSDK_log", "logout");
                        break;
                    }
                }
            }

            //关系链回调
            @Override
            public void OnRelationNotify(UserRelationRet userRelationRet) {
                Log.i("YSDK_log", "OnRelationNotify: " + userRelationRet.toString());
            }

        });
        //bugly 异常的额外数据上报接口，如果游戏有崩溃的时候需要上报的数据可以在这边返回
        YSDKApi.setBuglyListener(new BuglyListener() {
            @Override
            public byte[] OnCrashExtDataNotify() {
                return new byte[0];
            }

            @Override
            public String OnCrashExtMessageNotify() {
                return null;
            }
        });
        //设置防沉迷相关监听
        YSDKApi.setAntiAddictListener(new AntiAddictListener() {
            @Override
            public void onLoginLimitNotify(AntiAddictRet ret) {
                // Acts only when ret.ret is 0; the ruleFamily cases are all empty, so every such
                // result reaches executeInstruction whatever its rule family.
                if (ret.ret == 0) {
                    switch (ret.ruleFamily) {
                        case "xg_holiday_noplay":
                            break;
                        case "xg_holiday_tip":
                            break;
                        case "xg_work_tip":
                            break;
                        case "xg_work_noplay":
                            break;
                        case "xg_alltime_noplaytime":
                            break;
                    }
                    executeInstruction(ret);
                }
            }
            @Override
            public void onTimeLimitNotify(AntiAddictRet ret) {
                if (ret.ret == 0) {
                    switch (ret.ruleFamily) {
                        case "xg_holiday_noplay":
                            break;
                        case "xg_holiday_tip":
                            break;
                        case "xg_work_tip":
                            break;
                        case "xg_work_noplay":
                            break;
                        case "xg_alltime_noplaytime":
                            break;
                    }
                    executeInstruction(ret);
                }
            }
        });
        //防沉迷界面关闭回调
        YSDKApi.setAntiRegisterWindowCloseListener(new AntiRegisterWindowCloseListener() {
            @Override
            public void onWindowClose() {
                showToast("请重新登录");
                relogin();
            }
        });
    }

    // 登录
    public void login(final Activity activity, LoginCallback callback) {
        Log.e("YSDK_log","login");
        _loginCallback = callback;

        YSDKApi.loginWithUi(new YsdkLoginConfig.Builder().configCouponViewShownInActivityClassName(activity.getClass().getName()).create(),
        activity,new SimpleYsdkLoginCallback(){
            /**
             * 登录成功
             *
             * @param ret 返回的登录信息
             * @param loginController 登录控制器
             */
            @Override
            public void onYsdkLoginSuccess(UserLoginRet ret, IYsdkLoginController loginController) {

                Log.e(TAG,"onYsdkLoginSuccess");
                // Confirms the login to the controller, then stores the open id and fetches user
                // data if a listener is registered; isLogined is set only in OnLoginNotify, not
                // here.
                loginController.onGameLoginSuccess();
                _openid = ret.open_id;
                if (_onLoginListener != null) fetchUserData();

            }

            /**
             * YSDK登录层界面关闭
             *
             * @param ret 返回的登录信息
             */
            @Override
            public void onYsdkLoginUiClose(UserLoginRet ret) {
                super.onYsdkLoginUiClose(ret);
                // A non-zero ret when the UI closes shows a non-cancelable notice whose button
                // restarts login.
                if (ret.ret !=0){
                    showAlertDialog(activity,"温馨提示","根据国家防沉迷通知的相关要求，请登录并实名认证后进行游戏。", new App.ClickCallback() {
                        @Override
                        public void clicked() {
                            relogin();
                        }
                    });
                }
            }

            @Override
            public void onYsdkLoginKickOut(UserLoginRet ret) {
                Log.e(TAG,"onYsdkLoginKickOut");
                // A kick-out always ends in a dialog whose button restarts login.
                showAlertDialog(activity,"温馨提示","登录已过期，请重新登录。", new App.ClickCallback() {
                    @Override
                    public void clicked() {
                        relogin();
                    }
                });
            }
        });
    }

    /**
     * Logs out first so the new login UI starts with no session, then reopens it on the stored
     * activity with no callback.
     */
    private void relogin() {
        userLogout();
        login(_activity, (LoginCallback) null);
    }

    /**
     * True after flag 0 in OnLoginNotify or a good record in userLoginSuc; cleared by userLogout
     * and the 3301 wakeup flag.
     */
    private boolean isLogined = false;
    /**
     * Only ever cleared here, by onActivityResult and by the timeout handler.
     */
    private boolean isLogining = false;

    public void userLoginSuc() {
        UserLoginRet ret = new UserLoginRet();
        // Fills a fresh UserLoginRet from YSDK's stored login record; a non-zero ret logs out,
        // otherwise the user is marked logged in and anti-addiction timing starts.
        YSDKApi.getLoginRecord(ret);
        Log.d(TAG, "flag: " + ret.flag);
        Log.d(TAG, "platform: " + ret.platform);
        if (ret.ret != 0) {
            Log.d(TAG, "UserLogin error!!!");
            userLogout();
            return;
        }

        isLogined = true;

        YSDKApi.setAntiAddictGameStart();
    }

    public void userLogout() {
        YSDKApi.logout();
        isLogined = false;
    }

    /**
     * 执行游戏限制措施
     */
    public void executeInstruction(final AntiAddictRet ret) {
        // Copied to a final local so the click listeners below can read it after this method
        // returns.
        final int modal = ret.modal;
        // Type 3 shows a web popup, types 1 and 2 a dialog, any other type is ignored; while one
        // is shown, mAntiAddictExecuteState makes later instructions drop out without being
        // queued.
        switch (ret.type) {
            case 3:
                //网页弹窗提示
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    // Layout and view ids are looked up by name through getResourceId, so they
                    // must exist in the app's own package.
                    final View contentView = View.inflate(_activity, getResourceId("R.layout._pop_window_web_layout"), null);
                    final WebView webView = contentView.findViewById(getResourceId("R.id.pop_window_webview"));
                    Button btnClose = contentView.findViewById(getResourceId("R.id.pop_window_close"));
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.loadUrl(ret.url);
                    // Fixed 1000 by 1000 pixel popup, centred, with outside touches ignored.
                    final PopupWindow popupWindow = new PopupWindow(contentView, 1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Modal 1 forces a new login when the popup closes; either way the
                            // popup is dismissed and the state flag cleared so the next
                            // instruction can show.
                            if (modal == 1) {
                                relogin();
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
                    // Reports the instruction as executed with the current time in milliseconds,
                    // right after it is displayed.
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            case 1:
            case 2:
                //对话框提示
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder dialog = new AlertDialog.Builder(_activity);
                    dialog.setTitle(ret.title);
                    dialog.setMessage(ret.content);
                    dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (modal == 1) {
                                Log.e(TAG, "强制用户下线");
                                relogin();
                            }
                            changeExecuteState(false);
                        }
                    });
                    // Not cancelable, so the button, which clears the execute state, is the only
                    // way out; modal 1 also restarts login.
                    dialog.setCancelable(false);
                    dialog.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
            default:
                break;
        }

    }

    /**
     * True while an anti-addiction popup or dialog is on screen; set in executeInstruction and
     * cleared by changeExecuteState(false).
     */
    public boolean mAntiAddictExecuteState = false;

    private void changeExecuteState(boolean flag) {
        mAntiAddictExecuteState = flag;
    }

    /**
     * Forwards to the Activity overload with the stored activity; that overload has an empty body.
     */
    public void onDestroy() {
        onDestroy(_activity);
    }

    public void onStop() {
        onStop(_activity);
    }

    /**
     * Set while showAlertDialog's dialog is open so a second request is ignored.
     */
    private boolean isAlertDialogShowing;

    public void onStop(Activity activity) {
    }

    public void onRestart() {
    }

    public void onStart() {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public boolean isMusicEnable(Activity activity) {
        return true;
    }

    public void onDestroy(Activity activity) {

    }

    private int LOGIN_REQ_CODE = 10000;

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("App", "onActivityResult " + (data == null ? "null" : data.toString()));

        // Clears isLogining only for LOGIN_REQ_CODE (10000); every result, whatever its code, is
        // then passed on to YSDKApi.onActivityResult.
        if (requestCode == LOGIN_REQ_CODE && isLogining) {
            isLogining = false;
        }
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    public void onMoreGame(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void onExit(final Activity activity, final OnExitListener listener) {
        // Builds the exit dialog on the UI thread; cancel calls onExitCancel, confirm ends
        // anti-addiction timing before onExitConfirm, so listener must not be null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("提示");
                builder.setMessage("是否退出游戏？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        listener.onExitCancel();
                    }
                });
                builder.setPositiveButton("是的", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        YSDKApi.setAntiAddictGameEnd();
                        listener.onExitConfirm();
                    }
                });
                builder.show();
            }
        });
    }


    private OnLoginListener _onLoginListener = null;

    /**
     * Either order works: if the open id is already stored the data is fetched now, otherwise the
     * next login success fetches it because _onLoginListener is then set.
     */
    public void login(final Activity activity, final OnLoginListener listener) {
        _onLoginListener = listener;
        if (!TextUtils.isEmpty(_openid)) fetchUserData();
    }

    private void fetchUserData() {
        // Hands the stored activity, open id and listener to SdkProxy.login.
        SdkProxy.login(_activity, _openid, _onLoginListener);
    }

    private ProgressDialog dialog;

    public void showProgress(Activity activity) {
        // Dismisses any earlier dialog first so only one is on screen; the new one cannot be
        // cancelled by back or outside touch.
        dismissProgress();
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage("登录中...");
        dialog.show();
    }

    public void dismissProgress() {
        // Keeps the reference after dismissing; a null or hidden dialog makes this a no-op.
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showAlertDialog(final Activity activity, String title, String msg, final ClickCallback clickCallback){
        // At most one such dialog at a time; the flag is reset only by the button, and the dialog
        // is non-cancelable, so the button is the only way to close it.
        if (isAlertDialogShowing) {
            return;
        }
        isAlertDialogShowing = true;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isAlertDialogShowing = false;
                if (clickCallback != null) {
                    clickCallback.clicked();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    public synchronized String getAppName(Context context) {
        String appName = null;
        // Reads the label resource from the app's package info; any exception, including a missing
        // label resource, leaves the result null.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            int labelRes = info.applicationInfo.labelRes;
            // 返回应用程序名称的方法
            appName = context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appName;
    }

    public synchronized int getAppIcon(Context context) {
        int iconRes = 0;
        // Returns the application icon resource id, or 0 when the lookup throws.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            iconRes = info.applicationInfo.icon;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iconRes;
    }


    public int getResourceId(String str) {
        if (_activity == null || TextUtils.isEmpty(str)) return 0;
        // Splits on dots into at most three parts, so "R.id.pop_window_close" gives type "id" and
        // name "pop_window_close", looked up in the activity's package; returns 0 when there is no
        // activity or the string is empty.
        String[] arr = str.split("\\.", 3);
        return _activity.getResources().getIdentifier(arr[2], arr[1], _activity.getPackageName());
    }


    public void showToast(final String msg) {
        if (_activity == null) return;
        // Posted to the UI thread so it can be called from YSDK callbacks on any thread.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(_activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private final int MSG_LOGIN_TIMEOUT = 1001;
    /**
     * Login timeout in milliseconds.
     */
    private final int LOGIN_TIMEOUT = 30 * 1000;
    /**
     * Created in a field initializer, so it uses the looper of the thread that constructs App; on
     * the timeout message it clears isLogining and restarts login, returning false for every
     * message.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_LOGIN_TIMEOUT) {
                Log.e(TAG, "登录超时，请重新登录");
                isLogining = false;
                relogin();
            }
            return false;
        }
    });

    /**
     * succ is called on login flag 0; fail gets code -1 and the tip text for flags not handled
     * otherwise.
     */
    public interface LoginCallback {
        public void succ();

        public void fail(int code, String msg);
    }

    private LoginCallback _loginCallback = null;

    /**
     * Run after the "知道了" button of showAlertDialog is pressed.
     */
    public interface ClickCallback {
        public void clicked();
    }

    public ePlatform loginPlatform = ePlatform.None;


}
