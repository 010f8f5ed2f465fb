/*
 * Loading screen driven by a Handler that calls back into this fragment. Message 1 ticks the
 * progress bar, message 2 runs the startup work, and message 3 ends the screen after a failed
 * connection. onResume posts the first tick and the startup message, the startup work starts a
 * ConnectTask whose failure can cut the ticking short, and onDestroy removes the pending messages.
 */
package net.caltano.dragon.guide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.softmgr.core.SoftMgrStats;

import net.caltano.conf.AdConfig;
import net.caltano.conf.game.GuideManager;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.user.ConnectTask;
import net.caltano.ui.BaseDialogFragment;
import net.caltano.report.ErrorReporter;

public class LoadingFragment extends BaseDialogFragment implements Handler.Callback, ConnectTask.ConnectListener {
    private Handler handler;
    /**
     * Goes up by 3 per tick and is never reset, so onResume can also tell from it whether loading
     * has begun.
     */
    private int progressValue;
    private TextView percentText;
    private ProgressBar progressBar;

    @Override
    protected int getLayoutId() {
        return net.caltano.ylgs.R.layout.bc;
    }

    private void updateProgress(int progress) {
        progressBar.setProgress(progress);
        percentText.setText("正在努力加载（" + progress + "%）……");
    }

    @Override
    public void onResult(int result) {
        // Only -1 counts as failure here; any other result lets the ticks run to 100 on their own.
        if (result == -1) {
            handler.removeMessages(1);
            handler.sendEmptyMessage(3);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The ticks show 0, 3, …, 99. At 102 the bar is pinned at 100 and the dialog
                // closes, which takes 35 ticks at least 10 ms apart.
                if (progressValue <= 100) {
                    updateProgress(progressValue);
                    progressValue += 3;
                } else {
                    updateProgress(100);
					close();
                }
                // The tick is posted again even after close; removeMessages in onDestroy is what
                // ends the chain.
                handler.sendEmptyMessageDelayed(1, 10);
                break;
            case 2:
				try {
					// Error reporting is set up first. An exception here skips the later calls but
					// does not stop the ticking.
					ErrorReporter.init(getContext());
					startConnection();
					SoftMgrStats.init(getContext());
                    AdConfig.preload(getContext(), "reward", "dialog");
				}catch (Exception e){
					// startup work is best-effort; loading continues regardless
				}
                break;
            case 3:
                updateProgress(100);
				close();
                EventLogger.onEvent(getContext(), "net_failed");
                break;
        }
        return false;
    }

    public void startConnection() {
        new ConnectTask(getContext(), this).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (GuideManager.getInstance(getContext()).getGuideStep() < 2) {
            EventLogger.onEvent(getContext(), "guide");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume before progress reaches 20 posts messages; a later resume leaves loading
        // alone.
        if (progressValue < 20) {
            handler.sendEmptyMessageDelayed(1, 10);
            handler.sendEmptyMessageDelayed(2, 100);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here with this fragment as the callback, before onResume posts to it.
        handler = new Handler(this);
        progressBar = view.findViewById(R.id.progress);
        progressBar.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        percentText = view.findViewById(net.caltano.ylgs.R.id.g8);
        percentText.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The splash image depends on the app key; any other key keeps the image from the layout.
        if (AdConfig.appKey.equals("ylgs")){
            ImageView imageView = view.findViewById(net.caltano.ylgs.R.id.g4);
            imageView.setImageResource(net.caltano.ylgs.R.mipmap.br);
        }else if (AdConfig.appKey.equals("wsdragon")) {
            ImageView imageView = view.findViewById(net.caltano.ylgs.R.id.g4);
            imageView.setImageResource(net.caltano.ylgs.R.mipmap.bs);
        }else if (AdConfig.appKey.equals("dragon")) {
            ImageView imageView = view.findViewById(net.caltano.ylgs.R.id.g4);
            imageView.setImageResource(net.caltano.ylgs.R.mipmap.bq);
        }
    }
}
