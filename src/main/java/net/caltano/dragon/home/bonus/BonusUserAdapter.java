/*
 * Binds the bonus dragon holders to rows, with one BonusUserHolder per entry.
 */
package net.caltano.dragon.home.bonus;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the bonus dragon holders.
 */
public class BonusUserAdapter extends RecyclerView.Adapter<BonusUserHolder> {
    private List<BonusUser> items = new ArrayList<>();

    public void setItems(List<BonusUser> items) {
        // The caller's list is kept without a copy and without any change signal, so
        // notifyDataSetChanged must follow this call. A null list would break getItemCount.
        this.items = items;
    }

    @Override
    public BonusUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BonusUserHolder(parent);
    }

    @Override
    public void onBindViewHolder(BonusUserHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
