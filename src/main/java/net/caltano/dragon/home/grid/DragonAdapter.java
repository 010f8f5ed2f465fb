/*
 * Draws the fixed grid of dragon slots from GuideManager, one cell per slot, and shows each slot's
 * dragon level as an image. It registers with GuideManager when it is built and redraws every cell
 * on any guide event, whichever slot changed.
 */
package net.caltano.dragon.home.grid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.caltano.conf.game.GuideManager;
import net.caltano.util.ViewUtils;
import net.caltano.ylgs.R;

/**
 * The cells of the dragon field, kept in step with GuideManager.
 */
public class DragonAdapter extends RecyclerView.Adapter<DragonAdapter.CellHolder> implements GuideManager.GuideListener {
    private GuideManager manager;

    public DragonAdapter(Context context) {
        manager = GuideManager.getInstance(context);
        manager.addListener(this);
    }

    public int getLevel(int position) {
        return manager.getSlot(position);
    }

    @Override
    public void onGuideEvent(int slot, int result) {
        notifyDataSetChanged();
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CellHolder(parent);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        int level = getLevel(position);
        // A positive level picks the drawable named level_ plus the level; level 3, for example,
        // gives level_3. Otherwise the image is cleared, so a recycled cell doesn't keep the
        // dragon it showed before.
        if (level > 0) {
            ViewUtils.setImage(holder.dragonView, "level_" + level);
        } else {
            holder.dragonView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return GuideManager.SLOTS;
    }

    static class CellHolder extends RecyclerView.ViewHolder {
        ImageView dragonView;

        CellHolder(ViewGroup parent) {
            super(ViewUtils.inflate(parent, R.layout.cell));
            dragonView = itemView.findViewById(R.id.dragon);
        }
    }
}
