/*
 * Intro screen for the bonus dragon. It sets the title, makes tapping the title close the screen,
 * and replaces the "$APP_NAME$" placeholder in one text view with AdConfig.displayName.
 */
package net.caltano.dragon.home.bonus;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;

import net.caltano.conf.AdConfig;
import net.caltano.ui.base.BaseFragment;
import net.caltano.util.ViewUtils;

public class IntroFragment extends BaseFragment implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        close();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title id comes from the imported com.kwad.sdk.R, while the layout comes from
        // net.caltano.ylgs.R.
        TextView title = view.findViewById(R.id.title);
        title.setText("分红龙介绍");
        title.setOnClickListener(this);
        ViewUtils.replaceText(view.findViewById(net.caltano.ylgs.R.id.ef), "$APP_NAME$", AdConfig.displayName);
    }

    @Override
    protected int getLayoutId() {
        return net.caltano.ylgs.R.layout.al;
    }
}
