/*
 * Progress card that shows a 0–1 value both as formatted text and on a bar with 10000 steps.
 * Tapping the card opens DragonHomeFragment.
 */
package net.caltano.dragon.home2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.caltano.conf.NumberFormatter;
import net.caltano.dragon.MainActivity;
import net.caltano.ylgs.R;

public class DragonCard implements View.OnClickListener {
    private ProgressBar progressBar;
    private TextView label;
    public DragonCard(View itemView){
        itemView.setOnClickListener(this);
        progressBar = itemView.findViewById(R.id.eh);
        label = itemView.findViewById(R.id.eg);
        progressBar.setMax(10000);
    }

    public void setProgress(float progress){
        label.setText(NumberFormatter.format(progress));
        // The value is scaled to the bar's 10000 maximum, so 0.4567 becomes 4567; the cast drops
        // any remainder.
        progressBar.setProgress((int)(progress*10000));
    }

    @Override
    public void onClick(View view) {
        MainActivity.showFragment(new DragonHomeFragment());
    }
}
