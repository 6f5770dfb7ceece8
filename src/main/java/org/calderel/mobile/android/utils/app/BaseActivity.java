/*
 * Base activity that prepares the window's progress features, builds a FragmentHelper stack over
 * R.id.container, can report a screen view to GAAnalytics, and hands back presses to
 * ActivityHelper. The stack is created in onCreate, and onSaveInstanceState later writes its
 * state. The analytics flag is read only at the end of onCreate, so setSendDataToGoogle(true) must
 * be called before then. onStop cancels the Ion requests tied to this activity.
 */
package org.calderel.mobile.android.utils.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.koushikdutta.ion.Ion;

import it.seltador.mobile.android.common.analytics.GAAnalytics;

import org.calderel.mobile.android.utils.R;
import org.calderel.mobile.android.utils.app.helper.ActivityHelper;
import org.calderel.mobile.android.utils.app.helper.FragmentHelper;

public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity {

    public FragmentHelper stack;
    private static final String TAG = BaseActivity.class.getName();
    protected Bundle _mSavedInstanceState = null;

    /**
     * The constructor resets this to false, and only sendDataToGA reads it.
     */
    private Boolean sendDataToGoogle = false;

    public BaseActivity() {
        setSendDataToGoogle(false);
    }

    // Life Cycle Method
    // ------------------------------------------------------------------------

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        getWindow().setFeatureInt(
                Window.FEATURE_PROGRESS,
                Window.PROGRESS_VISIBILITY_ON);

        // Window features must be requested before any content view is set, so this stays ahead of
        // super.onCreate and of any setContentView call in a subclass.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        super.onCreate(savedInstanceState);
        initStack(savedInstanceState);
        // Both progress indicators requested above start out hidden.
        setSupportProgressBarIndeterminateVisibility(false);
        setSupportProgressBarVisibility(false);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setTitle(R.string.app_name);

        sendDataToGA();

    }

    public void setSendDataToGoogle(boolean send) {
        this.sendDataToGoogle = send;
    }

    private void sendDataToGA() {
        if (this.sendDataToGoogle) {
            Class<?> enclosingClass = this.getClass().getEnclosingClass();
            String activityViewName;
            // The screen name is the text after the last dot, e.g. "org.x.MainActivity" gives
            // "MainActivity". For a nested class, the enclosing class's name is cut at the offset
            // found in this class's own name.
            if (enclosingClass != null) {
                activityViewName = enclosingClass.getName().substring(this.getClass().getName().lastIndexOf(".") + 1);
            } else {
                activityViewName = this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1);
            }
            if (activityViewName != "") {
                GAAnalytics.trackScreenView(activityViewName);
            }
        }
    }

    private void initStack(final Bundle _savedInstanceState) {
        stack = FragmentHelper.forContainer(this, R.id.container, new FragmentHelper.Callback() {
            @Override
            public void onStackChanged(int depth, Fragment currentFragment) {
            }
        });

        // Kept so subclasses can read the restored state after onCreate; it is null on a fresh
        // start.
        _mSavedInstanceState = _savedInstanceState;

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The stack state goes into the same bundle that the framework saves.
        stack.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Ion.getDefault(this).cancelAll(this);
    }

    @Override
    public void onBackPressed() {
        ActivityHelper.overrideOnBackPressed(this);
    }
}
