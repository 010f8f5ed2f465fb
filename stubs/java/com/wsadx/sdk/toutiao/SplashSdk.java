// Stand-in for one network of the splash ad SDK (com.wsadx.sdk.toutiao): a placeholder ad in its own colour.
package com.wsadx.sdk.toutiao;

import com.wsadx.sdk.BaseSplashSdk;

public class SplashSdk extends BaseSplashSdk {
    public SplashSdk() {
        super(0xFFE0303A);
    }
}
