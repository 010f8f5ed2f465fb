/*
 * Lists every dragon level that GuideManager knows, with one row per level, counted by
 * getLevelCount.
 */
package net.caltano.dragon.level;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import net.caltano.conf.game.GuideManager;

/**
 * A row for each dragon level.
 */
public class LevelAdapter extends RecyclerView.Adapter<LevelViewHolder> {
    private GuideManager manager;

    public LevelAdapter(Context context) {
        manager = GuideManager.getInstance(context);
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LevelViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(LevelViewHolder holder, int position) {
        // Positions start at 0 and levels start at 1, so position 0 binds level 1 and the last
        // position binds level getLevelCount().
        holder.bind(manager.getLevelInfo(position + 1));
    }

    @Override
    public int getItemCount() {
        return manager.getLevelCount();
    }
}
