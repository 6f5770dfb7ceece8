/*
 * Wires the reset screen's views into the fragment: inject stores the email field on the target
 * and hooks the send button to resetPassword, and reset drops the stored field once the view is
 * gone.
 */
package it.seltador.mobile.android.utente.app.fragments.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

/**
 * Binds PasswordResetFragment's email field and send button, as butterknife's processor would.
 */
public class PasswordResetFragment$$ViewInjector<T extends PasswordResetFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the binding in that failure.
        view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
        target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");

        view = finder.findRequiredView(source, R.id.passwordResetButton, "method 'resetPassword'");
        // The debouncing listener ignores a further click until the current one is handled, so a
        // quick double tap calls resetPassword once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.resetPassword();
            }
        });
    }

    @Override
    public void reset(T target) {
        target.emailEditText = null;
    }
}
