/*
 * Drives the account screens through their widgets, then checks the toasts they show and the
 * requests the test server records. Server outages come from restartServer(false), which is always
 * undone in a finally block so later tests find the server up. The last test calls ConnectTask
 * directly, using a listener that collects the JSON "direct" entries and the result code.
 */
package net.caltano.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.webkit.WebView;

import net.caltano.conf.AppUrls;
import net.caltano.conf.user.ConnectTask;
import net.caltano.conf.user.UserManager;
import net.caltano.dragon.account.InviteCodeFragment;
import net.caltano.dragon.account.LoginFragment;
import net.caltano.dragon.account.PhoneBindFragment;
import net.caltano.dragon.guide.ConnectRetryFragment;
import net.caltano.dragon.guide.LoadingFragment;
import net.caltano.json.JsonProperty;
import net.caltano.view.web.WebIntents;
import net.caltano.ylgs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Loading, connection retry, login, invitation code and phone binding against the server stand-in.
 */
public class AccountTest extends AppTest {

    private void started() throws Exception {
        launch();
        // Startup counts as finished once LoadingFragment has been removed.
        waitFor(() -> shown(LoadingFragment.class) == null);
    }

    private String toast() {
        // Only the newest toast is read, so each check has to come right after the action that
        // should cause it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void loadingFailsOverToRetryDialog() throws Exception {
        // The server goes down before launch, so loading fails and the retry page appears.
        restartServer(false);
        try {
            started();
            ConnectRetryFragment retry = shown(ConnectRetryFragment.class);
            assertNotNull(retry);
            // The first retry still finds no server. It only produces the failure toast, and the
            // retry page stays open.
            retry.getView().findViewById(R.id.ej).performClick();
            waitFor(() -> "连接失败".equals(toast()));
            restartServer(true);
            retry.getView().findViewById(R.id.ej).performClick();
            // After the restart the same button succeeds, and the retry page is removed.
            waitFor(() -> shown(ConnectRetryFragment.class) == null);
        } finally {
            restartServer(true);
        }
    }

    @Test
    public void loginAfterConsent() throws Exception {
        started();
        activity.openPage("check_offline");
        idle(10);
        LoginFragment login = shown(LoginFragment.class);
        CheckBox agree = login.getView().findViewById(R.id.g6);
        // Waits for the update request to reach the server before tapping anything.
        waitFor(() -> requested("/api/update"));
        // Tapping ew before consent is given only shows the consent toast.
        login.getView().findViewById(R.id.ew).performClick();
        assertEquals("请认真阅读并同意“用户协议”和“隐私政策”", toast());
        // fz opens a WebFragment whose last loaded URL is checked against AppUrls.PAGE_URL +
        // "privacy".
        login.getView().findViewById(R.id.fz).performClick();
        idle(10);
        WebView page = shown(WebIntents.WebFragment.class).getView().findViewById(R.id.web);
        assertEquals(AppUrls.PAGE_URL + "privacy", shadowOf(page).getLastLoadedUrl());

        // Every dialog shown so far is checked. Only an AlertDialog whose positive button reads
        // 同意, the label of the policy notice's button, gets clicked.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) : null;
            if (button != null && "同意".contentEquals(button.getText())) {
                button.performClick();
            }
        }
        idle(10);
        // Agreeing both stores the policy flag and ticks the page's checkbox.
        assertTrue(UserManager.getInstance(activity).hasAgreedPolicy());
        assertTrue(agree.isChecked());
        // Moves the main looper's clock on by 3000 ms so that delayed work runs, and an automatic
        // login request (auto=1) is expected afterwards.
        idle(3000);
        waitFor(() -> shown(LoginFragment.class) == null);
        assertTrue(requested("/api/login {auto=1"));
        assertEquals("龙骑士", UserManager.getInstance(activity).getUserInfo().getUsername());
    }

    @Test
    public void openIdLoginAndItsToasts() throws Exception {
        started();
        // Setting the flag directly means the notice dialog never has to be clicked in this test.
        UserManager.getInstance(activity).setAgreedPolicy(true);
        activity.openPage("check_offline");
        idle(10);
        LoginFragment login = shown(LoginFragment.class);
        ((CheckBox) login.getView().findViewById(R.id.g6)).setChecked(true);
        // A null open-id result is reported as a login failure.
        login.onOpenIdResult(null, null, null);
        assertEquals("登录失败", toast());
        login.getView().findViewById(R.id.g5).performClick();
        login.getView().findViewById(R.id.ew).performClick();
        // With the box ticked, tapping g5 and then ew shows the in-progress toast before the
        // request goes out.
        assertEquals("正在登录中...", toast());
        waitFor(() -> shown(LoginFragment.class) == null);
        assertTrue(requested("/api/login/openid {accessToken="));
        assertTrue(UserManager.getInstance(activity).isLoggedIn());
    }

    @Test
    public void invitationCodeNeedsFiveCharacters() throws Exception {
        started();
        MainActivity.showFragment(new InviteCodeFragment());
        idle(10);
        InviteCodeFragment page = shown(InviteCodeFragment.class);
        EditText code = page.getView().findViewById(R.id.f6);
        // Four characters are rejected with a toast. The five-character code below is accepted and
        // sent in the bind request.
        code.setText("ABCD");
        page.getView().findViewById(R.id.f9).performClick();
        assertEquals("请正确填写邀请码", toast());
        code.setText("ABCDE");
        page.getView().findViewById(R.id.f9).performClick();
        // Binding is complete once the user manager holds a current user.
        waitFor(() -> UserManager.getInstance(activity).getCurrentUser() != null);
        assertTrue(requested("/api/invite/bind {code=ABCDE"));
    }

    @Test
    public void phoneBindingFromItsLink() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("gyylgs://page/bind_phone"));
        // The activity is built from a VIEW intent carrying the bind_phone link instead of through
        // launch, so the page opens from that link.
        activity = Robolectric.buildActivity(MainActivity.class, link).setup().get();
        idle(10);
        PhoneBindFragment page = shown(PhoneBindFragment.class);
        EditText phone = page.getView().findViewById(R.id.fj);
        EditText code = page.getView().findViewById(R.id.fk);
        // fl, used with a 7-digit number, is refused with the 11-digit toast.
        phone.setText("1380000");
        page.getView().findViewById(R.id.fl).performClick();
        assertEquals("请输入11位手机号码", toast());
        phone.setText("13800000000");
        // With a valid number, f9 without a code shows the 4-digit toast.
        page.getView().findViewById(R.id.f9).performClick();
        assertEquals("请输入4位验证码", toast());
        // Asking for a code and then binding leaves both requests, each carrying the number, in
        // the server's log.
        page.getView().findViewById(R.id.fl).performClick();
        code.setText("1234");
        page.getView().findViewById(R.id.f9).performClick();
        waitFor(() -> requested("/api/phone/bind {code=1234, phone=13800000000"));
        assertTrue(requested("/api/phone/code {phone=13800000000"));
    }

    /**
     * Records what a ConnectTask delivers. Each JSON "direct" entry adds a name, and code stays
     * null until onResult runs, which lets waitFor poll it.
     */
    public static class Answer implements ConnectTask.ConnectListener {
        List<String> directNames = new ArrayList<>();
        Integer code;

        @JsonProperty("direct")
        public void addDirect(net.caltano.dragon.invite2.InvitedUser user) {
            directNames.add(user.getName());
        }

        @Override
        public void onResult(int code) {
            this.code = code;
        }
    }

    @Test
    public void answersReachListenerAndUser() throws Exception {
        launch();
        Answer list = new Answer();
        new ConnectTask(activity, list).loadInvites();
        waitFor(() -> list.code != null);
        // The invite list returns code 0 and two direct users.
        assertEquals(0, (int) list.code);
        assertEquals(2, list.directNames.size());

        Answer unknown = new Answer();
        // A request name the server does not know yields 404 and no entries.
        new ConnectTask(activity, unknown).request("nothing");
        waitFor(() -> unknown.code != null);
        assertEquals(404, (int) unknown.code);
        assertTrue(unknown.directNames.isEmpty());

        restartServer(false);
        try {
            Answer failed = new Answer();
            new ConnectTask(activity, failed).login(false);
            waitFor(() -> failed.code != null);
            // With the server down the result is -1, and the user stays logged out.
            assertEquals(-1, (int) failed.code);
            assertFalse(UserManager.getInstance(activity).isLoggedIn());
        } finally {
            // The server is restarted even when an assertion fails, so the later tests can reach
            // it.
            restartServer(true);
        }
    }
}
