/*
 * Robolectric tests of the invite dashboard and the pages it opens, each reached by clicking
 * through real views of a launched activity. dashboard launches, waits for loading to end and
 * opens the invite page. click then opens a further page and returns its view, or null when the
 * click only shows a dialog or changes the current page. The QR test decodes the drawn code with
 * ZXing to read the link it carries, and checks both share targets.
 */
package net.caltano.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import net.caltano.dragon.account.InviteCodeFragment;
import net.caltano.dragon.guide.LoadingFragment;
import net.caltano.dragon.invite.InviteFragment;
import net.caltano.dragon.invite.InviteIncomeInfoFragment;
import net.caltano.dragon.invite.InviteQrFragment;
import net.caltano.dragon.invite.InviteRewardRuleFragment;
import net.caltano.conf.AppUrls;
import net.caltano.ylgs.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The invite button: dashboard, income info, QR card with sharing, invited friends and rules.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteTest extends AppTest {

    private View dashboard() throws Exception {
        launch();
        waitFor(() -> shown(LoadingFragment.class) == null);
        // Searches from the decor view, so the invite id is found anywhere in the window.
        return click(activity.getWindow().getDecorView(), R.id.invite, InviteFragment.class);
    }

    private View click(View root, int id, Class<? extends Fragment> page) {
        root.findViewById(id).performClick();
        idle(10);
        // A null page skips the lookup. Otherwise a page that isn't shown makes getView throw.
        return page == null ? null : shown(page).getView();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String texts(View panel) {
        // Three values of a panel joined by single spaces, so a panel reads like "1.5 1 0.5".
        return text(panel, R.id.gu) + " " + text(panel, R.id.gv) + " " + text(panel, R.id.gw);
    }

    @Test
    public void dashboardShowsStatsCodeEntryAndPages() throws Exception {
        View page = dashboard();
        assertEquals("3 12.3 50 再邀请2位好友可进入下一阶段", text(page, R.id.ex) + " " + text(page, R.id.ez) + " "
                + text(page, R.id.f1) + " " + text(page, R.id.f2));
        assertEquals(2500, ((ProgressBar) page.findViewById(R.id.f3)).getProgress());
        assertEquals(3456, ((ProgressBar) page.findViewById(R.id.eh)).getProgress());
        assertEquals("1.5 1 0.5", texts(page.findViewById(R.id.f4)));
        View total = page.findViewById(R.id.f5);
        assertEquals("12.3 8.3 4", texts(total));
        // gt toggles the total panel: the first click shows it and relabels gt, the second sets it
        // GONE.
        click(page, R.id.gt, null);
        assertEquals("收起 " + View.VISIBLE, text(page, R.id.gt) + " " + total.getVisibility());
        click(page, R.id.gt, null);
        assertEquals("展开 " + View.GONE, text(page, R.id.gt) + " " + total.getVisibility());
        click(page, R.id.f0, null);
        assertEquals("当前总收益说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(page, R.id.f2, null);
        assertEquals("阶段目标说明", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The code page has its own f6 field, distinct from the dashboard's f6 found under page.
        // Submitting with f9 must hide the dashboard's f6 and fill in f8.
        View code = click(page, R.id.f6, InviteCodeFragment.class);
        ((EditText) code.findViewById(R.id.f6)).setText("Q7W8E");
        click(code, R.id.f9, null);
        waitFor(() -> page.findViewById(R.id.f6).getVisibility() == View.GONE);
        assertEquals("小青龙", text(page, R.id.f8));

        View info = click(page, R.id.ey, InviteIncomeInfoFragment.class);
        // The first child of ef holds the first line of the explanation. Clicking the title then
        // closes the page.
        assertEquals("好友在合成龙中活跃，你就能获得收益。", ((TextView) ((ViewGroup) info.findViewById(R.id.ef)).getChildAt(0)).getText().toString());
        click(info, R.id.title, null);
        assertNull(shown(InviteIncomeInfoFragment.class));
    }

    @Test
    public void qrCardEncodesInviteLinkAndShares() throws Exception {
        View card = click(dashboard(), R.id.ei, InviteQrFragment.class);
        assertEquals("龙骑士 我的邀请码： A1B2C", text(card, R.id.eq) + " " + text(card, R.id.f6));
        // Every pixel of the drawn code is read and decoded; HybridBinarizer reduces the luminance
        // to black and white for the reader.
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.fb)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The name is percent-encoded UTF-8. pic is built from AppUrls.SERVER and passed through
        // URLEncoder, so the expected value follows that constant.
        assertEquals("http://invite.example/ylgs/?uid=A1B2C&name=%E9%BE%99%E9%AA%91%E5%A3%AB&pic="
                + java.net.URLEncoder.encode(AppUrls.SERVER + "/page/avatar.png", "utf-8"), link);
        // The code is drawn at the image view's own width.
        assertEquals(card.findViewById(R.id.fb).getWidth(), qr.getWidth());
        for (int id : new int[]{R.id.fc, R.id.fd}) {
            click(card, id, null);
            // Each share starts an activity whose EXTRA_INTENT holds a SEND intent. Its
            // EXTRA_STREAM uri is opened through the content resolver, and the image must be as
            // tall as f_.
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            Bitmap shared = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)));
            assertEquals(card.findViewById(R.id.f_).getHeight(), shared.getHeight());
        }
    }

    @Test
    public void friendsListsDirectAndSubWithRules() throws Exception {
        // Fully qualified because invite2 has its own InviteFragment, a different class from the
        // dashboard's.
        View page = click(dashboard(), R.id.ex, net.caltano.dragon.invite2.InviteFragment.class);
        RecyclerView list = page.findViewById(R.id.ed);
        // The list fills after the page opens, so wait for its two direct rows before reading.
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("好友明细 直邀（2） 扩散（1）", text(page, R.id.title) + " " + text(page, R.id.ex) + " " + text(page, R.id.fe));
        assertEquals("白龙 139****1234 2026-12-03 5级", text(list.getChildAt(1), R.id.g9) + " " + text(list.getChildAt(1), R.id.gn)
                + " " + text(list.getChildAt(1), R.id.fm) + " " + text(list.getChildAt(1), R.id.gp));
        // fe shows the single second-level row; ex brings both direct rows back.
        click(page, R.id.fe, null);
        assertEquals(1, list.getChildCount());
        assertEquals("赤龙", text(list.getChildAt(0), R.id.g9));
        click(page, R.id.ex, null);
        assertEquals(2, list.getChildCount());
        View rules = click(page, R.id.h8, InviteRewardRuleFragment.class);
        assertEquals("邀请奖励规则", text(rules, R.id.title));
        // The first title click closes the rules page, the second the friends page.
        click(rules, R.id.title, null);
        click(page, R.id.title, null);
        assertNull(shown(net.caltano.dragon.invite2.InviteFragment.class));
    }
}
