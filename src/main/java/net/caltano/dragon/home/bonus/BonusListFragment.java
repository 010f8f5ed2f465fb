/*
 * Shows the list of users receiving bonuses. onViewCreated binds the views, shows the user's
 * progress and today's bonus per dragon, then starts a ConnectTask with this fragment as listener.
 * Entries come in one at a time through addBonusUser. onResult hands the collected list to the
 * adapter and shows the count. The three header buttons close the screen, open the intro, or open
 * the running-bonus list.
 */
package net.caltano.dragon.home.bonus;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.caltano.conf.user.ConnectTask;
import net.caltano.conf.user.UserInfo2;
import net.caltano.conf.user.UserManager;
import net.caltano.dragon.MainActivity;
import net.caltano.dragon.home2.DragonCard;
import net.caltano.json.JsonProperty;
import net.caltano.ui.base.BaseFragment;
import net.caltano.ylgs.R;

public class BonusListFragment extends BaseFragment implements View.OnClickListener, ConnectTask.ConnectListener {

    private BonusUserAdapter bonusAdapter;
    private TextView titleView;
    private TextView countView;
    private DragonCard bannerHolder;

    /**
     * Entries are only ever appended here, and the adapter is given this same list in onResult.
     */
    private List<BonusUser> bonusUsers = new ArrayList<>();

    @JsonProperty("list")
    public void addBonusUser(BonusUser user) {
        bonusUsers.add(user);
    }

    @Override
    public void onResult(int state) {
        bonusAdapter.setItems(bonusUsers);
        bonusAdapter.notifyDataSetChanged();
        countView.setText(bonusUsers.size() + "只");
    }

    public void loadBonusUsers() {
        new ConnectTask(getContext(), this).fetchBonusUsers();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.e9:
                close();
                break;
            case R.id.e_:
                MainActivity.showFragment(new IntroFragment());
                break;
            case R.id.ea:
                MainActivity.showFragment(new RunningBonusFragment());
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        titleView = view.findViewById(R.id.eb);
        countView = view.findViewById(R.id.ec);

        view.findViewById(R.id.e9).setOnClickListener(this);
        view.findViewById(R.id.e_).setOnClickListener(this);
        view.findViewById(R.id.ea).setOnClickListener(this);
        view.findViewById(R.id.ee).setOnClickListener(this);
        // DragonCard wraps the banner view and receives the user's progress below.
        bannerHolder = new DragonCard(view.findViewById(R.id.ee));

        RecyclerView listView = view.findViewById(R.id.ed);
        bonusAdapter = new BonusUserAdapter();
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(bonusAdapter);

        UserInfo2 userInfo = UserManager.getInstance(context).getUserInfo();
        bannerHolder.setProgress(userInfo.getProgress());
        // The title reads today's bonus per dragon in yuan, taken from the locally held UserInfo2
        // rather than the fetched list.
        titleView.setText("今日每只分红" + userInfo.getBonus() + "元");

        loadBonusUsers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ak;
    }
}
