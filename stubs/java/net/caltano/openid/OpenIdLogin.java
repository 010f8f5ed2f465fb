// Stand-in for the OpenId sign-in SDK: answers at once with an OpenId made from the app id and the device.
package net.caltano.openid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class OpenIdLogin {
    private final Context context;
    private final String appId;

    private OpenIdLogin(Context context, String appId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
    }

    public static OpenIdLogin create(Context context, String appId) {
        return new OpenIdLogin(context, appId);
    }

    public void login(final OpenIdCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    callback.onOpenIdResult(null, null, null);
                    return;
                }
                String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                String openId = "openid-" + Math.abs((appId + device).hashCode());
                callback.onOpenIdResult(openId, "wechat", UUID.randomUUID().toString());
            }
        });
    }
}
