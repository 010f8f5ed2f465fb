/*
 * Binds a list of Book entries to rows, with one BookViewHolder per row.
 */
package net.caltano.dragon.book;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the dragon encyclopedia.
 */
public class BookAdapter extends RecyclerView.Adapter<BookViewHolder> {
    private List<Book> items = new ArrayList<>();

    public void setBooks(List<Book> items) {
        // The caller's list is kept, not copied, and no change is signalled, so the caller must
        // call notifyDataSetChanged after this. The list must not be null, or getItemCount fails.
        this.items = items;
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
