/*
 * Keeps the signed-in user's data in the private preferences file user and mirrors the user,
 * inviter and stats objects in memory. The constructor restores them from their saved JSON. Each
 * @JsonProperty setter stores the new value, writes it back and tells the registered listeners.
 * Simple flags for policy consent, permission requests and the config version are kept in the same
 * file.
 */
package net.caltano.conf.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.caltano.dragon.invite.InviteStats;
import net.caltano.json.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user, the inviter, the invite stats and the user's choices, kept between runs.
 * ConnectTask hands it the "token", "user", "inviter" and "stats" parts of each answer.
 */
public class UserManager {
    private static final Gson GSON = new Gson();
    private static UserManager instance;

    public interface UserChangeListener {
        void onUserChanged(UserInfo2 userInfo);
    }

    public interface UserLoadListener {
        void onStatsLoaded(InviteStats stats);
    }

    private SharedPreferences prefs;
    private UserInfo2 user;
    private UserInfo2 inviter;
    private InviteStats stats;
    private List<UserChangeListener> userListeners = new ArrayList<>();
    private List<UserLoadListener> loadListeners = new ArrayList<>();

    private UserManager(Context context) {
        prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing user parses from {} to an empty UserInfo2, so getBalance works before any
        // login. A missing inviter or stats parses from null to null.
        user = GSON.fromJson(prefs.getString("user", "{}"), UserInfo2.class);
        inviter = GSON.fromJson(prefs.getString("inviter", "null"), UserInfo2.class);
        stats = GSON.fromJson(prefs.getString("stats", "null"), InviteStats.class);
    }

    public static synchronized UserManager getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the singleton holds no reference to the
            // activity that first asked for it.
            instance = new UserManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isLoggedIn() {
        // getToken returns an empty string when no token is stored, and that counts as logged out.
        return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    @JsonProperty("token")
    public void setToken(String token) {
        // apply writes the file in the background, but later reads through prefs already see the
        // new value.
        prefs.edit().putString("token", token).apply();
    }

    public UserInfo2 getUserInfo() {
        return user;
    }

    public double getBalance() {
        return user.getBalance();
    }

    @JsonProperty("user")
    public void setUser(UserInfo2 user) {
        this.user = user;
        prefs.edit().putString("user", GSON.toJson(user)).apply();
        // setInviter also notifies through notifyUser, so a change of inviter reaches listeners as
        // a call with the unchanged user.
        notifyUser();
    }

    /**
     * The user's inviter, null until an invitation code is bound.
     */
    public UserInfo2 getCurrentUser() {
        return inviter;
    }

    @JsonProperty("inviter")
    public void setInviter(UserInfo2 inviter) {
        this.inviter = inviter;
        prefs.edit().putString("inviter", GSON.toJson(inviter)).apply();
        notifyUser();
    }

    @JsonProperty("stats")
    public void setStats(InviteStats stats) {
        this.stats = stats;
        prefs.edit().putString("stats", GSON.toJson(stats)).apply();
        // The loop runs over a copy, so a listener can remove itself inside onStatsLoaded without
        // a ConcurrentModificationException.
        for (UserLoadListener listener : new ArrayList<>(loadListeners)) {
            listener.onStatsLoaded(stats);
        }
    }

    private void notifyUser() {
        for (UserChangeListener listener : new ArrayList<>(userListeners)) {
            listener.onUserChanged(user);
        }
    }

    public boolean hasAgreedPolicy() {
        return prefs.getBoolean("agreed", false);
    }

    public void setAgreedPolicy(boolean agreed) {
        prefs.edit().putBoolean("agreed", agreed).apply();
    }

    public int getConfigVersion() {
        return prefs.getInt("version", 0);
    }

    public void setConfigVersion(int version) {
        prefs.edit().putInt("version", version).apply();
    }

    public long getAutoLoginDelay() {
        return 3000;
    }

    public boolean isPermissionRequested() {
        return prefs.getBoolean("permission", false);
    }

    public void setPermissionRequested(boolean requested) {
        prefs.edit().putBoolean("permission", requested).apply();
    }

    /**
     * Ads are shown only after the user has agreed to the policy.
     */
    public boolean canShowAd() {
        return hasAgreedPolicy();
    }

    /**
     * The listener gets the current user at once and again on every change.
     */
    public void addListener(UserChangeListener listener) {
        // Duplicates are not checked: a listener added twice hears every change twice, and remove
        // drops only one copy.
        userListeners.add(listener);
        listener.onUserChanged(user);
    }

    public void removeListener(UserChangeListener listener) {
        userListeners.remove(listener);
    }

    /**
     * The listener gets the stats at once when they are loaded and again on every change.
     */
    public void addListener(UserLoadListener listener) {
        loadListeners.add(listener);
        if (stats != null) {
            listener.onStatsLoaded(stats);
        }
    }

    public void removeListener(UserLoadListener listener) {
        loadListeners.remove(listener);
    }
}
