/*
 * Shows the invite-income explanation page: onViewCreated sets the page title, makes a tap on the
 * title close the page, and fills the app's name into the body text.
 */
package net.caltano.dragon.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;

import net.caltano.ui.base.BaseFragment;
import net.caltano.conf.AdConfig;
import net.caltano.util.ViewUtils;

public class InviteIncomeInfoFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return net.caltano.ylgs.R.layout.ay;
    }

    @Override
    public void onClick(View v) {
        close();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText("邀请收益说明");
        titleView.setOnClickListener(this);

        // The "$APP_NAME$" placeholder in the ef text is swapped for AdConfig.appName when the
        // view is created.
        ViewUtils.replaceText(view.findViewById(net.caltano.ylgs.R.id.ef), "$APP_NAME$", AdConfig.appName);
    }
}
