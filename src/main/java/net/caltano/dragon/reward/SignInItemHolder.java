/*
 * Binds one sign-in reward cell: the title, the description, an icon chosen from the type string,
 * and the enabled state.
 */
package net.caltano.dragon.reward;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;

import net.caltano.util.ViewUtils;

public class SignInItemHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView descView;
    private ImageView iconView;

    public SignInItemHolder(ViewGroup parent) {
        super(ViewUtils.inflate(parent, net.caltano.ylgs.R.layout.bx));
        titleView = itemView.findViewById(R.id.title);
        descView = itemView.findViewById(net.caltano.ylgs.R.id.fm);
        iconView = itemView.findViewById(net.caltano.ylgs.R.id.gf);
    }

    public void bind(SignInInfo info) {
        titleView.setText(info.getTitle());
        descView.setText(info.getDescription());
        // Only "coin", "points" and "dragon" set an icon; any other type leaves whatever icon a
        // reused holder had from its previous item.
        switch (info.getType()) {
            case "coin":
                iconView.setImageResource(net.caltano.ylgs.R.mipmap.i);
                break;
            case "points":
                iconView.setImageResource(net.caltano.ylgs.R.mipmap.j);
                break;
            case "dragon":
                iconView.setImageResource(net.caltano.ylgs.R.mipmap.e);
                break;
        }
        // A signed entry is disabled and an unsigned one is enabled.
        itemView.setEnabled(!info.isSigned());
    }
}
