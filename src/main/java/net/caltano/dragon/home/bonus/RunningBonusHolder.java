/*
 * One row of the running-bonus list. The constructor inflates layout bj. bind fills the name and
 * description, shows the amount with formatDecimal and a 元 suffix, and loads the avatar into the
 * icon view through ViewUtils.
 */
package net.caltano.dragon.home.bonus;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.caltano.conf.NumberFormatter;
import net.caltano.util.ViewUtils;
import net.caltano.ylgs.R;

public class RunningBonusHolder extends RecyclerView.ViewHolder {

    private TextView titleText;
    private TextView subtitleText;
    private TextView amountText;
    private ImageView iconView;

    public RunningBonusHolder(ViewGroup parent) {
        super(ViewUtils.inflate(parent, R.layout.bj));
        titleText = itemView.findViewById(R.id.g9);
        subtitleText = itemView.findViewById(R.id.fm);
        amountText = itemView.findViewById(R.id.fu);
        iconView = itemView.findViewById(R.id.gf);
    }

    /**
     * Every field is rewritten on each bind, so a recycled row shows nothing from its previous
     * user.
     */
    public void bind(RunningUser user) {
        titleText.setText(user.getName());
        subtitleText.setText(user.getDescription());
        amountText.setText(NumberFormatter.formatDecimal(user.getAmount()) + "元");
        ViewUtils.loadImage(iconView, user.getAvatar());
    }
}
