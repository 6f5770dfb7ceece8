/*
 * Binds the views of the login layout to the fields of a LoginFragment and connects their clicks
 * to its handler methods. LoginFragment calls inject through ButterKnife.inject while it builds
 * its view, and calls reset through ButterKnife.reset when that view is destroyed. The fields are
 * therefore usable only between those two calls.
 */
package it.seltador.mobile.android.utente.app.fragments.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class LoginFragment$$ViewInjector<T extends LoginFragment> implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;

        // Every lookup is required: ButterKnife's findRequiredView throws if the id is not in the
        // inflated layout. The description string names the field or method in that error message.
        view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
        target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");

        view = finder.findRequiredView(source, R.id.password, "field 'passwordEditText'");
        target.passwordEditText = finder.castView(view, R.id.password, "field 'passwordEditText'");

        view = finder.findRequiredView(source, R.id.facebookLoginButton, "field 'facebookLoginButton' and method 'facebookLogin'");
        target.facebookLoginButton = finder.castView(view, R.id.facebookLoginButton, "field 'facebookLoginButton'");
        // A DebouncingOnClickListener ignores clicks that arrive right after one it has handled,
        // so a double tap starts only one Facebook login.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.facebookLogin();
            }
        });

        view = finder.findRequiredView(source, R.id.googleLoginButton, "field 'googleLoginButton' and method 'googleLogin'");
        target.googleLoginButton = finder.castView(view, R.id.googleLoginButton, "field 'googleLoginButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.googleLogin();
            }
        });

        // This view is both stored and clickable, so it gets a field assignment and a listener.
        // The fragment may hide it in onCreateView, after this binding has run.
        view = finder.findRequiredView(source, R.id.subscription, "field 'subscriptionText' and method 'showSubscriptionSlides'");
        target.subscriptionText = finder.castView(view, R.id.subscription, "field 'subscriptionText'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showSubscriptionSlides();
            }
        });

        view = finder.findRequiredView(source, R.id.powered_by, "field 'poweredBy' and method 'gotoappAction'");
        target.poweredBy = finder.castView(view, R.id.powered_by, "field 'poweredBy'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoappAction();
            }
        });

        // The register, password reset and login buttons only get listeners and are not stored in
        // fields. For that reason reset has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.registerButton, "method 'register'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.register();
            }
        });
        view = finder.findRequiredView(source, R.id.passwordReset, "method 'resetPassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.resetPassword();
            }
        });
        view = finder.findRequiredView(source, R.id.loginButton, "method 'login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.login();
            }
        });
    }

    @Override
    public void reset(T target) {
        // Nulling the fields drops the references to the destroyed view hierarchy. Code that reads
        // these fields after reset finds null until the next inject.
        target.emailEditText = null;
        target.passwordEditText = null;
        target.facebookLoginButton = null;
        target.googleLoginButton = null;
        target.subscriptionText = null;
        target.poweredBy = null;
    }
}
