// Stand-in for the game host framework: the game's account login listener.
package com.myapp.sdkproxy;

public interface OnLoginListener {
    void onLoginSuccess(String uid);
}
