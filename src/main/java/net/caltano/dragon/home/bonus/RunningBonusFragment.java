/*
 * Shows users currently receiving bonuses. onViewCreated sets the title, takes the UserManager,
 * attaches the adapter and requests the running users. Each entry that arrives through
 * addBonusUser gets its points set to the current user's bonus before it is appended. onResult
 * then hands the list to the adapter.
 */
package net.caltano.dragon.home.bonus;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.R;

import java.util.ArrayList;
import java.util.List;

import net.caltano.conf.user.ConnectTask;
import net.caltano.conf.user.UserManager;
import net.caltano.json.JsonProperty;
import net.caltano.ui.base.BaseFragment;

public class RunningBonusFragment extends BaseFragment implements View.OnClickListener, ConnectTask.ConnectListener {

    private RunningUserAdapter bonusAdapter;


    private List<RunningUser> bonusUsers = new ArrayList<>();
    /**
     * Assigned in onViewCreated before loadUsers runs; addBonusUser dereferences it, so it must be
     * set before any entry arrives.
     */
    private UserManager userSession;

    @JsonProperty("list")
    public void addBonusUser(RunningUser user) {
        // Every entry gets the same points value: the signed-in user's bonus, not a value of its
        // own.
        user.setPoints(userSession.getUserInfo().getBonus());
        bonusUsers.add(user);
    }

    @Override
    public void onResult(int state) {
        bonusAdapter.setItems(bonusUsers);
        bonusAdapter.notifyDataSetChanged();
    }

    public void loadUsers() {
        new ConnectTask(getContext(), this).fetchRunningUsers();
    }

    @Override
    public void onClick(View view) {
        close();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        TextView title = view.findViewById(R.id.title);
        title.setText("正在分红中");
        title.setOnClickListener(this);

        userSession = UserManager.getInstance(context);

        RecyclerView listView = view.findViewById(net.caltano.ylgs.R.id.ed);
        bonusAdapter = new RunningUserAdapter();
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(bonusAdapter);

        loadUsers();
    }

    @Override
    protected int getLayoutId() {
        return net.caltano.ylgs.R.layout.an;
    }
}
