/*
 * Robolectric tests of the home screen's dragon field, its tutorial overlay and the level list,
 * driven through real views with clicks, synthetic touch events and reads of the overlay's drawn
 * pixels. Each test calls start first, which launches the activity and caches the home container,
 * the grid and the GuideManager instance in fields the helpers read. After the activity is
 * recreated or reset, those views must be looked up again. Field state is checked as a
 * sixteen-character string of slot values, and coins as label text.
 */
package net.caltano.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.caltano.conf.game.GuideManager;
import net.caltano.conf.user.UserManager;
import net.caltano.dragon.book.AboutFragment;
import net.caltano.dragon.book.BookListFragment;
import net.caltano.dragon.guide.GuideFragment;
import net.caltano.dragon.guide.LoadingFragment;
import net.caltano.dragon.home.bonus.BonusListFragment;
import net.caltano.dragon.level.LevelFragment;
import net.caltano.dragon.reward.SignInFragment;
import net.caltano.dragon.reward2.PointsRewardFragment;
import net.caltano.dragon.reward2.ScoreRewardDialog;
import net.caltano.dragon.reward2.ScoreRewardFragment;
import net.caltano.view.web.WebIntents;
import net.caltano.ylgs.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The game: the home field, the tutorial and the level list.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest extends AppTest {
    private View home;
    private RecyclerView grid;
    private GuideManager game;

    private void start() {
        launch();
        idle(0);
        home = activity.findViewById(R.id.container);
        grid = home.findViewById(R.id.el);
        game = GuideManager.getInstance(activity);
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Clicks eu the given number of times, then idles once, so the assertions see all clicks
     * together. A click that adds nothing, such as one with too few coins or a full field, still
     * counts toward times.
     */
    private void buy(int times) {
        for (int i = 0; i < times; i++) {
            home.findViewById(R.id.eu).performClick();
        }
        idle(100);
    }

    /**
     * Appends getSlot for slots 0 to 15 with no separator, so "0210000000000000" means slot 1
     * holds 2 and slot 2 holds 1. A two-digit value would lengthen the string and shift every
     * later position.
     */
    private String slots() {
        String slots = "";
        for (int i = 0; i < 16; i++) {
            slots += game.getSlot(i);
        }
        return slots;
    }

    private float[] center(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Midpoint in screen coordinates. The 2f keeps half pixels, so a view at (40, 100) sized
        // 81 by 60 gives (80.5, 130).
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    private void touch(View target, int action, float[] at) {
        // Down time, event time and meta state are all 0, and the event goes straight to target's
        // dispatchTouchEvent.
        target.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0], at[1], 0));
    }

    /**
     * The end point may lie outside the grid, as in the drop onto ev in the recycling test.
     */
    private void drag(View target, int from, View to) {
        touch(target, MotionEvent.ACTION_DOWN, center(grid.getChildAt(from)));
        touch(target, MotionEvent.ACTION_MOVE, center(to));
        touch(target, MotionEvent.ACTION_UP, center(to));
        idle(100);
    }

    private View openLevels() {
        home.findViewById(R.id.h2).performClick();
        idle(100);
        return shown(LevelFragment.class).getView();
    }

    private View row(View levels, int level) {
        // Adapter positions start at 0, so level 1 is position 0. The view holder is null for a
        // row that isn't laid out, so only rows on screen can be read.
        return ((RecyclerView) levels.findViewById(R.id.ed)).findViewHolderForAdapterPosition(level - 1).itemView;
    }

    /**
     * Draws the overlay into an ARGB bitmap and returns the alpha a few pixels inside the top-left
     * corner of target's visible rect. Global coordinates are used directly as bitmap coordinates.
     * A result of 0 means target is left clear; 0xB0 (176 of 255) means it is dimmed.
     */
    private int dim(View overlay, View target) {
        Bitmap bitmap = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        overlay.draw(new Canvas(bitmap));
        Rect rect = new Rect();
        target.getGlobalVisibleRect(rect);
        return Color.alpha(bitmap.getPixel(rect.left + 3, rect.top + 3));
    }

    @Test
    public void homeBuysAndWalletOpensPages() throws Exception {
        // Set on the application before start, so the launched activity finds the policy already
        // agreed.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setAgreedPolicy(true);
        start();
        assertEquals("1000", text(home, R.id.gq));
        // One purchase costs 100: slot 0 gets a 1 and the label drops from 1000 to 900.
        buy(1);
        assertEquals("1000000000000000", slots());
        assertEquals("900", text(home, R.id.gq));
        waitFor(() -> text(home, R.id.h5).equals("¥ 1.25"));
        // ids and pages are parallel arrays: clicking ids[i] must add a fragment tagged with the
        // name of pages[i].
        int[] ids = {R.id.h3, R.id.h4, R.id.h6, R.id.fq, R.id.h7};
        Class<?>[] pages = {BookListFragment.class, AboutFragment.class, WebIntents.WebFragment.class,
                BonusListFragment.class, SignInFragment.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            idle(0);
            assertNotNull(activity.getFragmentManager().findFragmentByTag(pages[i].getName()));
        }
        ViewGroup banner = home.findViewById(R.id.gh);
        // No banner child at first; exactly one after idle(10000).
        assertEquals(0, banner.getChildCount());
        idle(10000);
        assertEquals(1, banner.getChildCount());
    }

    @Test
    public void tutorialWalksThroughBuyAndMerge() throws Exception {
        start();
        waitFor(() -> shown(LoadingFragment.class) == null);
        // This lone ACTION_DOWN over eu, made before recreation, already counts: after the later
        // full tap the field holds two 1s.
        touch(shown(GuideFragment.class).getView(), MotionEvent.ACTION_DOWN, center(home.findViewById(R.id.eu)));
        idle(1100);
        // Recreation replaces the activity and its views, so home and grid are looked up again,
        // and the guide must still be shown.
        activity = controller.recreate().get();
        idle(1100);
        home = activity.findViewById(R.id.container);
        grid = home.findViewById(R.id.el);
        GuideFragment guide = shown(GuideFragment.class);
        View overlay = guide.getView(), buyButton = home.findViewById(R.id.eu);
        // First eu is left clear and grid cell 0 is dimmed. After the tap the clear spot moves to
        // cell 0 and eu is dimmed.
        assertEquals(0, dim(overlay, buyButton));
        assertEquals(0xB0, dim(overlay, grid.getChildAt(0)));
        touch(overlay, MotionEvent.ACTION_DOWN, center(buyButton));
        touch(overlay, MotionEvent.ACTION_UP, center(buyButton));
        idle(100);
        assertEquals("1100000000000000", slots());
        assertEquals(0, dim(overlay, grid.getChildAt(0)));
        assertEquals(0xB0, dim(overlay, buyButton));
        // Back on the guide's dialog must not remove it. Only finishing the merge of cells 0 and 1
        // does, leaving a 2 in slot 1 and the toast.
        guide.getDialog().onBackPressed();
        idle(100);
        assertTrue(guide.isAdded());
        drag(overlay, 0, grid.getChildAt(1));
        assertEquals("0200000000000000", slots());
        assertNull(shown(GuideFragment.class));
        assertEquals("你已经学会了，开始游戏吧", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialSkips() throws Exception {
        start();
        waitFor(() -> shown(LoadingFragment.class) == null);
        idle(1100);
        View skip = shown(GuideFragment.class).getView().findViewById(R.id.ew);
        // An ACTION_DOWN on ew with no UP is enough to close the guide.
        touch(skip, MotionEvent.ACTION_DOWN, center(skip));
        idle(100);
        assertNull(shown(GuideFragment.class));
    }

    @Test
    public void levelListShowsLevelsAndBuys() {
        start();
        View levels = openLevels();
        // 38 rows. Row 1 shows 100, while row 2 shows empty text and its image is tinted with
        // colour ar.
        assertEquals(38, ((RecyclerView) levels.findViewById(R.id.ed)).getAdapter().getItemCount());
        assertEquals("1000", text(levels, R.id.title));
        assertEquals("100", text(row(levels, 1), R.id.eu));
        assertEquals("", text(row(levels, 2), R.id.eu));
        ImageView locked = row(levels, 2).findViewById(R.id.gf);
        assertEquals(activity.getColor(R.color.ar), ((PorterDuffColorFilter) locked.getColorFilter()).getColor());
        // Clicking eu in row 1 buys as the home click does: slot 0 gets a 1 and the title drops
        // from 1000 to 900.
        row(levels, 1).findViewById(R.id.eu).performClick();
        assertEquals("1000000000000000", slots());
        assertEquals("900", text(levels, R.id.title));
    }

    @Test
    public void dragMergesMovesSwapsAndRecycles() {
        start();
        buy(3);
        // Traced: three buys give 111; merge 0 onto 1 gives 021; move 2 from slot 1 to empty slot
        // 5; swap the 1 in slot 2 with the 2 in slot 5; drop slot 5's 1 on ev to remove it. Coins
        // go 1000 − 300 = 700, then up to 800 after the removal.
        drag(grid, 0, grid.getChildAt(1));
        assertEquals("0210000000000000", slots());
        drag(grid, 1, grid.getChildAt(5));
        assertEquals("0010020000000000", slots());
        drag(grid, 2, grid.getChildAt(5));
        assertEquals("0020010000000000", slots());
        drag(grid, 5, home.findViewById(R.id.ev));
        assertEquals("0020000000000000", slots());
        assertEquals("800", text(home, R.id.gq));
    }

    @Test
    public void levelUpRenamesHomeAndOpensPromotion() {
        start();
        buy(2);
        // The first level-2 renames h1, gives h0 the level_2 image and shows PointsRewardFragment.
        // sameAs compares pixels, not objects.
        drag(grid, 1, grid.getChildAt(0));
        assertEquals("2级 小火龙", text(home, R.id.h1));
        Bitmap icon = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.h0)).getDrawable()).getBitmap();
        assertTrue(icon.sameAs(((BitmapDrawable) activity.getDrawable(R.drawable.level_2)).getBitmap()));
        assertNotNull(shown(PointsRewardFragment.class));
    }

    @Test
    public void tooFewCoinsStartRewardTasks() {
        start();
        // With 1000 coins at 100 each, only nine buys land. The tenth click, made with 100 left,
        // shows ScoreRewardFragment instead.
        buy(10);
        assertEquals("1111111110000000", slots());
        assertNotNull(shown(ScoreRewardFragment.class));
        drag(grid, 1, grid.getChildAt(0));
        // Once a 2 exists, clicking row 2 with only 100 coins opens ScoreRewardDialog rather than
        // the fragment.
        row(openLevels(), 2).findViewById(R.id.eu).performClick();
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ScoreRewardDialog);
    }

    @Test
    public void fullFieldBlocksBuying() {
        start();
        // 2000 coins pay 1600 for all 16 slots, leaving 400. The seventeenth click neither fills a
        // slot nor charges.
        game.addScore(1000);
        buy(17);
        assertEquals("400", text(home, R.id.gq));
        assertEquals(-1, game.findEmptySlot());
        row(openLevels(), 1).findViewById(R.id.eu).performClick();
        assertEquals("你的龙场满了，请合成或回收", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gameSurvivesRestart() throws Exception {
        start();
        buy(3);
        drag(grid, 1, grid.getChildAt(0));
        // Three buys and a merge leave 2, 0, 1 and 700 coins. After resetApp, a fresh start must
        // read the same slots, coins and level name back and skip the guide.
        resetApp();
        start();
        waitFor(() -> shown(LoadingFragment.class) == null);
        idle(1100);
        assertEquals("2010000000000000", slots());
        assertEquals("700", text(home, R.id.gq));
        assertEquals("2级 小火龙", text(home, R.id.h1));
        assertNull(shown(GuideFragment.class));
    }

    @Test
    public void levelListScrollsToCurrentLevel() {
        // commit writes synchronously, so level 20 is stored before launch reads the game
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("game", 0).edit().putInt("level", 20).commit();
        start();
        RecyclerView list = openLevels().findViewById(R.id.ed);
        assertEquals(14, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }
}
