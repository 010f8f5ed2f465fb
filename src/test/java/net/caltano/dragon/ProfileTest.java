/*
 * Tests of the profile page and what it opens: wallet, help and settings web pages, the settings
 * rows, and pages opened by name through openPage. open clicks on one page and returns the page
 * that click led to. webPage closes the web page again before returning its URL, so the caller's
 * page is back on top for the next click.
 */
package net.caltano.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import net.caltano.conf.AppUrls;
import net.caltano.conf.update.UpdateChecker;
import net.caltano.conf.user.ConnectTask;
import net.caltano.dragon.guide.LoadingFragment;
import net.caltano.dragon.settings.ProfileFragment;
import net.caltano.dragon.settings.SettingsFragment;
import net.caltano.dragon.wallet.WalletFragment;
import net.caltano.ui.base.BaseFragment;
import net.caltano.view.web.WebIntents;
import net.caltano.ylgs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Profile, wallet and settings from the bottom bar's 我的, and the router's links.
 */
public class ProfileTest extends AppTest {

    /**
     * Searches only on's own view, so the same id on other pages isn't hit. The target page must
     * be shown after idle(10), or getView throws.
     */
    private View open(int id, BaseFragment on, Class<? extends BaseFragment> page) {
        on.getView().findViewById(id).performClick();
        idle(10);
        return shown(page).getView();
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The WebView reference outlives the close, so its shadow still reports the last loaded URL.
     */
    private String webPage(BaseFragment on, int id) {
        WebView web = open(id, on, WebIntents.WebFragment.class).findViewById(R.id.web);
        shown(WebIntents.WebFragment.class).close();
        idle(10);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void profileShowsUserAndOpensItsPages() throws Exception {
        launch();
        waitFor(() -> shown(LoadingFragment.class) == null);
        activity.findViewById(R.id.profile).performClick();
        idle(10);
        ProfileFragment profile = shown(ProfileFragment.class);
        View page = profile.getView();
        assertEquals("龙骑士", text(page, R.id.g9));
        assertEquals("A1B2C", text(page, R.id.f6));
        assertEquals("¥ 12.50", text(page, R.id.gb));
        assertEquals("0.35", text(page, R.id.eg));
        // The avatar fills in later, so wait until the image has a drawable.
        waitFor(() -> ((ImageView) page.findViewById(R.id.fa)).getDrawable() != null);

        // g_ copies the code; both the clipboard text and the toast are checked.
        page.findViewById(R.id.g_).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("A1B2C", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        View wallet = open(R.id.ga, profile, WalletFragment.class);
        assertEquals("¥ 12.50", text(wallet, R.id.balance));
        wallet.findViewById(R.id.title).performClick();
        idle(10);
        assertNull(shown(WalletFragment.class));
        assertEquals(AppUrls.HELP_URL, webPage(profile, R.id.gc));
        assertNotNull(open(R.id.gd, profile, SettingsFragment.class));
    }

    @Test
    public void profileFollowsTheUser() throws Exception {
        // finally restores the server with true even when an assertion fails, so later code starts
        // from the usual state.
        restartServer(false);
        try {
            launch();
            activity.openPage("profile");
            idle(10);
            View page = shown(ProfileFragment.class).getView();
            assertEquals("游客", text(page, R.id.g9));
            assertEquals("¥ 0.00", text(page, R.id.gb));
        } finally {
            restartServer(true);
        }
        // A new connect must update the profile that is already open from ¥ 0.00 to ¥ 12.50,
        // without reopening it.
        new ConnectTask(activity).start();
        waitFor(() -> "¥ 12.50".equals(text(shown(ProfileFragment.class).getView(), R.id.gb)));
    }

    @Test
    public void settingsRows() throws Exception {
        launch();
        activity.openPage("profile");
        idle(10);
        View page = open(R.id.gd, shown(ProfileFragment.class), SettingsFragment.class);
        SettingsFragment settings = shown(SettingsFragment.class);
        assertEquals(AppUrls.PAGE_URL + "user_agreement", webPage(settings, R.id.fy));
        assertEquals(AppUrls.PAGE_URL + "privacy", webPage(settings, R.id.fz));
        assertEquals(AppUrls.PAGE_URL + "cancellation", webPage(settings, R.id.g2));

        // Before any update check, g0 shows a dialog. Once refresh has fetched /api/update, the
        // same row opens the update web page instead.
        page.findViewById(R.id.g0).performClick();
        idle(10);
        assertEquals("检查更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        new UpdateChecker(activity).refresh();
        waitFor(() -> requested("/api/update"));
        idle(100);
        assertEquals(AppUrls.PAGE_URL + "update", webPage(settings, R.id.g0));

        // A file planted in the cache dir must be gone after the g1 click, and the toast shown.
        File cached = new File(activity.getCacheDir(), "old");
        cached.createNewFile();
        page.findViewById(R.id.g1).performClick();
        assertFalse(cached.exists());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());

        assertEquals("v1.0", text(page, R.id.g3));
        // The dialog is expected after five clicks on g3.
        for (int i = 0; i < 5; i++) {
            page.findViewById(R.id.g3).performClick();
        }
        idle(10);
        assertEquals("渠道号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        page.findViewById(R.id.title).performClick();
        idle(10);
        assertNull(shown(SettingsFragment.class));

        // openPage by name can also request a permission; READ_PHONE_STATE must come first in the
        // last request.
        activity.openPage("request_permission");
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
