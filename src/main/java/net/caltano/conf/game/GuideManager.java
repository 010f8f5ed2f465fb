/*
 * Keeps the whole game state in one process-wide object: the level list handed in through addLevel
 * while level.dat is loaded, plus coins, the 16 slots, the highest level and the guide step from
 * the "game" preferences. buyDragon, drop, recycle and addScore change the state, save it, and
 * then notify the matching listeners. Each listener list is copied before notifying, so a listener
 * may add or remove listeners in its callback. Levels are 1-based, so level N's info is at index N
 * - 1, and a slot value of 0 means empty.
 */
package net.caltano.conf.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.caltano.conf.AppUrls;
import net.caltano.conf.NumberFormatter;
import net.caltano.json.JsonLoader;
import net.caltano.json.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game: coins, the 4 x 4 field of dragon levels (0 = empty), the highest level reached, the
 * tutorial step and the task queue, kept between runs. Levels come from level.dat.
 */
public class GuideManager {
    /**
     * Saved as 16 comma-separated values under "slots".
     */
    public static final int SLOTS = 16;
    /**
     * Coins are stored as a string because SharedPreferences has no double type.
     */
    private static final double START_COINS = 1000;
    private static GuideManager instance;

    /**
     * result: 1 buy, 2 merge, 4 move, 6 recycle.
     */
    public interface GuideListener {
        void onGuideEvent(int slot, int result);
    }

    public interface BalanceListener {
        void onBalanceChanged(double balance, double changed);
    }

    public interface LevelListener {
        void onLevelChanged(int oldLevel, int newLevel);
    }

    /**
     * type 2: a new level's promotion is queued under taskId.
     */
    public interface TaskListener {
        void onTaskEvent(int taskId, int type);

        void onTaskRequest(TaskRequest request);
    }

    private SharedPreferences prefs;
    private List<LevelInfo> levels = new ArrayList<>();
    private int[] slots = new int[SLOTS];
    private double coins;
    private int currentLevel;
    private int guideStep;
    /**
     * Holds both level promotions, keyed by level number, and queued requests, keyed by their own
     * id, so getTaskRequest finds either kind.
     */
    private Map<Integer, TaskRequest> tasks = new HashMap<>();
    private List<TaskRequest> taskQueue = new ArrayList<>();
    private List<GuideListener> guideListeners = new ArrayList<>();
    private List<BalanceListener> balanceListeners = new ArrayList<>();
    private List<LevelListener> levelListeners = new ArrayList<>();
    private List<TaskListener> taskListeners = new ArrayList<>();

    private GuideManager(Context context) {
        // The level list is filled during this load through addLevel, which is marked for the
        // "levels" key, before any saved state is read.
        new JsonLoader(context).load("level.dat", this);
        prefs = context.getSharedPreferences("game", Context.MODE_PRIVATE);
        // On a first run nothing is saved, so "1000.0" is parsed and the game starts with 1000
        // coins.
        coins = Double.parseDouble(prefs.getString("coins", "" + START_COINS));
        currentLevel = prefs.getInt("level", 1);
        guideStep = prefs.getInt("guide", 0);
        // Uses the "2,0,3,…" form that save() writes; an empty value leaves all 16 slots at 0.
        String saved = prefs.getString("slots", "");
        if (!TextUtils.isEmpty(saved)) {
            String[] values = saved.split(",");
            for (int i = 0; i < SLOTS; i++) {
                slots[i] = Integer.parseInt(values[i]);
            }
        }
    }

    /**
     * The application context lets the singleton outlive any activity.
     */
    public static synchronized GuideManager getInstance(Context context) {
        if (instance == null) {
            instance = new GuideManager(context.getApplicationContext());
        }
        return instance;
    }

    @JsonProperty("levels")
    public void addLevel(LevelInfo level) {
        levels.add(level);
    }

    private void save() {
        StringBuilder saved = new StringBuilder();
        for (int slot : slots) {
            // A comma goes before every value but the first; slots {2,0,3,…} give "2,0,3,…".
            saved.append(saved.length() > 0 ? "," : "").append(slot);
        }
        // Writes all four values in one edit; apply() stores them in the background.
        prefs.edit().putString("coins", "" + coins).putInt("level", currentLevel)
                .putInt("guide", guideStep).putString("slots", saved.toString()).apply();
    }

    public int getLevelCount() {
        return levels.size();
    }

    public LevelInfo getLevelInfo(int level) {
        // Precondition: 1 ≤ level ≤ getLevelCount(); level 0, the empty slot, throws
        // IndexOutOfBoundsException.
        return levels.get(level - 1);
    }

    /**
     * The highest level reached.
     */
    public int getCurrentLevel() {
        return currentLevel;
    }

    public int getGuideStep() {
        return guideStep;
    }

    public double getBalance() {
        return coins;
    }

    public String getBalanceText() {
        return NumberFormatter.formatScore(coins);
    }

    public int getSlot(int slot) {
        return slots[slot];
    }

    public int findEmptySlot() {
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i] == 0) {
                return i;
            }
        }
        return -1;
    }

    public boolean canBuy(int level) {
        // Only levels up to the highest reached can be bought, and a free slot is needed.
        return level <= currentLevel && findEmptySlot() != -1;
    }

    public void addScore(double score) {
        // A negative score takes coins away; for example, -50 lowers the balance by 50.
        changeCoins(score);
        save();
    }

    private void changeCoins(double changed) {
        coins += changed;
        // Copied so listeners can unregister during the callback without a
        // ConcurrentModificationException.
        for (BalanceListener listener : new ArrayList<>(balanceListeners)) {
            listener.onBalanceChanged(coins, changed);
        }
    }

    /**
     * Takes the price and puts the dragon in the first empty slot; false when there is none or
     * the coins are short.
     */
    public boolean buyDragon(int level) {
        int slot = findEmptySlot();
        // The price is looked up before the slot check, so level must be valid even when the field
        // is full.
        double price = getLevelInfo(level).getPrice();
        if (slot == -1 || coins < price) {
            return false;
        }
        slots[slot] = level;
        changeCoins(-price);
        // The first purchase moves the guide from step 0 to 1; later purchases leave the step
        // unchanged.
        if (guideStep == 0) {
            guideStep = 1;
        }
        save();
        fireGuide(slot, 1);
        return true;
    }

    /**
     * Drops the dragon of slot from on slot to: two of one level merge into the next level, any
     * other drop swaps the two slots.
     */
    public void drop(int from, int to) {
        int level = slots[from];
        if (from == to || level == 0) {
            return;
        }
        int result;
        // Two dragons of the same level merge unless they are at the top level. Two level 3
        // dragons leave `from` empty and make `to` level 4, while two top-level dragons just swap.
        if (slots[to] == level && level < levels.size()) {
            slots[from] = 0;
            slots[to] = level + 1;
            result = 2;
            if (guideStep == 1) {
                guideStep = 2;
            }
        } else {
            // Moving onto an empty slot leaves `from` at 0.
            slots[from] = slots[to];
            slots[to] = level;
            result = 4;
        }
        save();
        // Only a merge can exceed the highest level. With currentLevel 3, merging two level 3
        // dragons gives 4, so levelUp(4) runs.
        if (slots[to] > currentLevel) {
            levelUp(slots[to]);
        }
        // Guide listeners hear of the drop after the save and any level change.
        fireGuide(to, result);
    }

    /**
     * Sells the dragon in slot back for its price.
     */
    public void recycle(int slot) {
        int level = slots[slot];
        if (level == 0) {
            return;
        }
        slots[slot] = 0;
        // The refund equals the level's buying price.
        changeCoins(getLevelInfo(level).getPrice());
        save();
        fireGuide(slot, 6);
    }

    private void levelUp(int level) {
        int old = currentLevel;
        currentLevel = level;
        // Saved again because drop() saved before currentLevel changed.
        save();
        for (LevelListener listener : new ArrayList<>(levelListeners)) {
            listener.onLevelChanged(old, level);
        }
        TaskRequest request = new TaskRequest();
        // The id is the new level, so getTaskRequest(level) finds the promotion; task listeners
        // get type 2.
        request.setId(level);
        request.level = level;
        tasks.put(request.getId(), request);
        for (TaskListener listener : new ArrayList<>(taskListeners)) {
            listener.onTaskEvent(request.getId(), 2);
        }
    }

    private void fireGuide(int slot, int result) {
        for (GuideListener listener : new ArrayList<>(guideListeners)) {
            listener.onGuideEvent(slot, result);
        }
    }

    public TaskRequest getTaskRequest(int id) {
        return tasks.get(id);
    }

    public List<TaskRequest> getTaskQueue() {
        return taskQueue;
    }

    /**
     * Queues the request while fewer than max are queued.
     */
    public void addTask(TaskRequest request, List<TaskRequest> queue, int max) {
        // max counts entries of the given queue. When the queue is full, the request is neither
        // stored nor announced.
        if (queue.size() < max) {
            queue.add(request);
            tasks.put(request.getId(), request);
            for (TaskListener listener : new ArrayList<>(taskListeners)) {
                listener.onTaskRequest(request);
            }
        }
    }

    public String getTaobaoList() {
        return AppUrls.PAGE_URL + "taobao";
    }

    public void addListener(GuideListener listener) {
        guideListeners.add(listener);
    }

    public void removeListener(GuideListener listener) {
        guideListeners.remove(listener);
    }

    /**
     * The listener gets the current balance at once and again on every change.
     */
    public void addListener(BalanceListener listener) {
        balanceListeners.add(listener);
        // Called at once with a change of 0 so the listener can show the balance without waiting
        // for a change.
        listener.onBalanceChanged(coins, 0);
    }

    public void removeListener(BalanceListener listener) {
        balanceListeners.remove(listener);
    }

    public void addListener(LevelListener listener) {
        levelListeners.add(listener);
    }

    public void removeListener(LevelListener listener) {
        levelListeners.remove(listener);
    }

    public void addListener(TaskListener listener) {
        taskListeners.add(listener);
    }

    public void removeListener(TaskListener listener) {
        taskListeners.remove(listener);
    }
}
