/*
 * Helpers that inflate rows, set text and drawables by resource name, rewrite text across a view
 * tree, fetch images over HTTP on a worker thread, and find a usable width for a view that may not
 * be laid out yet. Null views and unknown drawable names are skipped rather than raising an error.
 */
package net.caltano.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small view helpers shared by the screens.
 */
public class ViewUtils {

    public static View inflate(ViewGroup parent, int layoutId) {
        // Passing attachToRoot false lets the parent supply layout params, while the caller still
        // has to add the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    public static void setText(View root, int id, CharSequence text) {
        // A missing id gives null here, and the TextView overload ignores null.
        setText(root.findViewById(id), text);
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    /**
     * Replaces from with to in every TextView below root.
     */
    public static void replaceText(ViewGroup root, String from, String to) {
        if (root == null) {
            return;
        }
        // Only direct children are looped over, and nested groups are handled by recursion. For
        // example, replacing "7" with null turns "Day 7" into "Day ".
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView) {
                TextView text = (TextView) child;
                // The result is set back as a plain String, so any styling the old text carried is
                // not kept.
                text.setText(text.getText().toString().replace(from, to == null ? "" : to));
            } else if (child instanceof ViewGroup) {
                replaceText((ViewGroup) child, from, to);
            }
        }
    }

    private static int getDrawableId(View view, String name) {
        // getIdentifier returns 0 when the app package has no drawable with this name, and both
        // callers treat 0 as leaving the view unchanged.
        return view.getResources().getIdentifier(name, "drawable", view.getContext().getPackageName());
    }

    public static void setImage(ImageView view, String drawableName) {
        int id = getDrawableId(view, drawableName);
        if (id != 0) {
            view.setImageResource(id);
        }
    }

    public static void setDrawableByName(TextView view, String drawableName) {
        int id = getDrawableId(view, drawableName);
        if (id != 0) {
            // The drawable goes on the left side at its intrinsic size, and the top, right and
            // bottom drawables are cleared.
            view.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        }
    }

    /**
     * Loads an http image off the main thread and sets it on the main thread; errors are ignored.
     */
    public static void loadImage(final ImageView view, final String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Each call starts its own thread, and nothing stops it once it has started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading are each limited to 5000 ms. A timeout throws, and
                    // the catch below drops the exception silently.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    InputStream in = conn.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    conn.disconnect();
                    // decodeStream returns null for data that is not an image, and in that case
                    // the view keeps its current image.
                    if (bitmap != null) {
                        // Views may only be changed on the UI thread, so the bitmap is posted to
                        // the view's queue.
                        view.post(new Runnable() {
                            @Override
                            public void run() {
                                view.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        }).start();
    }

    public static int measureWidth(View view) {
        int width = view.getMeasuredWidth();
        // A width of 0 means the view has not been measured yet. Measuring with UNSPECIFIED gives
        // the width the view wants.
        if (width == 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = view.getMeasuredWidth();
        }
        if (width == 0 && view.getLayoutParams() != null) {
            width = view.getLayoutParams().width;
        }
        // MATCH_PARENT and WRAP_CONTENT are negative, so such params fall through to 300, as does
        // a view that still has no width.
        return width > 0 ? width : 300;
    }
}
