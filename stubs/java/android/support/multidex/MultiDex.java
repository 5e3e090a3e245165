package android.support.multidex;

import android.content.Context;

/** Stand-in for MultiDex (served only as an AAR): this host loads every class, nothing to do. */
public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
