/*
 * Inflates one invited-user row and fills its name, phone, date, level and avatar views from an
 * InvitedUser; the views are looked up once in the constructor and reused on each bind.
 */
package net.caltano.dragon.invite2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.caltano.util.ViewUtils;
import net.caltano.ylgs.R;

public class InviteUserViewHolder extends RecyclerView.ViewHolder {

    private TextView nameText, phoneText, dateText, levelText;
    private ImageView avatarImage;

    public InviteUserViewHolder(ViewGroup container) {
        super(ViewUtils.inflate(container, R.layout.bu));
        nameText = itemView.findViewById(R.id.g9);
        phoneText = itemView.findViewById(R.id.gn);
        dateText = itemView.findViewById(R.id.fm);
        levelText = itemView.findViewById(R.id.gp);
        avatarImage = itemView.findViewById(R.id.gf);
    }

    public void bind(InvitedUser user) {
        nameText.setText(user.getName());
        phoneText.setText(user.getPhone());
        dateText.setText(user.getDate());
        // The level is shown as a number followed by 级, so level 2 reads 2级.
        levelText.setText(user.getLevel() + "级");
        ViewUtils.loadImage(avatarImage, user.getAvatar());
    }
}
