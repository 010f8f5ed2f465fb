/*
 * Traces one launch end to end. The loading page shows at once and a SplashActivity is started;
 * Robolectric doesn't run started activities, so the test builds the splash from that intent
 * itself. After the connect request, the end of loading and idle(6000), the splash must be
 * finishing. The home must show 16 cells, its level name and 900 coins, and screenshots of both
 * screens are saved.
 */
package net.caltano.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.caltano.dragon.account.LoginFragment;
import net.caltano.dragon.guide.GuideFragment;
import net.caltano.dragon.guide.LoadingFragment;
import net.caltano.ylgs.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: splash ad, loading to 100 %, then the home screen with its field, level and coins.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppTest {

    @Test
    public void launchShowsSplashLoadingAndHome() throws Exception {
        launch();
        assertNotNull(shown(LoadingFragment.class));
        Intent splashIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get();
        idle(100);
        ViewGroup ad = splash.findViewById(R.id.dr);
        assertEquals(1, ad.getChildCount());
        screenshot(splash.getWindow().getDecorView(), "splash");

        waitFor(() -> requested("/api/connect"));
        waitFor(() -> shown(LoadingFragment.class) == null);
        idle(6000);
        assertTrue(splash.isFinishing());
        // Login and guide are both shown over the home at this point.
        assertNotNull(shown(LoginFragment.class));
        assertNotNull(shown(GuideFragment.class));

        View home = activity.findViewById(R.id.container);
        assertEquals(16, ((ViewGroup) home.findViewById(R.id.el)).getChildCount());
        assertEquals("1级 火苗龙", ((TextView) home.findViewById(R.id.h1)).getText().toString());
        assertEquals("900", ((TextView) home.findViewById(R.id.gq)).getText().toString());
        screenshot(activity.getWindow().getDecorView(), "home");
    }
}
