/*
 * Runs in-app purchases through YSDK behind the SdkProxy pay interface. pay first reads the stored
 * login record. If there is no valid record, it asks App to log in and then continues to txpay on
 * success, or reports the login failure. txpay reads provider and fee configuration JSON from
 * SdkProxy and handles only the "tx" provider. It builds a PayItem, chooses the test or live
 * appkey, calls YSDKApi.buyGoods and maps the PayRet onto the listener. Around each purchase,
 * "payId" and "params" are stored in the "tx_pay" preferences and removed again in the callback.
 * isPaying follows the same interval.
 */
package com.cylaza.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 支付
 */
public class Pay {
	/**
	 * A single shared instance, created on the first call to GET.
	 */
	private static Pay _this;
	private Activity _activity;
	/**
	 * True from startPay until the purchase callback runs afterPay.
	 */
	private boolean isPaying = false;

	public static Pay GET() {
		if (_this == null) {
			_this = new Pay();
		}
		return _this;
	}

	public void init(Activity activity) {

	}

	/**
	 * Keeps the activity for the no-argument onDestroy. It also tags the app's provider as "tx";
	 * any exception from that call is ignored.
	 */
	public void onCreate(Activity activity) {
		_activity = activity;
		try {
			SdkProxy.setAppInfo("provider", "tx");
		} catch (Exception e) {
		}
	}

	public void onResume(Activity activity) {

	}

	public void onPause(Activity activity) {

	}

	public void onDestroy(Activity activity) {

	}

	public void onDestroy() {
		onDestroy(_activity);
	}

	/**
	 * getLoginRecord fills ret, and a non-zero ret sends the user through login first. A login
	 * failure passes its code and message straight to onPayFailure.
	 */
	public void pay(final Activity activity, final String payId, final PayOrder order, final OnPayListener listener) {
		UserLoginRet ret = new UserLoginRet();
		YSDKApi.getLoginRecord(ret);
		if (ret.ret != 0) {
			// 先登录
			App.GET().login(activity, new App.LoginCallback() {
				@Override
				public void succ() {
					txpay(activity, payId, order, listener);
				}

				@Override
				public void fail(int code, String msg) {
					listener.onPayFailure(code, msg);
				}
			});
		} else {
			txpay(activity, payId, order, listener);
		}
	}

	/**
	 * Any exception, such as a missing "tx" entry in either config, is printed and ends the call.
	 * The item price is the order amount divided by 10, so 600 becomes 60, and the quantity is
	 * always 1.
	 */
	public void txpay(final Activity activity, final String payId, final PayOrder order, final OnPayListener listener) {
		try {
			String provider = SdkProxy.getPayProvider(activity);
			JSONObject jsonAbility = new JSONObject(SdkProxy.getAppInfo(".", "config.ability.fee"));
			if ("tx".equals(provider)) {
				// Records payId before the item and keys are built.
				beforePay(activity, payId);
				JSONObject jsonPackage = new JSONObject(SdkProxy.getAppInfo(".", "config.package.fee"));

				JSONObject jsonTx = jsonPackage.getJSONObject("tx");
				JSONObject jsonTxAbility = jsonAbility.getJSONObject("tx");

				// 应用内支付
				PayItem item = new PayItem();
				// 这里是商品id
				item.id = order.getCode();
				// 这里是商品名称
				item.name = order.getName().replace(" ", "");
				// 这里是商品描述
				item.desc = order.getDesc().replace(" ", "");
				// 这里是商品单价
				item.price = order.getAmount() / 10;
				// 这里是购买商品的数量
				item.num = 1;
				// 商品图标
				Bitmap pic = BitmapFactory.decodeResource(activity.getResources(), activity.getResources().getIdentifier("sample_yuanbao", "drawable", activity.getPackageName()));
				// The icon is encoded as PNG bytes and passed to buyGoods. decodeResource returns
				// null if "sample_yuanbao" is missing.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				pic.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] buffer = baos.toByteArray();
				// The order id is used for both the cookie and the pass-through string.
				String cookie = order.getId();
				// 透传串
				String extendInfo = order.getId();
				boolean isCanChange = false;
				// 未发布时使用测试 appkey
				String offerId = "";
				// Only the exact string "false" selects test_appkey. A missing is_publish key
				// gives "" and therefore the live appkey.
				if ("false".equals(jsonTx.optString("is_publish", ""))) {
					offerId = jsonTxAbility.optString("test_appkey", "");
				} else {
					offerId = jsonTxAbility.optString("appkey", "");
				}

				Log.e("YSDK_log", "appkey=" + offerId);

				// 保存支付参数
				startPay(activity, jsonTxAbility);
				// startPay runs immediately before this call, so params and isPaying are set while
				// YSDK handles the purchase.
				YSDKApi.buyGoods(isCanChange, "1", item, offerId, buffer, cookie, extendInfo, new PayListener() {

					@Override
					public void OnPayNotify(PayRet ret) {
						Log.e("YSDK_log", ret.toString());
						// Runs before the result is examined, so the stored markers are cleared
						// whatever the outcome.
						afterPay(activity); // 清除支付记录

						// With ret 0, payState 0 maps to success, 1 to cancel, and 2 or -1 to
						// failure; any other payState calls no listener method. With a non-zero
						// ret, flag 4001 maps to cancel and every other flag to failure with code
						// -1.
						if (ret.ret == 0) {
							switch (ret.payState) {
								//支付成功
								case 0:
									listener.onPaySuccess();
									break;

								//取消支付
								case 1:
									listener.onPayCanceled();
									break;

								//支付异常
								case 2:
									listener.onPayFailure(-1, ret.toString());
									break;

								case -1:
									listener.onPayFailure(-1, ret.toString());
									break;
							}
						} else {
							switch (ret.flag) {
								//User cancel
								case 4001:
									listener.onPayCanceled();
									break;

								case 4002:
									listener.onPayFailure(-1, ret.toString());
									break;

								default:
									listener.onPayFailure(-1, ret.toString());
									break;
							}
						}
					}
				});
			} else {
				listener.onPayFailure(-1, "暂不支持");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The body is empty, so the listener is never called.
	 */
	public void check_pay(final Activity activity, final String payId, final PayOrder order, final OnPayListener listener) {
	}


	/**
	 * Treats price as hundredths and keeps two decimals, so 1234 becomes "12.34".
	 */
	private String formatPrice(int price) {
		return new DecimalFormat("#0.00").format(price / 100.0f);
	}

	/**
	 * commit writes synchronously before the purchase steps continue.
	 */
	private void beforePay(Activity activity, String payId) {
		SharedPreferences preferences = activity.getSharedPreferences("tx_pay", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("payId", payId);
		editor.commit();
	}

	private void afterPay(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences("tx_pay", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("payId");
		editor.remove("params");
		editor.commit();
		isPaying = false;
	}


	/**
	 * Saves the tx ability JSON as a string under "params".
	 */
	private void startPay(Activity activity, JSONObject params) {
		SharedPreferences preferences = activity.getSharedPreferences("tx_pay", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("params", params.toString());
		editor.commit();
		isPaying = true;
	}

	public boolean IsPaying() {
		return isPaying;
	}
}
