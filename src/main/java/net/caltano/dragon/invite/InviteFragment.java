/*
 * Shows the invite dashboard: friend count, today's and total income panels, current money, the
 * withdrawal target and a stage progress bar, plus the current user's name and picture.
 * onViewCreated finds the views and wires the clicks, then registers with the UserManager
 * singleton. The manager's callbacks, onStatsLoaded and onUserChanged, fill those views, and
 * onDestroy unregisters both listeners. A tap opens another screen through
 * MainActivity.showFragment, shows an explanation dialog, or toggles the total-income panel.
 */
package net.caltano.dragon.invite;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.caltano.ui.BaseDialogFragment;
import net.caltano.conf.NumberFormatter;
import net.caltano.conf.alert.DialogInfo;
import net.caltano.conf.user.UserInfo2;
import net.caltano.conf.user.UserManager;
import net.caltano.util.ViewUtils;
import net.caltano.dragon.MainActivity;
import net.caltano.dragon.account.InviteCodeFragment;
import net.caltano.dragon.home2.DragonCard;
import net.caltano.view.ProfileImageView;
import net.caltano.ylgs.R;

public class InviteFragment extends BaseDialogFragment implements View.OnClickListener, UserManager.UserLoadListener, UserManager.UserChangeListener {

    private DragonCard dragonCard;
    private InviteStatsPanel todayStats;
    private InviteStatsPanel totalStats;

    private TextView expandButton;
    private TextView totalCountText;
    private TextView moneyText;
    private TextView withdrawText;
    private ProgressBar progressBar;
    private TextView tipText;

    private View inviteCodeView;

    private ProfileImageView avatarView;
    private TextView nameText;

    /**
     * Set in onViewCreated and used again in onDestroy to remove the two listeners added there.
     */
    private UserManager userManager;

    /**
     * Once a current user exists, the invite-code entry (inviteCodeView) is hidden and the user's
     * name and picture are shown in its place.
     */
    @Override
    public void onUserChanged(UserInfo2 userInfo) {
        // The card's progress comes from the passed userInfo, but the name and picture come from
        // getCurrentUser, which may be null; in that case only the card changes.
        dragonCard.setProgress(userInfo.getProgress());
        UserInfo2 currentUser = userManager.getCurrentUser();
        if (currentUser != null) {
            inviteCodeView.setVisibility(View.GONE);
            nameText.setText(currentUser.getUsername());
            ViewUtils.loadImage(avatarView, currentUser.getProfilePic());
        }
    }

    @Override
    public void onStatsLoaded(InviteStats stats) {
        // Concatenating with the empty string turns the friend count into its decimal text, so 12
        // becomes "12".
        totalCountText.setText("" + stats.getFriendCount());
        todayStats.bindStats(stats.getTodayIncome());
        totalStats.bindStats(stats.getTotalIncome());
        moneyText.setText(NumberFormatter.format(stats.getIncome()));
        withdrawText.setText(NumberFormatter.format(stats.getTargetIncome()));
        // A null or empty stage text leaves tipText showing whatever it already had.
        if (!TextUtils.isEmpty(stats.getStageText()))
            tipText.setText(stats.getStageText());
        // The stage progress is scaled by 10000 and the cast drops any fraction, so 0.25 becomes
        // 2500.
        progressBar.setProgress((int) (10000.0F * stats.getStageProgress()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ey:
                MainActivity.showFragment(new InviteIncomeInfoFragment());
                break;
            case R.id.f0: {
                DialogInfo dialogInfo = new DialogInfo("当前总收益说明", "", "我知道了");
                dialogInfo.setMessage("总收益来源于好友活跃收益，好友活跃收益根据直邀好友、扩散好友的活跃时间、看视频次数、邀请好友数等因素综合计算，直邀好友、扩散好友越多，每天坐享活跃收益越多。1个直邀好友＝2个扩散好友。\n\n总收益实时更新，但于由系统数据量较大，可能存在稍微延迟展示的现象，请耐心等待。");
                showDialog(dialogInfo);
                break;
            }
            // f2 is also the id of tipText, so tapping the stage tip opens this explanation.
            case R.id.f2: {
                DialogInfo dialogInfo = new DialogInfo("阶段目标说明", "", "我知道了");
                dialogInfo.setMessage("1、次日资金将会划入钱包，可提现。\n\n2、所处的阶段越高，额外倍率收益越多，当前收益=(直邀好友活跃收益+扩散好友活跃收益)*阶段倍率。\n\n3、因数据量较大，阶段倍率数值次日凌晨3点左右更新。");
                showDialog(dialogInfo);
                break;
            }
            case R.id.gt:
                // The button's selected state is the only record of whether the total panel is
                // open: selected means shown with the collapse label, unselected means hidden with
                // the expand label.
                if (expandButton.isSelected()) {
                    expandButton.setSelected(false);
                    expandButton.setText("展开");
                    totalStats.hide();
                } else {
                    expandButton.setSelected(true);
                    expandButton.setText("收起");
                    totalStats.show();
                }
                break;
            // f6 is inviteCodeView, which onUserChanged hides once a current user exists, so this
            // entry can only be tapped before that.
            case R.id.f6:
                MainActivity.showFragment(new InviteCodeFragment());
                break;
            case R.id.ei:
                MainActivity.showFragment(new InviteQrFragment());
                break;
            // ex is also the friend-count text found in onViewCreated, so tapping that count opens
            // the InviteFragment from the invite2 package.
            case R.id.ex:
                MainActivity.showFragment(new net.caltano.dragon.invite2.InviteFragment());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aw;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The casts pick the removeListener overload for each interface, matching the two
        // addListener calls in onViewCreated, so the manager no longer holds this fragment.
        userManager.removeListener((UserManager.UserLoadListener) this);
        userManager.removeListener((UserManager.UserChangeListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        totalCountText = view.findViewById(R.id.ex);
        userManager = UserManager.getInstance(getContext());
        moneyText = view.findViewById(R.id.ez);
        withdrawText = view.findViewById(R.id.f1);
        progressBar = view.findViewById(R.id.f3);
        tipText = view.findViewById(R.id.f2);
        avatarView = view.findViewById(R.id.f7);
        nameText = view.findViewById(R.id.f8);
        view.findViewById(R.id.ex).setOnClickListener(this);
        view.findViewById(R.id.ei).setOnClickListener(this);
        inviteCodeView = view.findViewById(R.id.f6);
        view.findViewById(R.id.ey).setOnClickListener(this);
        view.findViewById(R.id.f0).setOnClickListener(this);
        inviteCodeView.setOnClickListener(this);
        tipText.setOnClickListener(this);

        View todayView = view.findViewById(R.id.f4);
        // The expand button sits inside the today panel's view and is made visible here, and its
        // clicks toggle totalStats.
        ViewUtils.setText(todayView, R.id.gs, "今日好友给我赚钱");

        expandButton = todayView.findViewById(R.id.gt);
        expandButton.setVisibility(View.VISIBLE);
        expandButton.setOnClickListener(this);
        dragonCard = new DragonCard(view.findViewById(R.id.ee));
        todayStats = new InviteStatsPanel(todayView);
        totalStats = new InviteStatsPanel(view.findViewById(R.id.f5));
        // Registration comes last, after every view field and both panels are assigned, because
        // both callbacks write to those fields.
        userManager.addListener((UserManager.UserLoadListener) this);
        userManager.addListener((UserManager.UserChangeListener) this);
    }
}
