/*
 * Shows a splash ad from one of several ad providers and then closes itself. onCreate binds the ad
 * container and skip view, then posts message 1 after 10 ms. handleMessage turns that message into
 * fetchSplashAD, which picks a brand in rotation from the "splash" config, builds that provider's
 * SDK, starts it and arms message 0 as a 3-second timeout. After that the provider callbacks drive
 * the screen: onPresent cancels the timeout, and onError switches to the next brand when it
 * differs from the current one. onDismiss, an ad click, the skip view or the timeout all end in
 * finish, which drops any pending timeout before closing.
 */
package net.caltano.dragon;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.softmgr.core.SoftMgrStats;
import com.wsadx.sdk.ISplashListener;
import com.wsadx.sdk.ISplashSdk;
import com.wsadx.sdk.kuaishou.SplashSdk;

import net.caltano.ads.conf.AdConfig2;
import net.caltano.conf.AdConfig;
import net.caltano.conf.action.EventLogger;
import net.caltano.report.ErrorReporter;
import net.caltano.ylgs.R;

public class SplashActivity extends Activity implements Handler.Callback, View.OnClickListener, ISplashListener {
    private TextView skipView;

    private Handler handler;

    /**
     * Static, so the rotation position outlives this activity instance: within one process, each
     * new splash starts from the brand after the one used last.
     */
    private static int brandIndex = 0;

    private ISplashSdk sdk;

    private ViewGroup adContainer;

    private AdConfig2 adConfig;

    /**
     * Maps a brand name to a provider SDK. "kuaishou" is constructed directly, while "gdt",
     * "baidu" and "toutiao" are created by class name through SoftMgrStats. Any other value, null
     * included, gives null. The brand is stored on the SDK so that later callbacks can read it
     * back with getBrand.
     */
    private ISplashSdk createSdk(String brand) {
        ISplashSdk sdk = null;
        if ("gdt".equals(brand)) {
            sdk = (ISplashSdk) SoftMgrStats.getInstance(this).newInstance("com.wsadx.sdk.gdt.SplashSdk");
        } else if ("kuaishou".equals(brand)) {
            sdk = new SplashSdk();
        } else if ("baidu".equals(brand)) {
            sdk = (ISplashSdk) SoftMgrStats.getInstance(this).newInstance("com.wsadx.sdk.baidu.SplashSdk");
        } else if ("toutiao".equals(brand)) {
            sdk = (ISplashSdk) SoftMgrStats.getInstance(this).newInstance("com.wsadx.sdk.toutiao.SplashSdk");
        }
        if (sdk != null) {
            sdk.setBrand(brand);
        }
        return sdk;
    }

    /**
     * Picks brands in rotation: the shared index wraps to 0 once it reaches the list length, the
     * element at the index is taken, and then the index is advanced. Example with brands [gdt,
     * baidu] and brandIndex 1: it returns baidu and the index becomes 2, so the next call wraps to
     * 0 and returns gdt. An empty list returns null and leaves the index alone. The log line
     * prints the index after it has been advanced.
     */
    private String pickBrand(String key, String def) {
        String[] brandList = adConfig.getBrands(key, def);
        String brand = null;
        if (brandList.length > 0) {
            if (brandIndex >= brandList.length) {
                brandIndex = 0;
            }
            brand = brandList[brandIndex];
            brandIndex++;
        }
        Log.d("SplashActivity", "getBrand[" + brandIndex + "]=" + brand);
        return brand;
    }

    private void fetchSplashAD() {
        // Any exception while picking a brand or building the SDK is swallowed here, so control
        // still reaches the timeout below.
        try {
            String brand = pickBrand("splash", "");
            sdk = createSdk(brand);
            initSdk();
        } catch (Exception e) {
            // ignore
        }
        // Message 0 closes the splash after 3 seconds unless onPresent or an earlier finish removes
        // it first, so a provider that never answers cannot hold the screen.
        handler.sendEmptyMessageDelayed(0, 3000);
        Log.d("SplashActivity", "fetchSplashAD");
    }

    /**
     * Registers this activity as the skip view's click listener and as the SDK's listener. It then
     * looks up the app id, position id and app key for the SDK's own brand and passes them to
     * init, along with the container and skip view. It does nothing when sdk is null. A failure
     * inside init is only logged, which leaves the 3-second timeout to close the screen.
     */
    private void initSdk() {
        if (sdk != null) {
            try {
                skipView.setOnClickListener(this);
                sdk.setSplashListener(this);
                String brand = sdk.getBrand();
                String appId = adConfig.getAppId(brand, "splash");
                String posId = adConfig.getPosId(brand, "splash");
                sdk.init(this, AdConfig.displayName, adConfig.getAppKey(brand), appId, posId, adContainer, skipView);
            } catch (Exception err) {
                Log.e("SplashActivity", err.getMessage(), err);
            }
        }
    }

    /**
     * Removing message 0 first stops a pending timeout from calling finish a second time on an
     * activity that is already closing.
     */
    @Override
    public void finish() {
        handler.removeMessages(0);
        EventLogger.onEvent(this, "check_offline");
        overridePendingTransition(0, R.anim.l);
        super.finish();
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                finish();
                break;
            case 1:
                fetchSplashAD();
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Ignore back pressed
    }

    @Override
    public void onClick() {
        finish();
        ErrorReporter.report("ad_click", "@" + sdk.getBrand() + ".splash");
        Log.d("SplashActivity", "SplashADClicked");
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adConfig = AdConfig2.getInstance(this);
        setContentView(R.layout.a2);
        adContainer = findViewById(R.id.dr);
        skipView = findViewById(R.id.ds);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        handler = new Handler(this);
        handler.sendEmptyMessageDelayed(1, 10);
    }

    @Override
    public void onDismiss() {
        Log.d("SplashActivity", "SplashADDismissed");
        finish();
    }

    @Override
    public void onError(String message) {
        String brand = pickBrand("splash", "default");
        if (sdk != null && !TextUtils.isEmpty(brand) && !brand.equals(sdk.getBrand())) {
            sdk = createSdk(brand);
            initSdk();
            Log.d("SplashActivity", "reload " + brand);
        }
        Log.d("SplashActivity", "onError " + message);
    }

    @Override
    public void onPresent() {
        handler.removeMessages(0);
        Log.d("SplashActivity", "onPresent");
        if ("baidu".equals(sdk.getBrand()) || "toutiao".equals(sdk.getBrand())) {
            skipView.setVisibility(View.GONE);
        }
        ErrorReporter.report("ad_show", "@" + sdk.getBrand() + ".splash");
    }

    @Override
    public void onTick(long leftTime) {
        Log.d("SplashActivity", "SplashADTick " + leftTime + "ms");
        // Rounds the remaining milliseconds to whole seconds, e.g. 2600 ms → 2.6 → 3 and 2400 ms →
        // 2.
        skipView.setText(String.format("点击跳过 %d", Math.round(leftTime / 1000f)));
    }
}
