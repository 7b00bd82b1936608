/*
 * Shows a transparent, full-screen login window whose buttons start a YSDK login for QQ, WX or
 * Guest. Each button goes through login, which shows a progress dialog, arms a 30-second timeout,
 * records the chosen platform on App and calls YSDKApi.login. Three events end the wait. The
 * timeout only hides the dialog and leaves the window open for another choice. The static
 * onLoginNotify cancels the timeout and hides the dialog. A local "login_success" broadcast
 * cancels the timeout and finishes the window. The receiver is registered in onCreate and
 * unregistered in onDestroy, and the static me field links the static and instance paths.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.myapp.sdkproxy.app.BaseActivity;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

/**
 * QQ/微信登录窗体
 */
public class LoginActivity extends BaseActivity {
	/**
	 * Holds the most recently created instance, so the static onLoginNotify and the broadcast
	 * receiver can reach the open window.
	 */
	private static LoginActivity me;
	private static final int MSG_LOGIN_TIMEOUT = 1001;
	/**
	 * This is a delay in milliseconds for sendEmptyMessageDelayed, so the timeout fires 30 seconds
	 * after the last login tap.
	 */
	private static final int LOGIN_TIMEOUT = 30000;
	private ProgressDialog dialog;
	private BroadcastReceiver loginReceiver;
	/**
	 * Handles only MSG_LOGIN_TIMEOUT, by logging and hiding the dialog without closing the window.
	 * Returning false lets the Handler's own handleMessage run as well.
	 */
	private Handler timeoutHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case MSG_LOGIN_TIMEOUT:
					Log.e("Login", "登录超时，请重新登录");
					dismissProgress();
					break;
				default:
					break;
			}
			return false;
		}
	});

	/**
	 * Does nothing until an instance has been created. It drops the pending timeout so that the
	 * timeout cannot fire after the result has arrived.
	 */
	public static void onLoginNotify() {
		if (me != null) {
			me.timeoutHandler.removeMessages(MSG_LOGIN_TIMEOUT);
			me.dismissProgress();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the UI is built, so a notify that arrives during setup already finds this
		// instance.
		me = this;

		// 无标题、全屏、透明状态栏和导航栏
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		// The cutout mode field exists only from API 28, hence the version check. It lets the
		// layout extend into short-edge display cutouts.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams attributes = getWindow().getAttributes();
			attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(attributes);
		}

		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Resources are looked up by name at runtime, and a name that is not found resolves to 0.
		this.setContentView(getResourceId(this, "layout", "_login_layout"));

		// 设置对话框点击外部不能取消本弹窗
		setFinishOnTouchOutside(false);

		// The views are not null-checked, so the layout must contain all four ids or
		// setOnClickListener throws.
		final ImageButton btnQQ = this.findViewById(getResourceId(this, "id", "_login_qq_btn"));
		final ImageButton btnWX = this.findViewById(getResourceId(this, "id", "_login_weixin_btn"));
		final Button btnCancel = this.findViewById(getResourceId(this, "id", "_login_cancel_btn"));
		final Button btnClose = this.findViewById(getResourceId(this, "id", "_login_close_btn"));

		btnQQ.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(ePlatform.QQ);
			}
		});

		btnWX.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(ePlatform.WX);
			}
		});

		// The cancel and close buttons both start a Guest login instead of dismissing the window.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(ePlatform.Guest);
			}
		});
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(ePlatform.Guest);
			}
		});
		// Only the "login_success" action is received, and the receiver is attached through
		// LocalBroadcastManager, so only broadcasts sent within the app arrive.
		IntentFilter filter = new IntentFilter();
		filter.addAction("login_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				loginReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						timeoutHandler.removeMessages(MSG_LOGIN_TIMEOUT);
						me.finish();
					}
				},
				filter);
	}

	/**
	 * Runs on the UI thread because it touches the dialog. Removing the timeout before re-arming
	 * it means repeated taps keep a single countdown, restarted at 30 seconds. The platform is
	 * stored on App before YSDKApi.login is called.
	 */
	private void login(final ePlatform p) {
		runOnUiThread(new Runnable() {
			public void run() {
				showProgress(me);
				timeoutHandler.removeMessages(MSG_LOGIN_TIMEOUT);
				timeoutHandler.sendEmptyMessageDelayed(MSG_LOGIN_TIMEOUT, LOGIN_TIMEOUT);
				App.GET().loginPlatform = p;
				YSDKApi.login(p);
			}
		});
	}

	/**
	 * Dismisses any earlier dialog first so that dialogs do not stack. Because back and outside
	 * taps cannot cancel the new dialog, only dismissProgress removes it.
	 */
	public void showProgress(Activity activity) {
		dismissProgress();
		dialog = new ProgressDialog(activity);
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage("登录中...");
		dialog.show();
	}

	/**
	 * Does nothing if no dialog was ever created or if it is already hidden.
	 */
	public void dismissProgress() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returning true consumes the back key, so the window stays open during login. Other keys get
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Must use the same LocalBroadcastManager instance and receiver object that were
		// registered in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(loginReceiver);
		super.onDestroy();
	}

	private static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
