// Stand-in for one network of the splash ad SDK (com.wsadx.sdk.baidu): a placeholder ad in its own colour.
package com.wsadx.sdk.baidu;

import com.wsadx.sdk.BaseSplashSdk;

public class SplashSdk extends BaseSplashSdk {
    public SplashSdk() {
        super(0xFF3A4FD8);
    }
}
