// Stand-in for Tencent's YSDK sign-in, billing and anti-addiction service: the login UI's settings.
package com.tencent.ysdk.framework.login;

public class YsdkLoginConfig {
    public final String couponViewActivityClassName;

    private YsdkLoginConfig(String couponViewActivityClassName) {
        this.couponViewActivityClassName = couponViewActivityClassName;
    }

    public static class Builder {
        private String couponViewActivityClassName;

        public Builder configCouponViewShownInActivityClassName(String className) {
            couponViewActivityClassName = className;
            return this;
        }

        public YsdkLoginConfig create() {
            return new YsdkLoginConfig(couponViewActivityClassName);
        }
    }
}
