// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: the extra data of a crash report.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
