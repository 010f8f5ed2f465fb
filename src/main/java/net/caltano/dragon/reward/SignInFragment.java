package net.caltano.dragon.reward;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.caltano.ui.BaseDialogFragment;
import net.caltano.conf.user.ConnectTask;
import net.caltano.json.JsonProperty;
import net.caltano.ylgs.R;

/**
 * Sign-in dialog: a four-column grid of sign-in rewards, filled from a ConnectTask whose results
 * arrive through addSignInfo.
 */
public class SignInFragment extends BaseDialogFragment implements View.OnClickListener, ConnectTask.ConnectListener {

    private SignInAdapter adapter;
    private List<SignInInfo> items = new ArrayList<>();

    /**
     * Called once per element of the "list" array when the response is parsed, so items grows by
     * one entry per element before onResult runs.
     */
    @JsonProperty("list")
    public void addSignInfo(SignInInfo info) {
        items.add(info);
    }

    /**
     * The result code is not checked: whatever was collected so far is pushed to the adapter,
     * including an empty list.
     */
    @Override
    public void onResult(int code) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each call clears the list first, so loading twice shows every entry once.
     */
    public void loadSignInfo() {
        items.clear();
        new ConnectTask(getContext(), this).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ej:
            case R.id.e9:
                close();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ba;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        Context context = v.getContext();
        v.findViewById(R.id.ej).setOnClickListener(this);
        v.findViewById(R.id.e9).setOnClickListener(this);
        RecyclerView recyclerView = v.findViewById(R.id.ed);
        // Four columns, with the item at position 6 spanning two. Positions 0 to 3 fill the first
        // row and 4 to 6 fill the second (1 + 1 + 2).
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the item at position 6 takes two columns
                if (position == 6)
                    return 2;
                else
                    return 1;
            }
        });
        recyclerView.setLayoutManager(manager);

        // The adapter has to exist before loadSignInfo starts, because onResult dereferences
        // it.
        adapter = new SignInAdapter();
        recyclerView.setAdapter(adapter);

        loadSignInfo();
    }
}
