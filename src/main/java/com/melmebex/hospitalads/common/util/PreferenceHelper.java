/*
 * Namespaces keys over the shared AsyncPreferenceStore: each helper puts its prefix and an
 * underscore before every key and forwards the call. Every helper, whatever its prefix, uses the
 * same store object, so clear and getAll act on all keys and not only on this helper's.
 */
package com.melmebex.hospitalads.common.util;

import android.content.Context;

import java.util.Map;

public class PreferenceHelper {

    public static final String TIME_KEY ="TIME";
    public static final String VERSION_KEY ="DEVICE_VERSION";
    public static final String URL_KEY ="DEVICE_URL";
    public static final String NAME_KEY ="DEVICE_NAME";


    private AsyncPreferenceStore store;

    public String prefix;

    public PreferenceHelper(Context context, String prefix) {
        this.prefix = prefix;
        // getInstance returns the existing store after its first call, so every helper shares one
        // cache and one write queue.
        this.store = AsyncPreferenceStore.getInstance(context.getApplicationContext());
    }

    public static PreferenceHelper getDefault(Context context) {
        return new PreferenceHelper(context, "Default_SP");
    }

    public static PreferenceHelper get(Context context, String name) {
        return new PreferenceHelper(context, name);
    }

    private String prefixedKey(String key) {
        // For example, prefix "Default_SP" and key TIME_KEY give "Default_SP_TIME".
        return this.prefix + "_" + key;
    }

    public String getString(String key, String defVal) {
        return store.getString(prefixedKey(key), defVal);
    }

    public void putString(String key, String val) {
        store.putString(prefixedKey(key), val);
    }

    public void putInt(String key, int val) {
        store.putInt(prefixedKey(key), val);
    }

    public int getInt(String key, int defVal) {
        return store.getInt(prefixedKey(key), defVal);
    }

    public void putLong(String key, long val) {
        store.putLong(prefixedKey(key), val);
    }

    public long getLong(String key, long defVal) {
        return store.getLong(prefixedKey(key), defVal);
    }

    public void putFloat(String key, float val) {
        this.store.putFloat(prefixedKey(key), val);
    }

    public float getFloat(String key, float defVal) {
        return this.store.getFloat(prefixedKey(key), defVal);
    }


    public void putBoolean(String key, boolean val) {
        store.putBoolean(prefixedKey(key), val);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return store.getBoolean(prefixedKey(key), defVal);
    }

    public void remove(String key) {
        store.remove(prefixedKey(key));
    }

    public void clear() {
        // Removes the keys of every prefix, because the store does not know about prefixes.
        store.clear();
    }

    public Map<String, ?> getAll() {
        // Keys come back in their prefixed form.
        return store.getAll();
    }

}
