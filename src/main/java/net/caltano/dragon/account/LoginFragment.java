/*
 * Login dialog that first asks for policy agreement and then logs in, either directly through
 * ConnectTask.login or through an OpenID login whose result is passed to
 * ConnectTask.loginWithOpenId. onViewCreated wires the buttons, chooses a logo by AdConfig.appKey,
 * unchecks the agreement box and shows the notice dialog. When that dialog reports agreement
 * through onUriAction, the fragment schedules an auto-login on its Handler. The loggingIn flag is
 * shared by every path: it is set when a login starts and cleared in onResult or when an OpenID
 * attempt fails.
 */
package net.caltano.dragon.account;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import net.caltano.conf.AdConfig;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.update.UpdateChecker;
import net.caltano.conf.user.ConnectTask;
import net.caltano.conf.user.UserManager;
import net.caltano.openid.OpenIdCallback;
import net.caltano.openid.OpenIdLogin;
import net.caltano.report.ErrorReporter;
import net.caltano.ui.BaseDialogFragment;
import net.caltano.util.PermissionUtils;
import net.caltano.ylgs.R;

public class LoginFragment extends BaseDialogFragment implements Handler.Callback, View.OnClickListener, ConnectTask.ConnectListener, OpenIdCallback {

    /**
     * Handler message that starts an automatic login. It is removed on every click and before each
     * login, so a pending auto-login cannot fire after the user has acted.
     */
    private static final int MSG_AUTO_LOGIN = 1;

    private CheckBox agreeCheckBox;
    private boolean loggingIn = false;
    /**
     * Set only when an OpenID login starts. onClick uses it to block repeat clicks for 5000 ms
     * after that point.
     */
    private long lastLoginTime;
    private UserManager userInfo;
    private Handler handler;
    private void showNoticeDialog(){
        // The notice dialog receives true while the user has not yet agreed to the policy.
        showDialog(PermissionUtils.createNoticeDialog(!userInfo.hasAgreedPolicy()));
    }

    private void login(boolean isAuto){
        handler.removeMessages(MSG_AUTO_LOGIN);
        // Calls made while loggingIn is set are ignored. This path does not update lastLoginTime.
        if (!loggingIn){
            loggingIn = true;
            new ConnectTask(getContext(), this).login(isAuto);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bb;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handler = new Handler(this);
        view.findViewById(R.id.g5).setOnClickListener(this);
        view.findViewById(R.id.ew).setOnClickListener(this);
        view.findViewById(R.id.fz).setOnClickListener(this);
        view.findViewById(R.id.g7).setOnClickListener(this);
        agreeCheckBox = view.findViewById(R.id.g6);
        // Any other appKey leaves the logo from the layout unchanged.
        if (AdConfig.appKey.equals("ylgs")) {
            ((ImageView) view.findViewById(R.id.g4)).setImageResource(R.mipmap.br);
        } else if (AdConfig.appKey.equals("wsdragon")) {
            ((ImageView) view.findViewById(R.id.g4)).setImageResource(R.mipmap.bs);
        } else if (AdConfig.appKey.equals("dragon")) {
            ((ImageView) view.findViewById(R.id.g4)).setImageResource(R.mipmap.bq);
        }

        userInfo = UserManager.getInstance(view.getContext());
        // The box always starts unchecked, even if the user agreed earlier. onUriAction ticks it
        // again once agreement is recorded.
        agreeCheckBox.setChecked(false);
        showNoticeDialog();
        // The update check runs here only when the stored config version is zero or negative.
        if (userInfo.getConfigVersion() <= 0){
            new UpdateChecker(view.getContext(), this).check();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_AUTO_LOGIN){
            login(true);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // The back press is always consumed. If the user has agreed and no login is running, going
        // back starts an automatic login.
        if (userInfo.isLoggedIn()){
            EventLogger.openPage(getContext(), "start");
        } else if (userInfo.hasAgreedPolicy() && !loggingIn){
            login(true);
        }
        return true;
    }

    @Override
    public void onUriAction(Uri uri, String token) {
        // Only a URI whose action query parameter equals agree is handled; any other URI is
        // ignored.
        if ("agree".equals(uri.getQueryParameter("action"))) {
            Context context = getContext();
            ErrorReporter.init(context);
            if (userInfo.hasAgreedPolicy()) {
                agreeCheckBox.setChecked(true);
            }
            new UpdateChecker(context).refresh();
            // The login is delayed rather than immediate, and any click before the delay ends
            // cancels it.
            handler.sendEmptyMessageDelayed(MSG_AUTO_LOGIN, userInfo.getAutoLoginDelay());
            PermissionUtils.requestPermissions(getActivity());
        }
    }

    @Override
    public void onOpenIdResult(String openId, String provider, String accessToken) {
        // The attempt counts as failed only when provider and token are both null; if only one of
        // them is null, login still goes ahead.
        if (provider == null && accessToken == null){
            loggingIn = false;
            showToast("登录失败");
        } else {
            // loggingIn stays true until ConnectTask reports back through onResult.
            loggingIn = true;
            new ConnectTask(getContext(), this).loginWithOpenId(openId, provider, accessToken);
        }
    }

    @Override
    public void onResult(int errcode) {
        // Any result, success or error, clears the flag so the user can try again.
        loggingIn = false;
    }

    @Override
    public void onClick(View v) {
        handler.removeMessages(MSG_AUTO_LOGIN);
        int id = v.getId();
        // The checks run in order. The privacy and agreement links always open. A logged-in user
        // just closes the dialog. A recent login blocks the click. An unchecked box blocks the
        // click. The ew view logs in directly, and any other id starts an OpenID login.
        if (id == R.id.fz){
            EventLogger.openPage(v.getContext(), "privacy");
        } else if (id == R.id.g7){
            EventLogger.openPage(v.getContext(), "user_agreement");
        } else if (userInfo.isLoggedIn()){
            close();
        } else if (loggingIn && lastLoginTime + 5000 > System.currentTimeMillis()){
            showToast("正在登录中...");
        } else if (!agreeCheckBox.isChecked()){
            showToast("请认真阅读并同意“用户协议”和“隐私政策”");
        } else if (id == R.id.ew){
            login(false);
        } else {
            loggingIn = true;
            lastLoginTime = System.currentTimeMillis();
            // The outcome arrives in onOpenIdResult.
            OpenIdLogin.create(v.getContext(), AdConfig.wxAppId).login(this);
        }
    }
}
