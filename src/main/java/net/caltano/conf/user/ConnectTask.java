/*
 * Sends one GET request per call to the game server on a new thread and brings the parsed answer
 * back to the main thread. request builds the URL from the API base, the stored token and the
 * name, value pairs. run reads the reply as a JSON object, and deliver passes it to UserManager,
 * AdConfig2 and the listener's @JsonProperty methods before calling onResult. The named methods
 * only choose the path and the parameters.
 */
package net.caltano.conf.user;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.common.app.AppHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.caltano.ads.conf.AdConfig2;
import net.caltano.conf.AppUrls;
import net.caltano.conf.action.EventLogger;
import net.caltano.conf.task.RewardTask;
import net.caltano.json.JsonLoader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request to the game server, sent on a background thread. The JSON answer carries an int
 * "code"; it is handed to the listener's @JsonProperty methods, its user, stats and ad parts to
 * UserManager and AdConfig2, then onResult(code) runs on the main thread (-1 when the request
 * failed).
 */
public class ConnectTask implements Runnable {

    public interface ConnectListener {
        void onResult(int code);
    }

    private Context context;
    private ConnectListener listener;
    private String path;
    private Uri.Builder url;

    public ConnectTask(Context context) {
        this(context, null);
    }

    public ConnectTask(Context context, ConnectListener listener) {
        this.context = AppHolder.getContext();
        this.listener = listener;
    }

    /**
     * Connects: the user, invite stats, sign-in list and ad settings.
     */
    public void start() {
        request("connect");
    }

    public void login(boolean isAuto) {
        request("login", "auto", isAuto ? "1" : "0");
    }

    public void loginWithOpenId(String openId, String provider, String accessToken) {
        request("login/openid", "openId", openId, "provider", provider, "accessToken", accessToken);
    }

    public void bindInviteCode(String code) {
        request("invite/bind", "code", code);
    }

    public void sendVerifyCode(String phone) {
        request("phone/code", "phone", phone);
    }

    public void bindPhone(String phone, String code) {
        request("phone/bind", "phone", phone, "code", code);
    }

    public void fetchBonusUsers() {
        request("bonus/users");
    }

    public void fetchRunningUsers() {
        request("bonus/running");
    }

    public void loadInvites() {
        request("invite/list");
    }

    public void submitReward(RewardTask task) {
        request("reward/submit", "id", "" + task.getId(), "type", task.getType(),
                "points", "" + task.getPoints(), "score", "" + task.getScore());
    }

    /**
     * Sends path with the user's token and the given name, value pairs.
     */
    public void request(String path, String... params) {
        // run and deliver read path and url, which are both set here before the thread starts.
        this.path = path;
        url = Uri.parse(AppUrls.API_URL + path).buildUpon()
                .appendQueryParameter("token", UserManager.getInstance(context).getToken());
        // Parameters are read in pairs, and a trailing name with no value is dropped; with three
        // params, for example, one pair is added.
        for (int i = 0; i + 1 < params.length; i += 2) {
            url.appendQueryParameter(params[i], params[i + 1]);
        }
        new Thread(this).start();
    }

    @Override
    public void run() {
        JsonObject answer = null;
        try {
            // A connection error, an HTTP error status (getInputStream throws), a timeout (5 s to
            // connect, 10 s to read) or a body that isn't a JSON object is logged and leaves
            // answer null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                answer = JsonParser.parseReader(reader).getAsJsonObject();
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.w("ConnectTask", path + ": " + e);
        }
        // answer is assigned twice, so it is copied into a final variable for the anonymous
        // Runnable. The post means the UserManager setters, their listeners and onResult all run
        // on the main thread.
        final JsonObject json = answer;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(json);
            }
        });
    }

    private void deliver(JsonObject json) {
        // code is -1 when the request failed or the answer has no code field. Otherwise it is the
        // server's value, and the checks below treat 0 as success.
        int code = json == null || !json.has("code") ? -1 : json.get("code").getAsInt();
        if (json != null) {
            // UserManager and AdConfig2 are loaded before the listener, so their values already
            // reflect this answer when onResult runs. The listener's @JsonProperty methods run
            // only when there was an answer, but onResult runs in every case.
            JsonLoader loader = new JsonLoader(context);
            loader.load(json, UserManager.getInstance(context));
            loader.load(json, AdConfig2.getInstance(context));
            if (listener != null) {
                loader.load(json, listener);
            }
        }
        if (listener != null) {
            listener.onResult(code);
        }
        // MainActivity.openPage handles the page name start by closing an open LoginFragment. This
        // fires after any successful path that begins with login, so both login and login/openid.
        if (code == 0 && path.startsWith("login")) {
            EventLogger.openPage(context, "start");
        }
    }
}
