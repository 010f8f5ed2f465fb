/*
 * Handles touches on the dragon grid, a RecyclerView. ACTION_DOWN on a non-empty cell starts a
 * drag by recording its position and showing the drag image. ACTION_MOVE keeps the image under the
 * finger and shows the target image over a cell of the same level. ACTION_UP hands the drop to
 * GuideManager as a recycle or a drop, while ACTION_CANCEL only ends the drag. The callback runs
 * after each ended drag.
 */
package net.caltano.conf.drag;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import net.caltano.conf.game.GuideManager;
import net.caltano.dragon.home.grid.DragonAdapter;
import net.caltano.util.ViewUtils;

/**
 * Drags a dragon on the field: the drag image follows the finger, the target image marks a cell
 * of the same level, and the drop goes to GuideManager as a merge, move or recycle.
 */
public class DragTouchListener implements View.OnTouchListener {

    public interface Callback {
        void onDragEnd();
    }

    private DragonAdapter adapter;
    private ImageView dragImage;
    private ImageView targetImage;
    private View dropArea;
    private Callback callback;
    /**
     * -1 means no drag is in progress; it is set on ACTION_DOWN and reset when the drag ends.
     */
    private int from = -1;

    public DragTouchListener(DragonAdapter adapter, ImageView dragImage, ImageView targetImage, View dropArea) {
        this.adapter = adapter;
        this.dragImage = dragImage;
        this.targetImage = targetImage;
        this.dropArea = dropArea;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The cell under the screen point, or null.
     */
    private View findCell(RecyclerView grid, float x, float y) {
        int[] location = new int[2];
        grid.getLocationOnScreen(location);
        // findChildViewUnder needs coordinates relative to the grid, so the grid's screen offset
        // is subtracted from the raw point.
        return grid.findChildViewUnder(x - location[0], y - location[1]);
    }

    private static boolean contains(View view, float x, float y) {
        Rect rect = new Rect();
        // False when no part of the view is visible.
        return view.getGlobalVisibleRect(rect) && rect.contains((int) x, (int) y);
    }

    /**
     * Puts the image's centre on the screen point.
     */
    private static void place(View image, float x, float y) {
        int[] location = new int[2];
        ((View) image.getParent()).getLocationOnScreen(location);
        // setX is relative to the parent, so the parent's screen offset is subtracted. For
        // example, with x 300, the parent at 100 and a width of 80, X is 300 - 100 - 40 = 160.
        image.setX(x - location[0] - image.getWidth() / 2f);
        image.setY(y - location[1] - image.getHeight() / 2f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        RecyclerView grid = (RecyclerView) v;
        // Raw screen coordinates are used so findCell, contains and place all work in the same
        // space.
        float x = event.getRawX();
        float y = event.getRawY();
        View cell = findCell(grid, x, y);
        int position = cell == null ? -1 : grid.getChildAdapterPosition(cell);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Empty cells and points outside any cell return false; from stays -1, so later
                // moves and the release are ignored.
                if (position < 0 || adapter.getLevel(position) == 0) {
                    return false;
                }
                from = position;
                ViewUtils.setImage(dragImage, "level_" + adapter.getLevel(from));
                // Both images show the dragged level; the target image is only made visible when a
                // merge is possible.
                ViewUtils.setImage(targetImage, "level_" + adapter.getLevel(from));
                dragImage.setVisibility(View.VISIBLE);
                place(dragImage, x, y);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (from < 0) {
                    return false;
                }
                place(dragImage, x, y);
                // A merge is possible only over another cell of the same level; dragging a level 3
                // dragon over a level 3 cell shows the target image.
                boolean merge = position >= 0 && position != from && adapter.getLevel(position) == adapter.getLevel(from);
                targetImage.setVisibility(merge ? View.VISIBLE : View.INVISIBLE);
                if (merge) {
                    place(targetImage, x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (from < 0) {
                    return false;
                }
                dragImage.setVisibility(View.INVISIBLE);
                targetImage.setVisibility(View.INVISIBLE);
                GuideManager manager = GuideManager.getInstance(v.getContext());
                // A cancelled gesture only hides the images and resets; only ACTION_UP changes the
                // game.
                boolean dropped = event.getActionMasked() == MotionEvent.ACTION_UP;
                // The drop area is checked first, so a release over it recycles even if a cell
                // also lies under the point.
                if (dropped && contains(dropArea, x, y)) {
                    manager.recycle(from);
                } else if (dropped && position >= 0) {
                    // GuideManager.drop merges or swaps, and ignores a drop on the starting cell.
                    manager.drop(from, position);
                }
                // Reset before the callback so the listener sees no drag in progress.
                from = -1;
                if (callback != null) {
                    callback.onDragEnd();
                }
                return true;
        }
        return false;
    }
}
