package net.caltano.ui.base;

import android.app.DialogFragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.caltano.conf.alert.DialogInfo;
import net.caltano.ui.Messages;
import net.caltano.ylgs.R;

/**
 * A page or dialog of the app: inflates getLayoutId() into a full-screen transparent window.
 */
public abstract class BaseFragment extends DialogFragment {

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Pages open and close while the splash covers the activity, so state loss is allowed.
     */
    public boolean close() {
        if (!isAdded() || isRemoving()) {
            return false;
        }
        dismissAllowingStateLoss();
        return true;
    }

    public void showToast(String message) {
        Messages.showToast(message);
    }

    public void showDialog(DialogInfo info) {
        Messages.showDialog(info, this);
    }

    /**
     * Called with the link of a dialog button after EventLogger has opened it.
     */
    public void onUriAction(Uri uri, String token) {
    }
}
