// Stand-in for one network of the splash ad SDK (com.wsadx.sdk.gdt): a placeholder ad in its own colour.
package com.wsadx.sdk.gdt;

import com.wsadx.sdk.BaseSplashSdk;

public class SplashSdk extends BaseSplashSdk {
    public SplashSdk() {
        super(0xFF2D7FF9);
    }
}
