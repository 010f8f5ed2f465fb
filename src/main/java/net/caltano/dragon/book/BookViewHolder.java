/*
 * Row holder for the book list. The constructor inflates the bl row layout into the parent and
 * looks up its three text views and level icon once. bind then copies a Book's title, subtitle and
 * info into those views.
 */
package net.caltano.dragon.book;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;

import net.caltano.util.ViewUtils;

/**
 * 图鉴ViewHolder
 */
public class BookViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView subtitleView;
    private TextView infoView;
    private ImageView levelIcon;
    public BookViewHolder(ViewGroup parent) {
        super(ViewUtils.inflate(parent, net.caltano.ylgs.R.layout.bl));
        titleView = itemView.findViewById(R.id.title);
        subtitleView = itemView.findViewById(net.caltano.ylgs.R.id.fm);
        infoView = itemView.findViewById(net.caltano.ylgs.R.id.fw);
        levelIcon = itemView.findViewById(net.caltano.ylgs.R.id.gf);
    }

    public void bind(Book book){
        titleView.setText(book.getTitle());
        subtitleView.setText(book.getSubtitle());
        infoView.setText(book.getInfo());
        // The icon is picked by a name built from the level, so a book at level 3 asks for
        // "level_3".
        ViewUtils.setImage(levelIcon, "level_"+book.getLevel());
    }
}
