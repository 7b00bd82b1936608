// Stand-in for the game host framework: where a banner ad stands.
package com.myapp.sdkproxy;

public enum AdPosition {
    TOP, BOTTOM
}
