/*
 * Binds invited friends to rows, with one InviteUserViewHolder per entry.
 */
package net.caltano.dragon.invite2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of invited friends; setUsers switches between the tab lists.
 */
public class InviteUserAdapter extends RecyclerView.Adapter<InviteUserViewHolder> {
    private List<InvitedUser> items = new ArrayList<>();

    public void setUsers(List<InvitedUser> items) {
        // The adapter keeps the given list, not a copy, and does not notify, so the caller must
        // call notifyDataSetChanged after switching tabs. A null list would fail in getItemCount.
        this.items = items;
    }

    @Override
    public InviteUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new InviteUserViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(InviteUserViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
