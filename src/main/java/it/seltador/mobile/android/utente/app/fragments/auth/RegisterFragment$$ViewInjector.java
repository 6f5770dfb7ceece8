/*
 * Binds the register form's views and buttons into a RegisterFragment. Each text field is looked
 * up in the inflated view and cast into its field, and the two buttons get click listeners that
 * call register and confirmCode. inject must run before the fragment touches those fields, and
 * reset clears them again.
 */
package it.seltador.mobile.android.utente.app.fragments.auth;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.seltador.mobile.android.utente.R;

public class RegisterFragment$$ViewInjector<T extends it.seltador.mobile.android.utente.app.fragments.auth.RegisterFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the layout lacks the id,
    // so a layout change shows up at inject time.
    view = finder.findRequiredView(source, R.id.firstname, "field 'firstNameEditText'");
    target.firstNameEditText = finder.castView(view, R.id.firstname, "field 'firstNameEditText'");
    view = finder.findRequiredView(source, R.id.lastname, "field 'lastNameEditText'");
    target.lastNameEditText = finder.castView(view, R.id.lastname, "field 'lastNameEditText'");
    view = finder.findRequiredView(source, R.id.email, "field 'emailEditText'");
    target.emailEditText = finder.castView(view, R.id.email, "field 'emailEditText'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordEditText'");
    target.passwordEditText = finder.castView(view, R.id.password, "field 'passwordEditText'");
    view = finder.findRequiredView(source, R.id.registerPolicy, "field 'registerPolicy'");
    target.registerPolicy = finder.castView(view, R.id.registerPolicy, "field 'registerPolicy'");
    view = finder.findRequiredView(source, R.id.registerButton, "method 'register'");
    // The debouncing listener drops clicks that come in quick succession, so a double tap does not
    // start two registrations.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.register();
        }
      });
    view = finder.findRequiredView(source, R.id.confirmButton, "method 'confirmCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(android.view.View p0) {
          target.confirmCode();
        }
      });
  }

  /**
   * Only the stored fields are nulled; the click listeners stay attached to the buttons.
   */
  @Override public void reset(T target) {
    target.firstNameEditText = null;
    target.lastNameEditText = null;
    target.emailEditText = null;
    target.passwordEditText = null;
    target.registerPolicy = null;
  }
}
