/*
 * Keeps preference values in an in-memory map and writes them to the default SharedPreferences on
 * a background thread. Each put stores the value in the map, queues a key/value pair and calls
 * scheduleFlush. scheduleFlush starts a waiting thread only when none is alive; that thread sleeps
 * one second and then drains the whole queue into a single editor, so a burst of writes costs one
 * apply or commit. Getters return the map's value when it has the requested type and otherwise
 * read the preferences. Pairs can also arrive from an Observable through update, which queues them
 * without touching the map. remove and clear write through at once on the calling thread.
 */
package com.melmebex.hospitalads.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Pair;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class AsyncPreferenceStore implements Observer {

    /**
     * 异步写数据到preference
     *
     */

    private LinkedList<Pair<String, Object>> pendingWrites = new LinkedList<>();
    /**
     * Last value put for each key. A flush never empties it; only remove and clear do, so reads
     * keep being served from here after the write has reached the preferences.
     */
    private HashMap<String, Object> cache = new HashMap<>();
    /**
     * Shared store returned by getInstance; reset sets it back to null.
     */
    private static AsyncPreferenceStore instance;
    private SharedPreferences prefs;
    private Context context;
    /**
     * Most recent flush thread; scheduleFlush checks whether it is still alive before starting
     * another.
     */
    private Thread flushThread;
    /**
     * Resolved once when the class loads; null when Editor has no apply method, in which case
     * commitEditor uses commit.
     */
    private static final Method applyMethod = lookupApplyMethod();

    private AsyncPreferenceStore(Context context) {
        synchronized (this) {
            // Only the application context is kept, so the shared store does not hold on to the
            // caller's context.
            this.context = context.getApplicationContext();
            if (prefs == null) {
                prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
            }
        }
    }

    /**
     * Builds the store on the first call; later calls ignore their context argument and return the
     * same object.
     */
    public static AsyncPreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new AsyncPreferenceStore(context);
        }
        return instance;
    }

    private static Method lookupApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException noSuchMethod) {
            return null;
        }
    }

    // use apply() when available, otherwise fall back to commit()
    public static void commitEditor(SharedPreferences.Editor editor) {
        // apply writes asynchronously. If invoking it fails with either reflection exception,
        // control falls through to the synchronous commit.
        if (applyMethod != null) {
            try {
                applyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException ignore) {
            } catch (IllegalAccessException ignore) {
            }
        }
        editor.commit();
    }

    /**
     * The next getInstance call builds a fresh store. This instance keeps working, and its queued
     * writes are still flushed.
     */
    public void reset() {
        instance = null;
    }

    private boolean isReleased() {
        return prefs == null;
    }

    //////////////
    /////The method below is all about writing key value to sp
    //////////////

    @Override
    public void update(Observable observable, Object data) {

        // Only Pair payloads are queued and other notifications are ignored. The pair goes to the
        // queue but not to the cache, so getters keep returning the cached or stored value until
        // the flush has run.
        if (data instanceof Pair) {
            synchronized (pendingWrites) {
                if (data != null) {
                    Pair pair = (Pair) data;
                    pendingWrites.add(pair);
                }
            }
            scheduleFlush();
        }
    }

    /**
     * Schedule a write of pending values to SharedPreferences
     */
    private void scheduleFlush() {
        // if there is already a flusher thread, don't start a new one
        if (flushThread != null && flushThread.isAlive()) {
            // A thread that is still alive drains the queue when it wakes, so this write is picked
            // up with the others.
            return;
        }

        // No pending flush thread, schedule one now
        flushThread = new Thread() {
            @Override
            public void run() {
                try {
                    // The one-second wait gathers writes made meanwhile. For example, putInt("a",
                    // 1) and then putInt("a", 2) 200 ms later are both written in order by one
                    // commit, and "a" ends as 2.
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                flushPending();
            }
        };
        flushThread.setPriority(Thread.MAX_PRIORITY);
        flushThread.start();

    }

    /**
     * Starts a thread that drains the queue at once, without the delay and whatever thread is
     * already waiting. Both threads drain under the queue's lock, so each queued pair is taken by
     * only one of them.
     */
    public void flushNow() {
        flushThread = new Thread() {
            @Override
            public void run() {
                flushPending();
            }
        };
        flushThread.setPriority(Thread.MAX_PRIORITY);
        flushThread.start();
    }

    private void flushPending() {
        // Flush any writes out to SharedPreferences
        SharedPreferences.Editor editor = prefs.edit();
        synchronized (pendingWrites) {
            while (!pendingWrites.isEmpty()) {
                try {
                    Pair pair = pendingWrites.remove();
                    // The key must be a String. Any exception from one pair, such as a failed cast
                    // of a pair received through update, is printed and the loop goes on with the
                    // next pair.
                    String key = (String) pair.first;
                    Object value = pair.second;
                    // A null value is stored as a null string. Values of any type other than the
                    // five handled here are dropped without a write.
                    if (value == null) {
                        editor.putString(key, null);
                    } else if (value instanceof String) {
                        editor.putString(key, (String) value);
                    } else if (value instanceof Integer) {
                        editor.putInt(key, (Integer) value);
                    } else if (value instanceof Long) {
                        editor.putLong(key, (Long) value);
                    } else if (value instanceof Float) {
                        editor.putFloat(key, (Float) value);
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(key, (Boolean) value);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        // One apply or commit covers every pair drained in this pass, and it still runs when the
        // queue was already empty.
        commitEditor(editor);
    }


    //////////////
    // GETTERS and SETTERS
    //////////////

    public String getString(String key, String defVal) {

        // The type check matters because the same key may have been put with another type. In that
        // case the stored preference is read instead of the cached value.
        Object val = cache.get(key);
        if (val != null && val instanceof String) {
            return val.toString();
        } else {
            return prefs.getString(key, defVal);
        }
    }

    public void putString(String key, String val) {
        cache.put(key, val);
        synchronized (pendingWrites) {
            pendingWrites.add(new Pair<String, Object>(key, val));
        }
        scheduleFlush();
    }

    public void putInt(String key, int val) {
        cache.put(key, val);
        synchronized (pendingWrites) {
            pendingWrites.add(new Pair<String, Object>(key, val));
        }
        scheduleFlush();
    }

    public int getInt(String key, int defVal) {
        Object val = cache.get(key);
        if (val != null && val instanceof Integer) {
            return (Integer) val;
        } else {
            return prefs.getInt(key, defVal);
        }
    }

    public void putFloat(String key, float val) {
        cache.put(key, val);
        synchronized (pendingWrites) {
            pendingWrites.add(new Pair<String, Object>(key, val));
        }
        scheduleFlush();
    }

    public float getFloat(String key, float defVal) {
        Object val = cache.get(key);
        if (val != null && val instanceof Float) {
            return (Float) val;
        } else {
            return prefs.getFloat(key, defVal);
        }
    }

    public void putLong(String key, long val) {
        cache.put(key, val);
        synchronized (pendingWrites) {
            pendingWrites.add(new Pair<String, Object>(key, val));
        }
        scheduleFlush();
    }

    public long getLong(String key, long defVal) {
        Object val = cache.get(key);
        if (val != null && val instanceof Long) {
            return (Long) val;
        } else {
            return prefs.getLong(key, defVal);
        }
    }

    public void putBoolean(String key, boolean val) {
        cache.put(key, val);
        synchronized (pendingWrites) {
            pendingWrites.add(new Pair<String, Object>(key, val));
        }
        scheduleFlush();
    }

    public boolean getBoolean(String key, boolean defVal) {
        Object val = cache.get(key);
        if (val != null && val instanceof Boolean) {
            return (Boolean) val;
        } else {
            return prefs.getBoolean(key, defVal);
        }
    }

    public void remove(String key) {
        // The cache entry goes first, so getters fall back to the preferences, where the key is
        // then removed by a synchronous commit.
        cache.remove(key);
        // Every queued write of this key is dropped, so none can bring the key back later.
        synchronized (pendingWrites) {
            for (Iterator<Pair<String, Object>> it = pendingWrites.iterator(); it.hasNext(); ) {
                if (key.equals(it.next().first)) {
                    it.remove();
                }
            }
        }
        prefs.edit().remove(key).commit();
    }

    public void clear(){
        cache.clear();
        // Queued writes are dropped too, so the flush cannot bring cleared values back.
        synchronized (pendingWrites) {
            pendingWrites.clear();
        }
        prefs.edit().clear().commit();
    }

    /**
     * Reads the preferences directly, so values still waiting in the queue are not included.
     */
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }
}
