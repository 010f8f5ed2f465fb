/*
 * One row of the bonus list. The constructor inflates layout bi. bind sets a different leading
 * icon on the current user's row, fills the name, and shows the amount formatted as money with a 元
 * suffix.
 */
package net.caltano.dragon.home.bonus;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.conf.NumberFormatter;
import net.caltano.util.ViewUtils;
import net.caltano.ylgs.R;

public class BonusUserHolder extends RecyclerView.ViewHolder {

    private TextView nameText;
    private TextView amountText;

    public BonusUserHolder(ViewGroup parent) {
        super(ViewUtils.inflate(parent, R.layout.bi));
        nameText = itemView.findViewById(R.id.gl);
        amountText = itemView.findViewById(R.id.fu);
    }

    public void bind(BonusUser user) {
        // Both branches set the drawable, so a recycled row never keeps the previous user's icon.
        if (user.isMine()) {
            nameText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.aa, 0, 0, 0);
        } else {
            nameText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.a_, 0, 0, 0);
        }
        nameText.setText(user.getName());
        amountText.setText(NumberFormatter.formatMoney(user.getAmount()) + "元");
    }
}
