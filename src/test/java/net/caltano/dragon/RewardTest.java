/*
 * Tests of the reward screens the game opens through its tasks, each driven from a launched
 * activity with a positive balance. Helpers bring the game to a state: buyUntilShort clicks until
 * one click is made at or below the current price, and reach merges dragons up to a level.
 * scoreReward runs the shared score-reward checks on either a fragment's or a dialog's view. Each
 * reward is checked by its /api/reward/submit request and by the balance GuideManager reports.
 */
package net.caltano.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.caltano.conf.game.GuideManager;
import net.caltano.conf.task.RewardTask;
import net.caltano.conf.task.RewardTaskHandler;
import net.caltano.conf.user.UserManager;
import net.caltano.dragon.book.BookListFragment;
import net.caltano.dragon.guide.LoadingFragment;
import net.caltano.dragon.home.Navigator;
import net.caltano.dragon.reward.SignInFragment;
import net.caltano.dragon.reward2.AnimatedRewardFragment;
import net.caltano.dragon.reward2.PointsRewardFragment;
import net.caltano.dragon.reward2.ScoreRewardDialog;
import net.caltano.dragon.reward2.ScoreRewardFragment;
import net.caltano.dragon.reward2.VideoRewardFragment;
import net.caltano.ylgs.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * The reward screens, opened by the game's tasks: coins short on buying, and level-up promotions.
 */
public class RewardTest extends AppTest {
    private GuideManager game;

    private void start() throws Exception {
        launch();
        // Waiting for a positive balance as well means the helpers start with coins.
        waitFor(() -> shown(LoadingFragment.class) == null && UserManager.getInstance(activity).getBalance() > 0);
        idle(1500);
        game = GuideManager.getInstance(activity);
    }

    private void buyUntilShort() {
        View buy = activity.findViewById(R.id.eu);
        // Loops while the balance is above the current level's price, then clicks once more at or
        // below it; with 1000 coins at 100 that is nine loop clicks and a tenth after. Each click
        // must lower the balance, or this never ends.
        while (game.getBalance() > game.getLevelInfo(game.getCurrentLevel()).getPrice()) {
            buy.performClick();
        }
        buy.performClick();
        idle(0);
    }

    private void reach(int level) {
        // 2^(level−1) clicks give enough 1s to reach level: for level 3, four clicks merge into
        // two 2s and then one 3.
        for (int i = 0; i < 1 << (level - 1); i++) {
            activity.findViewById(R.id.eu).performClick();
        }
        for (int l = 1; l < level; l++) {
            for (int a = 0; a < GuideManager.SLOTS; a++) {
                for (int b = a + 1; b < GuideManager.SLOTS; b++) {
                    // getSlot(a) is read again for each b, so once a drop changes slot a it isn't
                    // paired as if it still held l.
                    if (game.getSlot(a) == l && game.getSlot(b) == l) {
                        game.drop(a, b);
                    }
                }
            }
        }
        idle(0);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private boolean submitted(String params) {
        return requested("/api/reward/submit {" + params);
    }

    private void scoreReward(View view, int id, double score) throws Exception {
        TextView close = view.findViewById(R.id.e9);
        // e9 counts down from 3 to 2 in a second and ends empty. Over ten reads 2.5 s apart,
        // exactly three distinct views must appear in fx; the set compares them by identity.
        assertEquals("3", text(close));
        idle(1000);
        assertEquals("2", text(close));
        Set<View> banners = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            idle(2500);
            banners.add(((ViewGroup) view.findViewById(R.id.fx)).getChildAt(0));
        }
        assertEquals(3, banners.size());
        assertEquals("", text(close));
        view.findViewById(R.id.fn).performClick();
        idle(1000);
        assertEquals("恭喜获得", text(view.findViewById(R.id.title)));
        // Waits for the submit with this task id, then resets toasts so the check below sees only
        // the one from closing.
        waitFor(() -> submitted("id=" + id));
        idle(100);
        ShadowToast.reset();
        double coins = game.getBalance();
        close.performClick();
        idle(0);
        // Closing adds exactly score (delta 0) and leads to SignInFragment.
        assertEquals(coins + score, game.getBalance(), 0);
        assertEquals("奖励领取成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(shown(SignInFragment.class));
    }

    @Test
    public void scoreRewardFragmentWhenCoinsAreShort() throws Exception {
        start();
        buyUntilShort();
        // Fragment path: task 1 pays 5000.
        scoreReward(shown(ScoreRewardFragment.class).getView(), 1, 5000);
        assertNull(shown(ScoreRewardFragment.class));
    }

    @Test
    public void scoreRewardDialogWhenCoinsAreShortOnLevelTwo() throws Exception {
        start();
        reach(2);
        buyUntilShort();
        ScoreRewardDialog dialog = (ScoreRewardDialog) ShadowDialog.getLatestDialog();
        // Level two uses the dialog, searched from its content view; task 2 pays 2000.
        scoreReward(dialog.findViewById(android.R.id.content), 2, 2000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pointsRewardOnLevelTwo() throws Exception {
        start();
        reach(2);
        // The points page must still be shown after the activity is recreated.
        activity = controller.recreate().get();
        idle(0);
        View view = shown(PointsRewardFragment.class).getView();
        TextView level = view.findViewById(R.id.fo);
        assertEquals("2级龙", text(level));
        assertEquals(R.drawable.level_2, shadowOf(level.getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("36", text(view.findViewById(R.id.fp)));
        assertEquals("¥ 12.5", text(view.findViewById(R.id.fq)));
        view.findViewById(R.id.fn).performClick();
        // The submit must carry id 4 and 20 points and end with type=points.
        waitFor(() -> requests().stream().anyMatch(r -> r.contains("submit {id=4, points=20") && r.endsWith("type=points}")));
        assertNull(shown(PointsRewardFragment.class));
        assertNotNull(shown(SignInFragment.class));
    }

    @Test
    public void videoRewardOnLevelThreeAndAdTask() throws Exception {
        start();
        reach(3);
        idle(500);
        TextView button = shown(VideoRewardFragment.class).getView().findViewById(R.id.fn);
        // The first click changes the label after a second. The second click closes the page,
        // submits task 5 and shows the book list.
        button.performClick();
        idle(1000);
        assertEquals("开心收下", text(button));
        button.performClick();
        waitFor(() -> shown(VideoRewardFragment.class) == null);
        assertTrue(submitted("id=5"));
        assertNotNull(shown(BookListFragment.class));
        // showAdTask opens the video page again; its button must put task 6 first in the queue and
        // close the page.
        Navigator.showAdTask(activity);
        idle(0);
        shown(VideoRewardFragment.class).getView().findViewById(R.id.fn).performClick();
        idle(0);
        assertEquals(6, game.getTaskQueue().get(0).getId());
        assertNull(shown(VideoRewardFragment.class));
    }

    @Test
    public void animatedRewardOnLevelFour() throws Exception {
        start();
        reach(4);
        View view = shown(AnimatedRewardFragment.class).getView();
        view.findViewById(R.id.fs).performClick();
        // ft stays invisible right after the fs click and shows 700 ms later.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.ft).getVisibility());
        idle(700);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ft).getVisibility());
        TextView confirm = view.findViewById(R.id.fn);
        // The confirm click shows the video toast. Once fv is visible, task 3 has been submitted
        // and the button is relabelled; a second click closes the page.
        confirm.performClick();
        assertEquals("正在请求视频…", ShadowToast.getTextOfLatestToast());
        idle(1000);
        waitFor(() -> view.findViewById(R.id.fv).getVisibility() == View.VISIBLE);
        assertTrue(submitted("id=3"));
        assertEquals("我知道了", text(confirm));
        assertNotNull(shown(BookListFragment.class));
        confirm.performClick();
        idle(0);
        assertNull(shown(AnimatedRewardFragment.class));
    }

    // the button pays before the video has loaded, then the closing finds the reward paid
    @Test
    public void scoreIsGrantedOnce() throws Exception {
        start();
        double coins = game.getBalance();
        RewardTaskHandler.start(activity, "coins");
        idle(0);
        shown(ScoreRewardFragment.class).getView().findViewById(R.id.fn).performClick();
        RewardTaskHandler.start(activity, "coins_dialog");
        ShadowDialog.getLatestDialog().findViewById(R.id.fn).performClick();
        idle(1000);
        // 7000 is 5000 plus 2000, the amounts the fragment and dialog tests expect, each added
        // once.
        assertEquals(coins + 7000, game.getBalance(), 0);
        assertNull(shown(ScoreRewardFragment.class));
    }

    @Test
    public void rewardTaskBundleRoundTrip() throws Exception {
        Gson gson = new Gson();
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String tasks = new String(Files.readAllBytes(Paths.get("src/main/assets/task.dat")), "UTF-8");
        for (JsonElement item : JsonParser.parseString(tasks).getAsJsonObject().getAsJsonArray("tasks")) {
            RewardTask task = gson.fromJson(item, RewardTask.class);
            Bundle state = new Bundle();
            task.save(state);
            // Equal Gson output means every field Gson writes survives save and the Bundle
            // constructor.
            assertEquals(gson.toJson(task), gson.toJson(new RewardTask(state)));
        }
    }
}
