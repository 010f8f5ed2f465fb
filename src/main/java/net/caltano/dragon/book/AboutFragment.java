/*
 * Shows the about screen. Tapping the title view closes it, and once the view exists the app name
 * from AdConfig replaces the "$APP_NAME$" placeholder in the ef view's text.
 */
package net.caltano.dragon.book;

import android.os.Bundle;
import android.view.View;

import com.kwad.sdk.R;

import net.caltano.conf.AdConfig;
import net.caltano.ui.base.BaseFragment;
import net.caltano.util.ViewUtils;

/**
 * 关于
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return net.caltano.ylgs.R.layout.au;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.title).setOnClickListener(this);
        ViewUtils.replaceText(view.findViewById(net.caltano.ylgs.R.id.ef),"$APP_NAME$", AdConfig.appName);
    }

    @Override
    public void onClick(View v) {
        // Only the title view is registered, so any other id has no effect.
        switch (v.getId()){
            case R.id.title:
                close();
                break;
        }
    }
}
