/*
 * Drives the home screen's balance panel. Five buttons each only log a named event. The balance
 * text is rewritten with the user's bonus whenever UserManager reports a change. After a delay, an
 * ad is loaded into a container if the user may see ads. The owner must call release so that
 * UserManager drops this listener.
 */
package net.caltano.dragon.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.AppHolder;
import com.softmgr.core.SoftMgrStats;

import net.caltano.ads.conf.AdPresenter;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.user.UserInfo2;
import net.caltano.conf.user.UserManager;
import net.caltano.dragon.MainActivity;
import net.caltano.ylgs.R;

public class BalancePanel implements View.OnClickListener, UserManager.UserChangeListener {

    private TextView balanceText;
    private UserManager user;
    private ViewGroup container;

    public BalancePanel(View view) {
        Context context = view.getContext();
        user = UserManager.getInstance(context);

        view.findViewById(R.id.h6).setOnClickListener(this);
        view.findViewById(R.id.h3).setOnClickListener(this);
        view.findViewById(R.id.h4).setOnClickListener(this);
        view.findViewById(R.id.fq).setOnClickListener(this);
        view.findViewById(R.id.h7).setOnClickListener(this);

        container = view.findViewById(R.id.gh);
        // Waits 3000 ms when SoftMgrStats is enabled and 10000 ms otherwise. canShowAd and
        // MainActivity.getCurrent() are evaluated when the runnable fires, not at construction.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                UserManager user = UserManager.getInstance(AppHolder.getContext());
                if (user.canShowAd()) {
                    new AdPresenter(MainActivity.getCurrent(), container).load();
                }
            }
        }, SoftMgrStats.getInstance(AppHolder.getContext()).isEnabled() ? 3000 : 10000);

        balanceText = view.findViewById(R.id.h5);
        // Registered after balanceText is bound, because onUserChanged writes to it. UserManager
        // keeps this panel referenced until release is called.
        user.addListener(this);
    }

    public void release() {
        user.removeListener(this);
    }

    @Override
    public void onUserChanged(UserInfo2 userInfo) {
        balanceText.setText("¥ " + userInfo.getBonus());
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Each button id maps to one event name; ids not listed are ignored.
        switch (v.getId()) {
            case R.id.h3:
                EventLogger.onEvent(context, "book");
                break;
            case R.id.h4:
                EventLogger.onEvent(context, "help");
                break;
            case R.id.h6:
                EventLogger.onEvent(context, "lottery");
                break;
            case R.id.fq:
                EventLogger.onEvent(context, "bonus");
                break;
            case R.id.h7:
                EventLogger.onEvent(context, "sign");
                break;
        }
    }
}
