/*
 * Shows the invite reward rules page: onViewCreated sets the title text and wires only the title
 * to onClick, which closes the page.
 */
package net.caltano.dragon.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;

import net.caltano.ui.base.BaseFragment;

public class InviteRewardRuleFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return net.caltano.ylgs.R.layout.az;
    }

    @Override
    public void onClick(View v) {
        close();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView titleView = view.findViewById(R.id.title);
        titleView.setText("邀请奖励规则");
        titleView.setOnClickListener(this);
    }
}
