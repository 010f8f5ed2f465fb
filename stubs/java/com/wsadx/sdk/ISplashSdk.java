// Stand-in for the splash ad SDK (com.wsadx.sdk): one splash ad network.
package com.wsadx.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

public interface ISplashSdk {
    void setBrand(String brand);

    String getBrand();

    void setSplashListener(ISplashListener listener);

    void init(Activity activity, String appName, String appKey, String appId, String posId, ViewGroup container, TextView skipView);
}
