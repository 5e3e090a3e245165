package me.yokeyword.fragmentation;

import android.app.ActionBar;
import android.app.Activity;
import android.widget.Toolbar;

/** Stand-in for Fragmentation's SupportActivity (not served), on the framework's Activity. */
public class SupportActivity extends Activity {

    public void onBackPressedSupport() {
        onBackPressed();
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
