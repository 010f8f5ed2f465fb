/*
 * Binds the sign-in reward days to grid cells, with one SignInItemHolder per day.
 */
package net.caltano.dragon.reward;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the sign-in rewards grid.
 */
public class SignInAdapter extends RecyclerView.Adapter<SignInItemHolder> {
    private List<SignInInfo> items = new ArrayList<>();

    public void setItems(List<SignInInfo> items) {
        // The list is stored as given, without a copy and without notifying, so
        // notifyDataSetChanged has to follow this call. A null list would fail in getItemCount.
        this.items = items;
    }

    @Override
    public SignInItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignInItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(SignInItemHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
