// The start: plays the game host's part for this channel module, under Robolectric as the Android
// host, and prints what the game's listeners receive.
package com.cylaza.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.cylaza.sdk.SdkClient;
import com.myapp.sdkproxy.OnExitListener;
import com.myapp.sdkproxy.OnPayListener;
import com.myapp.sdkproxy.PayOrder;
import com.myapp.sdkproxy.SdkProxy;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * RobolectricTestRunner supplies the Android classes, the main looper and the shadows read here,
 * so the example runs as a JUnit test with no device.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * An empty activity is enough, because the module is only handed it as the game's activity.
     */
    public static class GameActivity extends Activity {
    }

    @Test
    public void play() {
        // Sends android.util.Log output to the console, so the module's logs appear among the
        // prints.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The calls keep the host's order: the base context first, then the application's
        // onCreate, then init and onCreate with the activity.
        SdkClient client = new SdkClient();
        client.attachBaseContext(app, app);
        client.onCreate(app);
        client.init(activity);
        client.onCreate(activity);
        // The fee config is set after start, and PayTest shows it is read when pay runs. With
        // is_publish false, the test_appkey is the key used.
        SdkProxy.setAppInfo("config.ability.fee", "{\"tx\":{\"appkey\":\"1450000001\",\"test_appkey\":\"1450000002\"}}");
        SdkProxy.setAppInfo("config.package.fee", "{\"tx\":{\"is_publish\":\"false\"}}");

        // No login is kept yet, so this listener is answered only once the delayed auto-login has
        // run, as LoginTest checks.
        client.login(activity, uid -> System.out.println("game login: uid " + uid));
        System.out.println("waiting 2 s for the auto-login");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());

        // YSDKApi.payState stays at its default 2, so buyGoods reports the purchase as unpaid.
        // Going by PayTest, onPayFailure is the call that prints.
        client.pay(activity, "pay-1", new PayOrder("order-1", "gold_60", "60 元宝", "60 元宝", 600), new OnPayListener() {
            @Override
            public void onPaySuccess() {
                System.out.println("pay: success");
            }

            @Override
            public void onPayCanceled() {
                System.out.println("pay: canceled");
            }

            @Override
            public void onPayFailure(int code, String msg) {
                System.out.println("pay: failure " + code + " " + msg);
            }
        });

        client.onExit(activity, new OnExitListener() {
            @Override
            public void onExitCancel() {
                System.out.println("exit: cancel");
            }

            @Override
            public void onExitConfirm() {
                System.out.println("exit: confirm");
            }
        });
        // Runs what the exit call posted to the main looper before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("exit dialog: " + shadowOf(exit).getMessage() + " -> " + exit.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        // The positive button confirms the exit, so onExitConfirm prints. The idle after it runs
        // anything the click posted.
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
