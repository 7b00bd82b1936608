// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: a play-limit instruction.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public String ruleFamily = "";
    /** 1, 2: a dialog; 3: a web popup on url. */
    public int type;
    /** 1: the player must log in again once it is closed. */
    public int modal;
    public String title = "";
    public String content = "";
    public String url = "";
}
