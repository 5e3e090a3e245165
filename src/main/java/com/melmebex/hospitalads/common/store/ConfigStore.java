package com.melmebex.hospitalads.common.store;

import android.content.Context;

/**
 * 配置仓：保存应用的 Context
 */
public class ConfigStore {
    /**
     * Eager singleton: the instance exists from class load, but context stays null until init is
     * called.
     */
    private static final ConfigStore INSTANCE = new ConfigStore();

    private Context context;

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces the stored context.
     */
    public void init(Context context) {
        this.context = context;
    }
}
