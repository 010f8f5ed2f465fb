/*
 * Shows invited friends in two tabs, direct and sub, backed by one RecyclerView adapter that is
 * switched between two lists. onViewCreated wires the views, builds the adapter and starts a
 * ConnectTask with this fragment as its listener. The two annotated setters fill the lists, and
 * onResult then shows the direct list and writes each list's size into its tab label. Tab clicks
 * flip the selected state between the tabs and point the adapter at the matching list.
 */
package net.caltano.dragon.invite2;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.caltano.conf.user.ConnectTask;
import net.caltano.dragon.MainActivity;
import net.caltano.dragon.invite.InviteRewardRuleFragment;
import net.caltano.json.JsonProperty;
import net.caltano.ui.base.BaseFragment;
import net.caltano.ylgs.R;

public class InviteFragment extends BaseFragment implements View.OnClickListener, ConnectTask.ConnectListener {

    /**
     * Both lists only grow: the setters append and nothing in this class clears them.
     */
    private List<InvitedUser> directUsers = new ArrayList<>();
    private List<InvitedUser> subUsers = new ArrayList<>();
    private InviteUserAdapter adapter;
    private TextView directTab;
    private TextView subTab;

    /**
     * The task gets this fragment as its listener, so the outcome comes back through onResult.
     */
    private void loadInvitedUsers() {
        new ConnectTask(getContext(), this).loadInvites();
    }

    /**
     * The annotation binds this setter to the "direct" key; each call adds one user.
     */
    @JsonProperty("direct")
    public void addInvitedUser(InvitedUser user) {
        directUsers.add(user);
    }

    @JsonProperty("sub")
    public void addSubInvitedUser(InvitedUser user) {
        subUsers.add(user);
    }

    @Override
    public void onResult(int code) {
        adapter.setUsers(directUsers);
        adapter.notifyDataSetChanged();
        directTab.setText("直邀（" + directUsers.size() + "）");
        subTab.setText("扩散（" + subUsers.size() + "）");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.kwad.sdk.R.id.title:
                close();
                break;
            case R.id.h8:
                MainActivity.showFragment(new InviteRewardRuleFragment());
                break;
            case R.id.ex:
                // Selecting one tab deselects the other, so exactly one tab stays highlighted.
                v.setSelected(true);
                subTab.setSelected(false);
                adapter.setUsers(directUsers);
                adapter.notifyDataSetChanged();
                break;
            case R.id.fe:
                v.setSelected(true);
                directTab.setSelected(false);
                adapter.setUsers(subUsers);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        TextView title = view.findViewById(com.kwad.sdk.R.id.title);
        TextView rules = view.findViewById(R.id.h8);

        directTab = view.findViewById(R.id.ex);
        directTab.setSelected(true);
        subTab = view.findViewById(R.id.fe);

        title.setText("好友明细");
        rules.setText("邀请规则");

        title.setOnClickListener(this);
        rules.setOnClickListener(this);
        directTab.setOnClickListener(this);
        subTab.setOnClickListener(this);

        RecyclerView list = view.findViewById(R.id.ed);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter must exist before loadInvitedUsers, because onResult and the tab clicks both
        // call it.
        adapter = new InviteUserAdapter();
        list.setAdapter(adapter);
        loadInvitedUsers();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b1;
    }
}
