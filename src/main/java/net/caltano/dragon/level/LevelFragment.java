/*
 * Shows the dragon level list in a dialog, with the balance as its title. onViewCreated builds the
 * RecyclerView and adapter and registers with the GuideManager singleton for level and balance
 * changes. It then scrolls near the current level and animates the back button, and onDestroy
 * unregisters both listeners. A balance change rewrites the title, so the title keeps its layout
 * text until the first change; a level change refreshes the row tied to the old level's task
 * request.
 */
package net.caltano.dragon.level;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.caltano.anim.ViewAnimator;
import net.caltano.ui.BaseDialogFragment;
import net.caltano.conf.game.GuideManager;
import net.caltano.conf.game.TaskRequest;
import net.caltano.ylgs.R;

public class LevelFragment extends BaseDialogFragment implements View.OnClickListener, GuideManager.BalanceListener, GuideManager.LevelListener {

    private TextView titleView;
    private GuideManager levelManager;
    private LevelAdapter adapter;
    private View backButton;

    @Override
    public void onBalanceChanged(double oldValue, double newValue) {
        titleView.setText(levelManager.getBalanceText());
    }

    @Override
    public void onLevelChanged(int oldLevel, int newLevel) {
        TaskRequest request = levelManager.getTaskRequest(oldLevel);
        if (request != null) {
            // Rows start at 0 while levels start at 1, so level 5 is row 4.
            adapter.notifyItemChanged(request.getLevel() - 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ej:
            case R.id.e9:
                close();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        levelManager.removeListener((GuideManager.BalanceListener) this);
        levelManager.removeListener((GuideManager.LevelListener) this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();
        RecyclerView recyclerView = view.findViewById(R.id.ed);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LevelAdapter(context);
        recyclerView.setAdapter(adapter);

        levelManager = GuideManager.getInstance(context);
        titleView = view.findViewById(com.kwad.sdk.R.id.title);
        levelManager.addListener((GuideManager.LevelListener) this);
        // move the list towards the current level
        int move = levelManager.getCurrentLevel() - 6;
        // With current level 10, move is 4 and the list scrolls to row 4, the row for level 5; at
        // level 6 or below, move is not positive and no scroll happens.
        if (move > 0)
            recyclerView.scrollToPosition(move);
        levelManager.addListener((GuideManager.BalanceListener) this);

        backButton = view.findViewById(R.id.ej);
        backButton.setOnClickListener(this);
        view.findViewById(R.id.e9).setOnClickListener(this);
        ViewAnimator.animate(backButton, 300, view.getResources().getInteger(R.integer.g));
    }

    @Override
    public boolean onBackPressed() {
        // Both exit paths hide the back button first and then return whatever the base class
        // decides.
        backButton.setVisibility(View.INVISIBLE);
        return super.onBackPressed();
    }

    @Override
    public boolean close() {
        backButton.setVisibility(View.INVISIBLE);
        return super.close();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ap;
    }
}
