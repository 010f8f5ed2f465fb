/*
 * Wraps one income panel view: it writes the total, direct and spread amounts of an InviteIncome
 * into its three text views and shows or hides the whole panel.
 */
package net.caltano.dragon.invite;

import android.view.View;
import android.widget.TextView;

import net.caltano.conf.NumberFormatter;
import net.caltano.ylgs.R;

public class InviteStatsPanel {
    private TextView totalText;
    private TextView directText;
    private TextView spreadText;

    private View rootView;

    public InviteStatsPanel(View view) {
        this.rootView = view;
        totalText = view.findViewById(R.id.gu);
        directText = view.findViewById(R.id.gv);
        spreadText = view.findViewById(R.id.gw);
    }

    public void show() {
        rootView.setVisibility(View.VISIBLE);
    }

    public void bindStats(InviteIncome stats) {
        totalText.setText(NumberFormatter.format(stats.getTotal()));
        directText.setText(NumberFormatter.format(stats.getDirect()));
        spreadText.setText(NumberFormatter.format(stats.getSpread()));
    }

    public void hide() {
        // GONE removes the panel from the layout, so the views below it move up; show restores it.
        rootView.setVisibility(View.GONE);
    }
}
