// Stand-in for the video ad network: a video loads 0.5 s after preload; a placeholder "video" dialog that closes after 1 s and reports onCollected.
package net.caltano.ads.conf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class VideoAdLoader implements Runnable {

    public interface VideoAdListener {
        void onCollected();
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private VideoAdListener listener;
    private boolean loaded;
    private Dialog dialog;
    private final Runnable load = new Runnable() {
        @Override
        public void run() {
            loaded = true;
        }
    };

    public VideoAdLoader(Context context, VideoAdListener listener, String type) {
        this.context = context;
        this.listener = listener;
    }

    public static boolean isAvailable(VideoAdLoader loader) {
        return loader != null && loader.loaded;
    }

    public void preload() {
        handler.postDelayed(load, 500);
    }

    public void showVideo() {
        if (!loaded || dialog != null) {
            return;
        }
        TextView video = new TextView(context);
        video.setText("视频广告");
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.BLACK);
        video.setGravity(Gravity.CENTER);
        video.setMinHeight(400);
        final Dialog shown = new Dialog(context);
        shown.requestWindowFeature(Window.FEATURE_NO_TITLE);
        shown.setContentView(video);
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shown.dismiss();
            }
        });
        shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacksAndMessages(null);
                dialog = null;
                loaded = false;
                if (listener != null) {
                    listener.onCollected();
                }
            }
        });
        dialog = shown;
        shown.show();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                shown.dismiss();
            }
        }, 1000);
    }

    /**
     * The delayed show.
     */
    @Override
    public void run() {
        showVideo();
    }

    public void showVideoDelayed(long ms) {
        handler.postDelayed(this, ms);
    }

    public void cancel() {
        handler.removeCallbacks(this);
    }

    public void destroy() {
        cancel();
        handler.removeCallbacks(load);
        listener = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
