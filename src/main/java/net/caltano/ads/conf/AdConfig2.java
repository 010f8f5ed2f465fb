/*
 * Holds the ad settings in one process-wide object, parsed by Gson from the saved "config"
 * preference or from a built-in JSON default. getInstance creates it lazily. setSettings replaces
 * the settings and writes them back as JSON so the next run starts from them. The getters all read
 * the current Settings object.
 */
package net.caltano.ads.conf;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import net.caltano.json.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad settings from the connect answer ("adConfig"), kept between runs, with defaults.
 */
public class AdConfig2 {
    /**
     * Used when nothing has been saved yet; Gson maps its keys onto the Settings field names.
     */
    private static final String DEFAULTS = "{\"splash\":\"kuaishou\",\"refreshLimit\":3,\"refreshInterval\":5000,"
            + "\"ads\":{\"kuaishou\":{\"appKey\":\"ks\",\"appId\":\"ks-app\",\"splash\":\"ks-splash\"}}}";
    private static final Gson GSON = new Gson();
    private static AdConfig2 instance;

    public static class Settings {
        String splash;
        int refreshLimit;
        long refreshInterval;
        /**
         * Brand name to key to value; get() reads appKey, appId and position ids from here.
         */
        Map<String, Map<String, String>> ads = new HashMap<>();
    }

    private SharedPreferences prefs;
    private Settings settings;

    private AdConfig2(Context context) {
        prefs = context.getSharedPreferences("ads", Context.MODE_PRIVATE);
        // The saved JSON wins over DEFAULTS, so after the first setSettings the defaults are no
        // longer read.
        settings = GSON.fromJson(prefs.getString("config", DEFAULTS), Settings.class);
    }

    /**
     * Synchronized so two threads cannot build two instances; the application context is kept so
     * no activity is held by the singleton.
     */
    public static synchronized AdConfig2 getInstance(Context context) {
        if (instance == null) {
            instance = new AdConfig2(context.getApplicationContext());
        }
        return instance;
    }

    @JsonProperty("adConfig")
    public void setSettings(Settings settings) {
        this.settings = settings;
        // apply() writes in the background, while the new settings are used in memory at once.
        prefs.edit().putString("config", GSON.toJson(settings)).apply();
    }

    /**
     * The comma-separated splash brands, or def when none are set.
     */
    public String[] getBrands(String key, String def) {
        // With splash "a,b" the result is ["a","b"]; with an empty splash and an empty or null def
        // it is an empty array.
        String brands = TextUtils.isEmpty(settings.splash) ? def : settings.splash;
        return TextUtils.isEmpty(brands) ? new String[0] : brands.split(",");
    }

    private String get(String brand, String key) {
        Map<String, String> ad = settings.ads.get(brand);
        // Returns "" rather than null when the brand or the key is missing.
        return ad == null || ad.get(key) == null ? "" : ad.get(key);
    }

    public String getAppKey(String brand) {
        return get(brand, "appKey");
    }

    public String getAppId(String brand, String position) {
        return get(brand, "appId");
    }

    public String getPosId(String brand, String position) {
        // The position itself is the key, so "splash" gives the brand's splash id.
        return get(brand, position);
    }

    public int getMaxRefreshCount() {
        return settings.refreshLimit;
    }

    public long getRefreshInterval() {
        return settings.refreshInterval;
    }
}
