/*
 * Profile dialog that shows the user's avatar, code, name, balance and progress, and links to the
 * wallet, help and settings. onViewCreated reads the first values from UserManager and then
 * registers this fragment as a UserChangeListener, so onUserChanged refreshes the progress banner
 * and balance whenever the user changes. onDestroy removes that registration.
 */
package net.caltano.dragon.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.caltano.ui.BaseDialogFragment;
import net.caltano.conf.AppUrls;
import net.caltano.conf.NumberFormatter;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.user.UserInfo2;
import net.caltano.conf.user.UserManager;
import net.caltano.util.ViewUtils;
import net.caltano.dragon.MainActivity;
import net.caltano.dragon.wallet.WalletFragment;
import net.caltano.dragon.home2.DragonCard;
import net.caltano.view.ProfileImageView;
import net.caltano.view.web.WebIntents;
import net.caltano.ylgs.R;

public class ProfileFragment extends BaseDialogFragment implements View.OnClickListener, UserManager.UserChangeListener {

    /**
     * Set in onViewCreated and used by every later callback, so onUserChanged, onClick and
     * onDestroy all expect the view to have been created.
     */
    private UserManager userManager;
    private TextView balanceText;
    private DragonCard profileBanner;

    @Override
    public void onUserChanged(UserInfo2 user) {
        profileBanner.setProgress(user.getProgress());
        // The balance is read from the manager rather than from the passed user, and is shown as ¥
        // followed by the formatted amount.
        balanceText.setText("¥ " + NumberFormatter.formatMoney(userManager.getBalance()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.g_:
                // Copies the user's code by opening the app's copy URI with the code as its value
                // parameter.
                EventLogger.openUri(v.getContext(), "gyylgs://system/copy?value=" + userManager.getUserInfo().getCode());
                showToast("复制成功");
                break;
            case R.id.ga:
                MainActivity.showFragment(new WalletFragment());
                break;
            case R.id.gc:
                MainActivity.showFragment(WebIntents.newFragment(AppUrls.HELP_URL));
                break;
            case R.id.gd:
                MainActivity.showFragment(new SettingsFragment());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the addListener call in onViewCreated, so this fragment stops receiving
        // updates once it is destroyed.
        userManager.removeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.g_).setOnClickListener(this);
        view.findViewById(R.id.ga).setOnClickListener(this);
        view.findViewById(R.id.gc).setOnClickListener(this);
        view.findViewById(R.id.gd).setOnClickListener(this);
        balanceText = view.findViewById(R.id.gb);
        ProfileImageView avatar = view.findViewById(R.id.fa);
        userManager = UserManager.getInstance(view.getContext());
        ViewUtils.loadImage(avatar, userManager.getUserInfo().getProfilePic());
        ViewUtils.setText(view, R.id.f6, userManager.getUserInfo().getCode());
        String name = userManager.getUserInfo().getUsername();
        // A user with no name is shown as 游客.
        ViewUtils.setText(view, R.id.g9, name == null ? "游客" : name);
        profileBanner = new DragonCard(view.findViewById(R.id.ee));
        // Registered last, after balanceText and profileBanner exist, because onUserChanged writes
        // to both.
        userManager.addListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bd;
    }
}
