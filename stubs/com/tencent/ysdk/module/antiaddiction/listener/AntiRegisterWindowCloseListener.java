// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: the real-name window closing.
package com.tencent.ysdk.module.antiaddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
