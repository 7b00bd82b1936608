// Stand-in for the game host framework: the base of its activities.
package com.myapp.sdkproxy.app;

import android.app.Activity;

public class BaseActivity extends Activity {
}
