/*
 * Tray-backed preference store behind AppConfig: module "ConfigUrlModel" at version 1, bound to
 * the application context.
 */
package com.melmebex.hospitalads.common;

import android.content.Context;
import android.support.annotation.NonNull;

import net.grandcentrix.tray.TrayPreferences;

public class ConfigPreferences extends TrayPreferences {
    public ConfigPreferences(@NonNull Context context) {
        super(context.getApplicationContext(), "ConfigUrlModel", 1);
    }
}
