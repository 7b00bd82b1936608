// Stand-in for the game host framework: the game's pay listener.
package com.myapp.sdkproxy;

public interface OnPayListener {
    void onPaySuccess();

    void onPayCanceled();

    void onPayFailure(int code, String msg);
}
