package net.caltano.dragon;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import gameserver.GameServer;

import net.caltano.ads.conf.AdConfig2;
import net.caltano.conf.game.GuideManager;
import net.caltano.conf.user.UserManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the game server stand-in, started once on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static GameServer server;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @Before
    public void resetApp() throws Exception {
        if (server == null) {
            server = GameServer.start(0, new File("stubs/server/data"));
            System.setProperty("dragon.server", "http://127.0.0.1:" + server.getPort());
        }
        // the app's singletons hold the previous test's context
        for (Class<?> type : new Class<?>[]{GuideManager.class, UserManager.class, AdConfig2.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Stops the server stand-in, and starts it again on its port when up.
     */
    protected void restartServer(boolean up) {
        int port = server.getPort();
        server.stop();
        if (up) {
            server = GameServer.start(port, new File("stubs/server/data"));
        }
    }

    /**
     * Starts the app as the launcher does; the splash stays in the intent queue.
     */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds: server answers arrive from other threads.
     */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        idle(0);
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
            idle(10);
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T shown(Class<T> type) {
        return (T) activity.getFragmentManager().findFragmentByTag(type.getName());
    }

    protected boolean requested(String line) {
        for (String request : server.getRequests()) {
            if (request.contains(line)) {
                return true;
            }
        }
        return false;
    }

    protected List<String> requests() {
        return server.getRequests();
    }

    /**
     * Saves what the view shows to target/screens/NAME.png.
     */
    protected void screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
