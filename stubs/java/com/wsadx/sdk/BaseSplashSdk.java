// Stand-in for the splash ad SDK (com.wsadx.sdk): shows a plain placeholder ad for 5 seconds.
package com.wsadx.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class BaseSplashSdk implements ISplashSdk, Runnable {
    private final int color;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String brand;
    private ISplashListener listener;
    private Activity activity;
    private long leftTime;
    private boolean stopped;

    protected BaseSplashSdk(int color) {
        this.color = color;
    }

    @Override
    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public String getBrand() {
        return brand;
    }

    @Override
    public void setSplashListener(ISplashListener listener) {
        this.listener = listener;
    }

    @Override
    public void init(Activity activity, String appName, String appKey, String appId, String posId, ViewGroup container, TextView skipView) {
        this.activity = activity;
        if (TextUtils.isEmpty(posId)) {
            // Reported later, as a network would, so a caller that retries does not recurse.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null && !BaseSplashSdk.this.activity.isFinishing()) {
                        listener.onError("no position");
                    }
                }
            });
            return;
        }
        TextView ad = new TextView(activity);
        ad.setBackgroundColor(color);
        ad.setTextColor(Color.WHITE);
        ad.setTextSize(24);
        ad.setGravity(Gravity.CENTER);
        ad.setText("广告 · " + brand + " · " + appName);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopped = true;
            }
        });
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onPresent();
        }
        leftTime = 5000;
        run();
    }

    /**
     * One tick a second; at the end the ad is dismissed.
     */
    @Override
    public void run() {
        if (stopped || listener == null || activity.isFinishing()) {
            return;
        }
        if (leftTime <= 0) {
            stopped = true;
            listener.onDismiss();
            return;
        }
        listener.onTick(leftTime);
        leftTime -= 1000;
        handler.postDelayed(this, 1000);
    }
}
