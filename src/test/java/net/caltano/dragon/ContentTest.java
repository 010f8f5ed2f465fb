/*
 * Opens each home-screen shortcut under R.id.ek and checks the page against the test server's
 * data: list sizes, texts, icon resources, progress values and grid layout. open launches the app
 * only on its first call in a test and waits for loading to finish. click taps an id, runs the
 * looper for 10 ms and returns the view of the fragment now shown, or null when no page is
 * expected.
 */
package net.caltano.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.caltano.dragon.book.AboutFragment;
import net.caltano.dragon.book.BookListFragment;
import net.caltano.dragon.guide.LoadingFragment;
import net.caltano.dragon.home.bonus.BonusListFragment;
import net.caltano.dragon.home.bonus.IntroFragment;
import net.caltano.dragon.home.bonus.RunningBonusFragment;
import net.caltano.dragon.home2.DragonHomeFragment;
import net.caltano.dragon.invite.InviteQrFragment;
import net.caltano.dragon.reward.SignInFragment;
import net.caltano.ylgs.R;

import org.junit.Test;

/**
 * The home screen's shortcuts: encyclopedia, about, bonus dragons, sign-in.
 */
public class ContentTest extends AppTest {

    private View open(int shortcut, Class<? extends Fragment> page) throws Exception {
        // JUnit makes a new instance for each test, so activity starts out null and each test
        // launches the app once.
        if (activity == null) {
            launch();
            waitFor(() -> shown(LoadingFragment.class) == null);
        }
        return click(activity.findViewById(R.id.ek), shortcut, page);
    }

    protected View click(View root, int id, Class<? extends Fragment> page) {
        root.findViewById(id).performClick();
        idle(10);
        // If the page did not open, shown returns null and getView throws, which fails the test.
        return page == null ? null : shown(page).getView();
    }

    protected String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected String firstText(View page) {
        // The first child of ef must be a TextView, and its text is the page's opening paragraph.
        return ((TextView) ((ViewGroup) page.findViewById(R.id.ef)).getChildAt(0)).getText().toString();
    }

    protected int icon(View row) {
        // Robolectric's shadow reports the resource id the drawable was created from, so icons can
        // be compared with R ids.
        return shadowOf(((ImageView) row.findViewById(R.id.gf)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bookShowsEveryLevelAndCloses() throws Exception {
        View page = open(R.id.h3, BookListFragment.class);
        RecyclerView list = page.findViewById(R.id.ed);
        // 38 levels are listed. Child 1 is the second row, the level 2 dragon, which uses the
        // level_2 drawable.
        assertEquals(38, list.getAdapter().getItemCount());
        View row = list.getChildAt(1);
        assertEquals("小火龙|2级龙|由两只火苗龙合成。", text(row, R.id.title) + "|" + text(row, R.id.fm) + "|" + text(row, R.id.fw));
        assertEquals(R.drawable.level_2, icon(row));
        // e9 closes the page. It is then reopened to check that ej closes it as well.
        click(page, R.id.e9, null);
        assertNull(shown(BookListFragment.class));
        click(open(R.id.h3, BookListFragment.class), R.id.ej, null);
        assertNull(shown(BookListFragment.class));
    }

    @Test
    public void aboutNamesTheAppAndCloses() throws Exception {
        View page = open(R.id.h4, AboutFragment.class);
        assertEquals("合成龙是一款合成龙的休闲游戏。", firstText(page));
        // On the about page the title itself closes the page.
        click(page, R.id.title, null);
        assertNull(shown(AboutFragment.class));
    }

    @Test
    public void bonusShowsHoldersIntroRunningAndDragonPage() throws Exception {
        View page = open(R.id.fq, BonusListFragment.class);
        // The share text, the 0.35 value and the progress of 3456 all come from the server's bonus
        // data.
        assertEquals("今日每只分红1.25元", text(page, R.id.eb));
        assertEquals("0.35", text(page, R.id.eg));
        assertEquals(3456, ((ProgressBar) page.findViewById(R.id.eh)).getProgress());
        RecyclerView holders = page.findViewById(R.id.ed);
        // Holder rows arrive asynchronously, so the test waits until all three are bound before
        // reading them.
        waitFor(() -> holders.getChildCount() == 3);
        assertEquals("3只", text(page, R.id.ec));
        TextView mine = holders.getChildAt(1).findViewById(R.id.gl);
        assertEquals("龙骑士 1.25元", mine.getText() + " " + text(holders.getChildAt(1), R.id.fu));
        // Row 1, the user's own row, shows mipmap aa on the left, while row 0 shows a_.
        assertEquals(R.mipmap.aa, shadowOf(mine.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals(R.mipmap.a_, shadowOf(((TextView) holders.getChildAt(0).findViewById(R.id.gl)).getCompoundDrawables()[0]).getCreatedFromResId());

        // e_ and ea open the intro and running pages on top, and the bonus page's view stays
        // usable for later clicks.
        assertEquals("分红龙是合成龙里的特殊龙，每天参与分红。", firstText(click(page, R.id.e_, IntroFragment.class)));
        RecyclerView running = click(page, R.id.ea, RunningBonusFragment.class).findViewById(R.id.ed);
        // Running entries load separately; two rows appear after a request to /api/bonus/running.
        waitFor(() -> running.getChildCount() == 2);
        assertTrue(requested("/api/bonus/running"));
        assertEquals("云中龙 0.0567元", text(running.getChildAt(1), R.id.g9) + " " + text(running.getChildAt(1), R.id.fu));

        // ee opens the dragon page, which repeats the 0.35 value and the 3456 progress, and its ei
        // button opens the invite QR page.
        View dragon = click(page, R.id.ee, DragonHomeFragment.class);
        assertEquals("0.35", text(dragon, R.id.eg));
        assertEquals(3456, ((ProgressBar) dragon.findViewById(R.id.eh)).getProgress());
        assertNotNull(click(dragon, R.id.ei, InviteQrFragment.class));
    }

    @Test
    public void signInShowsServerDaysInFourColumns() throws Exception {
        View page = open(R.id.h7, SignInFragment.class);
        RecyclerView grid = page.findViewById(R.id.ed);
        // Seven days fill a grid of four columns, so day 7 is child 6 and the days wrap onto a
        // second row at day 5.
        waitFor(() -> grid.getChildCount() == 7);
        GridLayoutManager layout = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(4, layout.getSpanCount());
        View day7 = grid.getChildAt(6);
        assertEquals("第7天 神秘分红龙一只", text(day7, R.id.title) + " " + text(day7, R.id.fm));
        // Day 7 shares day 5's top, so it sits in the second row, and it is more than twice as
        // wide as day 6.
        assertEquals(grid.getChildAt(4).getTop(), day7.getTop());
        assertTrue(day7.getWidth() > 2 * grid.getChildAt(5).getWidth());
        // Days 1, 2 and 7 use mipmaps i, j and e. Day 2 is disabled while day 3 is enabled.
        assertEquals(R.mipmap.i, icon(grid.getChildAt(0)));
        assertEquals(R.mipmap.j, icon(grid.getChildAt(1)));
        assertEquals(R.mipmap.e, icon(day7));
        assertFalse(grid.getChildAt(1).isEnabled());
        assertTrue(grid.getChildAt(2).isEnabled());
    }
}
