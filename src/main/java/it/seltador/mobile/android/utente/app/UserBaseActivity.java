package it.seltador.mobile.android.utente.app;

import org.calderel.mobile.android.utils.app.BaseActivity;

/**
 * Base of the app's own activities.
 */
public abstract class UserBaseActivity extends BaseActivity {
}
