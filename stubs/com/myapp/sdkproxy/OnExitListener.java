// Stand-in for the game host framework: the game's exit listener.
package com.myapp.sdkproxy;

public interface OnExitListener {
    void onExitCancel();

    void onExitConfirm();
}
