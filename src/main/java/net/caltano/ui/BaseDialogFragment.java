package net.caltano.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;

import net.caltano.ui.base.BaseFragment;

/**
 * A dialog page whose back key goes through onBackPressed.
 */
public abstract class BaseDialogFragment extends BaseFragment {

    /**
     * Closes unless the dialog still has steps to show; always consumes the key.
     */
    public boolean onBackPressed() {
        if (!hasMoreSteps()) {
            close();
        }
        return true;
    }

    public boolean hasMoreSteps() {
        return false;
    }

    public boolean isFullScreen() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                BaseDialogFragment.this.onBackPressed();
            }
        };
        if (isFullScreen()) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return dialog;
    }
}
