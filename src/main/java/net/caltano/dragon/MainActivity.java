/*
 * Hosts the home screen and opens every other page as a fragment added on top of it. On a fresh
 * start onCreate adds HomeFragment to the container, adds the loading page and starts
 * SplashActivity. The invite and profile buttons lead into openPage, and incoming links with the
 * gyylgs scheme go to EventLogger.openUri. A static field holds the live instance, so showFragment
 * can be called from anywhere.
 */
package net.caltano.dragon;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import net.caltano.conf.AppUrls;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.user.UserManager;
import net.caltano.dragon.account.LoginFragment;
import net.caltano.dragon.account.PhoneBindFragment;
import net.caltano.dragon.book.AboutFragment;
import net.caltano.dragon.book.BookListFragment;
import net.caltano.dragon.guide.ConnectRetryFragment;
import net.caltano.dragon.guide.LoadingFragment;
import net.caltano.dragon.home.HomeFragment;
import net.caltano.dragon.home.bonus.BonusListFragment;
import net.caltano.dragon.invite.InviteFragment;
import net.caltano.dragon.reward.SignInFragment;
import net.caltano.dragon.settings.ProfileFragment;
import net.caltano.util.PermissionUtils;
import net.caltano.view.web.WebIntents;
import net.caltano.ylgs.R;

/**
 * The launcher: the home screen with the bottom bar, the loading screen and the splash on top.
 * openPage routes the app's page names.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Cleared in onDestroy only while it still points at this instance, because a newer
     * MainActivity may already have replaced it.
     */
    private static MainActivity current;

    private HomeFragment homeFragment;

    public static MainActivity getCurrent() {
        return current;
    }

    /**
     * Shows the fragment as a dialog on the current activity.
     */
    public static void showFragment(Fragment fragment) {
        // Nothing is shown when no activity is alive or it is finishing. The fragment is added
        // without a container and tagged with its class name, which is how openPage("start") later
        // finds LoginFragment. commitAllowingStateLoss avoids the exception a normal commit throws
        // after the state is saved.
        if (current != null && !current.isFinishing()) {
            current.getFragmentManager().beginTransaction()
                    .add(fragment, fragment.getClass().getName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentView(R.layout.main);
        findViewById(R.id.invite).setOnClickListener(this);
        findViewById(R.id.profile).setOnClickListener(this);
        // A recreated activity gets its pages back from the fragment manager.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getFragmentManager().findFragmentById(R.id.container);
        } else {
            // The loading page and the splash appear only on a fresh start, not after recreation.
            homeFragment = new HomeFragment();
            getFragmentManager().beginTransaction().add(R.id.container, homeFragment).commit();
            showFragment(new LoadingFragment());
            startActivity(new Intent(this, SplashActivity.class));
        }
        openLink(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        openLink(intent);
    }

    /**
     * Both a cold start and a new intent go through here. Only gyylgs links are handled, and
     * intents without data are ignored.
     */
    private void openLink(Intent intent) {
        Uri data = intent.getData();
        if (data != null && "gyylgs".equals(data.getScheme())) {
            EventLogger.openUri(this, data.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Only two views are registered, so any view other than invite opens profile.
        openPage(v.getId() == R.id.invite ? "invite" : "profile");
    }

    public void openPage(String name) {
        switch (name) {
            case "book":
                showFragment(new BookListFragment());
                break;
            case "sign":
                showFragment(new SignInFragment());
                break;
            case "bonus":
                showFragment(new BonusListFragment());
                break;
            case "help":
                showFragment(new AboutFragment());
                break;
            case "invite":
                showFragment(new InviteFragment());
                break;
            case "profile":
                showFragment(new ProfileFragment());
                break;
            case "bind_phone":
                showFragment(new PhoneBindFragment());
                break;
            case "guide":
                homeFragment.showGuide();
                break;
            case "net_failed":
                showFragment(new ConnectRetryFragment());
                break;
            case "check_offline":
                // The login page opens only when no token is stored.
                if (!UserManager.getInstance(this).isLoggedIn()) {
                    showFragment(new LoginFragment());
                }
                break;
            case "start":
                // The login page is found by the tag showFragment gave it. Nothing happens if it
                // isn't open.
                LoginFragment login = (LoginFragment) getFragmentManager().findFragmentByTag(LoginFragment.class.getName());
                if (login != null) {
                    login.close();
                }
                break;
            case "request_permission":
                PermissionUtils.requestPermissions(this);
                break;
            case "privacy":
            case "user_agreement":
            case "cancellation":
            case "lottery":
            case "update":
                // The name is also the last part of the page URL; privacy, for example, opens
                // AppUrls.PAGE_URL + "privacy".
                showFragment(WebIntents.newFragment(AppUrls.PAGE_URL + name));
                break;
            default:
                Log.i("MainActivity", "no page " + name);
        }
    }
}
