/*
 * Memberless interface that BaseActivity implements; it declares no methods.
 */
package org.calderel.mobile.android.utils.app;

public interface IBaseActivity {
}
