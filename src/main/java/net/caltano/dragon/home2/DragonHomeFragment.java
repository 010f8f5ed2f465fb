/*
 * Dragon detail page. The title and ee views close it, ei opens the invite QR page, and a
 * DragonCard on the progress container shows the current user's progress from UserManager.
 */
package net.caltano.dragon.home2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;

import net.caltano.conf.user.UserManager;
import net.caltano.dragon.MainActivity;
import net.caltano.dragon.invite.InviteQrFragment;
import net.caltano.ui.base.BaseFragment;

public class DragonHomeFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return net.caltano.ylgs.R.layout.am;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.title);
        // The title view also acts as a close control, so it gets fixed text and the same click
        // listener as ee.
        title.setText("必得分红龙");
        title.setOnClickListener(this);
        view.findViewById(net.caltano.ylgs.R.id.ee).setOnClickListener(this);
        view.findViewById(net.caltano.ylgs.R.id.ei).setOnClickListener(this);
        // The card uses the whole progress container as its clickable view, so tapping it asks
        // MainActivity to show another DragonHomeFragment.
        DragonCard card = new DragonCard(view.findViewById(R.id.progress));
        UserManager userManager = UserManager.getInstance(view.getContext());
        card.setProgress(userManager.getUserInfo().getProgress());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title:
            case net.caltano.ylgs.R.id.ee:
                close();
                break;
            case net.caltano.ylgs.R.id.ei:
                MainActivity.showFragment(new InviteQrFragment());
                break;
        }
    }
}
