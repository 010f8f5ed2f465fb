/*
 * Shows the user's invite card with a QR code and lets the user share the card as an image.
 * onViewCreated fills the avatar, name and invite code from UserManager. It then draws a square QR
 * code whose link carries the app key, the invite code, and the URL-encoded name and picture. The
 * first share captures the card view (f_) into codeBitmap, later shares reuse that image, and
 * onDestroy recycles both bitmaps.
 */
package net.caltano.dragon.invite;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.net.URLEncoder;

import net.caltano.ui.BaseDialogFragment;
import net.caltano.conf.AdConfig;
import net.caltano.conf.user.UserInfo2;
import net.caltano.conf.user.UserManager;
import net.caltano.util.BitmapUtils;
import net.caltano.util.ViewUtils;
import net.caltano.openid.share.ShareHelper;
import net.caltano.ylgs.R;

public class InviteQrFragment extends BaseDialogFragment implements View.OnClickListener {

    private Bitmap qrBitmap;
    private Bitmap codeBitmap;
    private ImageView qrImage;
    private View rootView;

    /**
     * The capture happens on the first share and is then cached, so later shares send the same
     * image even if the card view has changed since.
     */
    private Bitmap getCodeBitmap() {
        if (codeBitmap == null) {
            codeBitmap = BitmapUtils.capture(rootView);
        }
        return codeBitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.e9:
                close();
                break;
            case R.id.fc:
                ShareHelper.shareToTimeline(v.getContext(), getCodeBitmap());
                break;
            case R.id.fd:
                ShareHelper.shareToSession(v.getContext(), getCodeBitmap());
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (codeBitmap != null) {
            // Each bitmap is checked before it is recycled because codeBitmap only exists once a
            // share has happened.
            codeBitmap.recycle();
        }
        if (qrBitmap != null) {
            qrBitmap.recycle();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();
        view.findViewById(R.id.e9).setOnClickListener(this);
        view.findViewById(R.id.fc).setOnClickListener(this);
        view.findViewById(R.id.fd).setOnClickListener(this);
        qrImage = view.findViewById(R.id.fb);

        rootView = view.findViewById(R.id.f_);

        UserInfo2 userInfo = UserManager.getInstance(context).getUserInfo();
        ViewUtils.loadImage(view.findViewById(R.id.fa), userInfo.getProfilePic());
        ViewUtils.setText(view, R.id.eq, userInfo.getUsername());
        ViewUtils.setText(view, R.id.f6, "我的邀请码： " + userInfo.getCode());

        // The QR bitmap is square, and both of its sides equal the measured width of the image
        // view.
        int size = ViewUtils.measureWidth(qrImage);
        String userName = userInfo.getUsername();
        try {
            // Encoding keeps spaces and symbols from breaking the query string; for example "a b"
            // becomes "a+b". If encoding throws, the value stays as it was.
            userName = URLEncoder.encode(userName, "utf-8");
        } catch (Exception e) {

        }
        String userPic = userInfo.getProfilePic();
        try {
            userPic = URLEncoder.encode(userPic, "utf-8");
        } catch (Exception e) {

        }
        // The uid parameter carries userInfo.getCode(), the same code shown as the invite code
        // above.
        qrBitmap = BitmapUtils.createQrCode("http://invite.example/" + AdConfig.appKey + "/?uid=" + userInfo.getCode() + "&name=" + userName + "&pic=" + userPic, size, size);
        qrImage.setImageBitmap(qrBitmap);
    }
}
