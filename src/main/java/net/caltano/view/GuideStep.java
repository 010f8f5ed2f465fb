package net.caltano.view;

import android.graphics.Rect;

/**
 * One tutorial step: the screen areas it highlights and its tip; type 5 is a drag from the first
 * highlight to the second.
 */
public class GuideStep {
    private Rect[] highlights = new Rect[0];
    private String tip;
    private int tipX;
    private int tipY;
    private int type;

    public Rect[] getHighlights() {
        return highlights;
    }

    public void setHighlights(Rect... highlights) {
        this.highlights = highlights;
    }

    public String getTip() {
        return tip;
    }

    public int getTipX() {
        return tipX;
    }

    public int getTipY() {
        return tipY;
    }

    public void setTip(String tip, int x, int y) {
        this.tip = tip;
        this.tipX = x;
        this.tipY = y;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
