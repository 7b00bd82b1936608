// Stand-in for the game host framework: the game's ad listener.
package com.myapp.sdkproxy;

public interface OnAdListener {
    void onAdFailure(int code, String msg);
}
