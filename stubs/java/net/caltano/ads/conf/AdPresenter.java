// Stand-in for the banner ad network: a placeholder banner in the given container.
package net.caltano.ads.conf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdPresenter {
    private final Activity activity;
    private final ViewGroup container;
    private TextView banner;

    public AdPresenter(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    public void load() {
        Context context = activity != null ? activity : container.getContext();
        banner = new TextView(context);
        banner.setText("广告");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(0xFF8A9BB0);
        banner.setGravity(Gravity.CENTER);
        int height = (int) (60 * context.getResources().getDisplayMetrics().density);
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    public boolean isLoaded() {
        return banner != null;
    }

    public void destroy() {
        if (banner != null) {
            container.removeView(banner);
            banner = null;
        }
    }
}
