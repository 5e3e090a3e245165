package android.support.v7.widget;

import android.content.Context;

/** Stand-in for the support library's Toolbar (served only as an AAR): the framework's Toolbar. */
public class Toolbar extends android.widget.Toolbar {
    public Toolbar(Context context) {
        super(context);
    }
}
