/*
 * Shows the current balance from UserManager as money text, and closes when the title is tapped.
 */
package net.caltano.dragon.wallet;

import android.os.Bundle;
import android.view.View;

import net.caltano.conf.NumberFormatter;
import net.caltano.conf.user.UserManager;
import net.caltano.ui.base.BaseFragment;
import net.caltano.util.ViewUtils;
import net.caltano.ylgs.R;

/**
 * The user's money balance; the title closes it.
 */
public class WalletFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.wallet;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.title).setOnClickListener(this);
        // The balance is read once, when the view is built, so later changes to the user don't
        // show here. It is formatted by NumberFormatter and prefixed with the ¥ sign.
        ViewUtils.setText(view, R.id.balance, "¥ " + NumberFormatter.formatMoney(UserManager.getInstance(view.getContext()).getBalance()));
    }

    @Override
    public void onClick(View v) {
        close();
    }
}
