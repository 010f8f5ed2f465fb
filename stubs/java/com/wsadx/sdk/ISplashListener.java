// Stand-in for the splash ad SDK (com.wsadx.sdk): the callbacks of a splash ad.
package com.wsadx.sdk;

public interface ISplashListener {
    void onClick();

    void onDismiss();

    void onError(String message);

    void onPresent();

    void onTick(long leftTime);
}
