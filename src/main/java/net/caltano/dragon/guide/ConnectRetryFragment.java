/*
 * Retry dialog for a failed connection. Tapping ej starts a new ConnectTask that reports to
 * onResult, which closes the dialog on a result of zero or more and otherwise shows a "connection
 * failed" toast so the user can tap again.
 */
package net.caltano.dragon.guide;

import android.os.Bundle;
import android.view.View;

import net.caltano.conf.user.ConnectTask;
import net.caltano.ui.BaseDialogFragment;
import net.caltano.ylgs.R;

public class ConnectRetryFragment extends BaseDialogFragment implements View.OnClickListener, ConnectTask.ConnectListener {
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(net.caltano.ylgs.R.id.ej).setOnClickListener(this);
    }

    @Override
    public boolean hasMoreSteps() {
        // When asked for more steps, the dialog ends its host activity and still answers true.
        getActivity().finish();
        return true;
    }

    @Override
    protected int getLayoutId() {
        return net.caltano.ylgs.R.layout.b4;
    }

    @Override
    public void onResult(int result) {
        if (result >= 0)
            close();
        else
            showToast("连接失败");
    }

    @Override
    public void onClick(View v) {
        new ConnectTask(v.getContext(), this).start();
    }
}
