// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: a purchase's result.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
