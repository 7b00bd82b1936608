// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: the goods bought.
package com.tencent.ysdk.module.pay;

public class PayItem {
    public String id;
    public String name;
    public String desc;
    public int price;
    public int num;
}
