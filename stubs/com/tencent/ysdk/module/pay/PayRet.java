// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: a purchase's result.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    /** 0 paid, 1 cancelled, 2 unpaid, -1 unknown. */
    public int payState;

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + "}";
    }
}
