/*
 * Binds the users whose bonus is running to rows, with one RunningBonusHolder per entry.
 */
package net.caltano.dragon.home.bonus;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the users whose bonus is running.
 */
public class RunningUserAdapter extends RecyclerView.Adapter<RunningBonusHolder> {
    private List<RunningUser> items = new ArrayList<>();

    public void setItems(List<RunningUser> items) {
        // The list is kept as given, without a copy and without notifying, so the caller must call
        // notifyDataSetChanged afterwards. It must not be null, or getItemCount fails.
        this.items = items;
    }

    @Override
    public RunningBonusHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RunningBonusHolder(parent);
    }

    @Override
    public void onBindViewHolder(RunningBonusHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
