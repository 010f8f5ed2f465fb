/*
 * An ImageView with both standard constructors, so it can be created in code or inflated from
 * layout XML.
 */
package net.caltano.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The user's avatar image.
 */
public class ProfileImageView extends ImageView {

    public ProfileImageView(Context context) {
        super(context);
    }

    public ProfileImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
