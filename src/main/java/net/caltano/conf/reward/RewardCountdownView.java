package net.caltano.conf.reward;

import android.view.ViewGroup;

import net.caltano.ads.conf.AdPresenter;
import net.caltano.dragon.MainActivity;

/**
 * The ad area of a reward screen; refresh loads a new ad into the container.
 */
public class RewardCountdownView {
    private AdPresenter presenter;

    public RewardCountdownView(ViewGroup container, String type) {
        presenter = new AdPresenter(MainActivity.getCurrent(), container);
    }

    public boolean isLoaded() {
        return presenter.isLoaded();
    }

    public void refresh() {
        presenter.destroy();
        presenter.load();
    }

    public void destroy() {
        presenter.destroy();
    }
}
