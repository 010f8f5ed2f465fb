/*
 * Binds one row of the level list: the level label, name and icon, with icons above the current
 * level tinted a flat color. The row's buy button is enabled only when GuideManager allows buying
 * that level. A tap buys the dragon if the balance covers the price, and otherwise starts the
 * current level's reward task. When buying is not allowed and no empty slot exists, the tap shows
 * a full-farm toast.
 */
package net.caltano.dragon.level;

import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.caltano.conf.game.GuideManager;
import net.caltano.conf.game.LevelInfo;
import net.caltano.conf.task.RewardTaskHandler;
import net.caltano.util.ViewUtils;
import net.caltano.ui.Messages;
import net.caltano.ylgs.R;

public class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView iconView;
    private TextView nameText;
    private TextView levelText;
    private TextView buyButton;
    private LevelInfo level;
    private GuideManager manager;

    private int color;

    public LevelViewHolder(ViewGroup parent) {
        super(ViewUtils.inflate(parent, R.layout.by));
        // The tint for higher levels is read once per holder and reused on every bind.
        color = parent.getResources().getColor(R.color.ar);
        manager = GuideManager.getInstance(parent.getContext());
        iconView = itemView.findViewById(R.id.gf);
        nameText = itemView.findViewById(R.id.g9);
        levelText = itemView.findViewById(R.id.gp);
        buyButton = itemView.findViewById(R.id.eu);
        buyButton.setOnClickListener(this);

    }

    public void bind(LevelInfo level) {
        this.level = level;
        if (level != null) {
            levelText.setText("LV" + level.getLevel());
            nameText.setText(level.getName());
            iconView.setImageResource(level.getIconRes());
            // DST keeps the drawn icon as it is, so reached levels show in full color; SRC_IN
            // paints the icon's opaque pixels in color, which leaves a flat silhouette for higher
            // levels.
            if (level.getLevel() <= manager.getCurrentLevel()) {
                iconView.setColorFilter(0, PorterDuff.Mode.DST);
            } else {
                iconView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
        if (manager.canBuy(level.getLevel())) {
            buyButton.setText(level.getPriceText());
            buyButton.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ae, 0, 0, 0);
            buyButton.setEnabled(true);
        } else {
            buyButton.setText(null);
            buyButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            buyButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.eu:
                if (manager.canBuy(level.getLevel())) {
                    // For example, a balance of 500 against a price of 800 skips buying and starts
                    // the task named by the current level's LevelInfo.getTaskKey.
                    if (manager.getBalance() >= level.getPrice()) {
                        manager.buyDragon(level.getLevel());
                    } else
                        RewardTaskHandler.start(v.getContext(), manager.getLevelInfo(manager.getCurrentLevel()).getTaskKey());
                } else if (manager.findEmptySlot() == -1) {
                    Messages.showToast("你的龙场满了，请合成或回收");
                }
                break;
        }
    }
}
