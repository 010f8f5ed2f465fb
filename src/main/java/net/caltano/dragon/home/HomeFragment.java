/*
 * Drives the dragon game's home screen. onViewCreated binds the views, sets up a 4-column dragon
 * grid with drag handling, and builds the balance panel. It then registers as task, balance and
 * level listener on the shared GuideManager and shows the current level. The callbacks refresh the
 * balance, level name and icon, or route task events to Navigator screens. onDestroy releases the
 * panel and removes all three listeners.
 */
package net.caltano.dragon.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.caltano.conf.drag.DragTouchListener;
import net.caltano.conf.game.GuideManager;
import net.caltano.conf.game.LevelInfo;
import net.caltano.conf.game.TaskRequest;
import net.caltano.conf.task.RewardTaskHandler;
import net.caltano.dragon.MainActivity;
import net.caltano.dragon.home.grid.DragonAdapter;
import net.caltano.dragon.guide.GuideFragment;
import net.caltano.dragon.level.LevelFragment;
import net.caltano.ui.BaseDialogFragment;
import net.caltano.ylgs.R;

public class HomeFragment extends BaseDialogFragment implements View.OnClickListener,
        GuideManager.LevelListener, GuideManager.BalanceListener, GuideManager.TaskListener, DragTouchListener.Callback {

    /**
     * GuideManager instance shared through getInstance; this fragment is registered on it in three
     * listener roles.
     */
    private GuideManager userSession;
    private DragonAdapter adapter;
    private TextView balanceView;
    private TextView nameView;
    private View buyButton;
    private RecyclerView recyclerView;
    private ImageView avatarView;

    @Override
    public void onBalanceChanged(double balance, double changed) {
        balanceView.setText(userSession.getBalanceText());
        LevelInfo levelInfo = userSession.getLevelInfo(userSession.getCurrentLevel());
        nameView.setText(levelInfo.getName());
    }

    private BalancePanel walletPanel;

    private void refreshLevel() {
        LevelInfo info = userSession.getLevelInfo(userSession.getCurrentLevel());
        avatarView.setImageResource(info.getIconRes());
        nameView.setText(info.getName());
    }

    @Override
    public void onLevelChanged(int oldLevelId, int newLevelId) {
        refreshLevel();
    }

    @Override
    public void onTaskEvent(int taskId, int type) {
        Context context = getContext();
        if (type == 2) {
            LevelInfo info = userSession.getLevelInfo(userSession.getCurrentLevel());
            nameView.setText(info.getName());
            TaskRequest request = userSession.getTaskRequest(taskId);
            if (request != null) {
                // The promotion uses the level stored in the task request, not the current level,
                // to look up the task type.
                int id = request.getLevel();
                String taskType = userSession.getLevelInfo(id).getTaskType();
                Navigator.showPromotion(context, id, taskType);
            }
        } else if (type == 6) {
            Navigator.showAdTask(context);
        } else if (type == 1) {
            Navigator.showAppTask(context);
        } else if (type == 12) {
            Navigator.showTaobaoList(context, userSession.getTaobaoList());
        }
    }

    @Override
    public void onTaskRequest(TaskRequest request) {

    }

    /**
     * Needs onViewCreated to have run first, since the guide points at the grid and the buy button
     * bound there.
     */
    public void showGuide() {
        MainActivity.showFragment(GuideFragment.newInstance(recyclerView, buyButton));
    }

    @Override
    public void onDragEnd() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eu: {
                int levelId = userSession.getCurrentLevel();
                LevelInfo info = userSession.getLevelInfo(levelId);
                // Buys only when the balance is strictly greater than the price. Example: with
                // price 100 and balance 100, the reward task for the level starts instead.
                if (userSession.getBalance() > info.getPrice()) {
                    userSession.buyDragon(levelId);
                } else {
                    RewardTaskHandler.start(v.getContext(), userSession.getLevelInfo(levelId).getTaskKey());
                }
                break;
            }
            case R.id.h2:
                MainActivity.showFragment(new LevelFragment());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        walletPanel.release();
        userSession.removeListener((GuideManager.TaskListener) this);
        userSession.removeListener((GuideManager.BalanceListener) this);
        userSession.removeListener((GuideManager.LevelListener) this);
    }

    @Override
    protected int getLayoutId() {
        return net.caltano.ylgs.R.layout.aq;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        userSession = GuideManager.getInstance(context);
        balanceView = view.findViewById(R.id.gq);
        nameView = view.findViewById(R.id.h1);
        avatarView = view.findViewById(R.id.h0);
        recyclerView = view.findViewById(R.id.el);
        buyButton = view.findViewById(R.id.eu);
        recyclerView.setLayoutManager(new GridLayoutManager(view.getContext(), 4));
        adapter = new DragonAdapter(context);
        recyclerView.setAdapter(adapter);
        // 拖动龙珠
        DragTouchListener drag = new DragTouchListener(
                adapter,
                view.findViewById(R.id.em),
                view.findViewById(R.id.en),
                view.findViewById(R.id.ev)
        );
        // The drag listener works on the adapter and three extra views; drag end reports back to
        // this fragment's onDragEnd.
        recyclerView.setOnTouchListener(drag);
        drag.setCallback(this);
        // 余额面板
        walletPanel = new BalancePanel(view.findViewById(R.id.ek));

        buyButton.setOnClickListener(this);
        view.findViewById(R.id.h2).setOnClickListener(this);

        // Registered after every view is bound, because callbacks touch those views. refreshLevel
        // then fills the initial state.
        userSession.addListener((GuideManager.TaskListener) this);
        userSession.addListener((GuideManager.BalanceListener) this);
        userSession.addListener((GuideManager.LevelListener) this);
        refreshLevel();
    }
}
