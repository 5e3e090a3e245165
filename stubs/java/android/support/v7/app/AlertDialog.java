package android.support.v7.app;

import android.content.Context;

/** Stand-in for the support library's AlertDialog (served only as an AAR): the framework's one. */
public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
