/*
 * Drives pay through the client with one fixed order and a listener that records each outcome in
 * told. YSDKApi.buyGoods keeps the item, offer id and listener it is given, and it answers at once
 * with payState. Tests therefore set that state or play further PayRet notices through the kept
 * listener. The cases cover a paid order, paying without a login, the live versus the test app
 * key, each result's listener call, another provider and check_pay.
 */
package com.cylaza.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;

public class PayTest extends ChannelTestBase {
    /**
     * The amount 600 is in fen. The paid test expects price 60, with spaces removed from the name
     * and description.
     */
    private final PayOrder order = new PayOrder("order-1", "gold_60", "60 元宝", "六十 元宝", 600);

    private final OnPayListener listener = new OnPayListener() {
        @Override
        public void onPaySuccess() {
            told.add("success");
        }

        @Override
        public void onPayCanceled() {
            told.add("canceled");
        }

        @Override
        public void onPayFailure(int code, String msg) {
            told.add("failure " + code + " " + msg);
        }
    };

    @Test
    public void payBuysTheOrderThroughYsdk() {
        autoLogin();
        // With 0, buyGoods reports the purchase as paid.
        YSDKApi.payState = 0;
        client.pay(activity, "pay-1", order, listener);
        assertEquals("[success]", told.toString());
        assertEquals("gold_60", YSDKApi.payItem.id);
        assertEquals("60元宝", YSDKApi.payItem.name);
        assertEquals("六十元宝", YSDKApi.payItem.desc);
        assertEquals(60, YSDKApi.payItem.price);
        assertEquals("test", YSDKApi.payOfferId);
        SharedPreferences saved = activity.getSharedPreferences("tx_pay", 0);
        // After a finished purchase, nothing is left saved in the tx_pay preferences and IsPaying
        // is false.
        assertFalse(saved.contains("payId") || saved.contains("params"));
        assertFalse(Pay.GET().IsPaying());
    }

    @Test
    public void unloggedPayLogsInFirstOrReportsTheLoginFailure() {
        // With no login, pay first logs in and then pays, and the default payState 2 gives the
        // first failure. A later login notice with flag 1004 is still passed on as a failure.
        client.pay(activity, "pay-1", order, listener);
        assertTrue(openId().length() > 0);
        assertEquals("[failure -1 PayRet{ret=0, flag=0, payState=2}]", told.toString());
        UserLoginRet failed = new UserLoginRet();
        failed.flag = 1004;
        YSDKApi.userListener.OnLoginNotify(failed);
        assertEquals("failure -1 手机未安装手Q，请安装后重试", told.get(1));
    }

    @Test
    public void publishedGameUsesTheLiveAppKey() {
        autoLogin();
        SdkProxy.setAppInfo("config.package.fee", "{\"tx\":{\"is_publish\":\"true\"}}");
        client.pay(activity, "pay-1", order, listener);
        assertEquals("live", YSDKApi.payOfferId);
    }

    @Test
    public void eachPayResultReachesItsListenerCall() {
        autoLogin();
        client.pay(activity, "pay-1", order, listener);
        // Each triple is ret, flag and payState. With ret 0, state 0 is success, 1 is canceled and
        // -1 is failure. With ret 1, flag 4001 is canceled while flags 4002 and 9 are failures.
        int[][] results = {{0, 0, 0}, {0, 0, 1}, {0, 0, -1}, {1, 4001, 0}, {1, 4002, 0}, {1, 9, 0}};
        for (int[] r : results) {
            PayRet ret = new PayRet();
            ret.ret = r[0];
            ret.flag = r[1];
            ret.payState = r[2];
            YSDKApi.payListener.OnPayNotify(ret);
        }
        assertEquals("[failure -1 PayRet{ret=0, flag=0, payState=2}, success, canceled, "
                + "failure -1 PayRet{ret=0, flag=0, payState=-1}, canceled, "
                + "failure -1 PayRet{ret=1, flag=4002, payState=0}, failure -1 PayRet{ret=1, flag=9, payState=0}]", told.toString());
    }

    @Test
    public void anotherProviderIsNotSupported() {
        autoLogin();
        SdkProxy.setAppInfo("provider", "other");
        client.pay(activity, "pay-1", order, listener);
        assertEquals("[failure -1 暂不支持]", told.toString());
    }

    @Test
    public void checkPayTellsNothing() {
        client.check_pay(activity, "pay-1", order, listener);
        assertTrue(told.isEmpty());
    }
}
