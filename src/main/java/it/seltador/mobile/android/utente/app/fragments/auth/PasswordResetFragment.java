/*
 * Reset-password screen. resetPassword checks the email field against the annotations on it, and
 * only a valid form goes to HttpManager, with this fragment as the callback. The server's answer
 * comes back through onSuccess or onFail. A User answer closes the host with the email attached,
 * while a failure only shows a message and leaves the screen open. View bindings are made in
 * onCreateView and dropped in onDestroyView, and the action bar is set up again on every resume.
 */
package it.seltador.mobile.android.utente.app.fragments.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

/**
 * Asks the server to send password reset instructions to an email. On success the host activity
 * returns RESULT_OK with the email under "email", which LoginFragment puts in its email field.
 */
public class PasswordResetFragment extends BaseFragment implements HttpNotification {

    /**
     * The order values make the empty check run before the pattern, so a blank field shows the
     * required message, not the email one. The pattern wants one to 256 allowed characters, then
     * '@', then a label starting with a letter or digit, then at least one dot-led label, so a
     * domain with no dot fails.
     */
    @NotEmpty(messageId = R.string.required, order = 1)
    @RegExp(value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", messageId = R.string.valid_email, order = 2)
    @InjectView(R.id.email)
    protected EditText emailEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root's layout attributes from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_password_reset, null);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        configActionbar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the binding made in onCreateView, so the fragment keeps no references to views of
        // a destroyed layout.
        ButterKnife.reset(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Up closes the host with RESULT_CANCELED, so the login form keeps its email.
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.passwordResetButton)
    public void resetPassword() {
        // Runs every annotated check and shows the first failure as a popup through the callback;
        // while any check fails, no request is sent.
        boolean valid = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity()));

        if (valid) {
            HttpManager.resetPasswordUser(getActivity(), this, emailEditText.getText().toString());
        }
    }

    @Override
    public void onSuccess(Object o) {
        // An answer of any other type is ignored and the screen stays open.
        if (o instanceof User) {
            MessageHelper.infoMessage(getActivity(), getString(R.string.password_reset_sent));

            Intent intent = new Intent();
            intent.putExtra("email", emailEditText.getText().toString());

            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onFail(ErrorData errorData) {
        MessageHelper.errorMessage(getActivity(), errorData.getFriendlyDescription());
    }

    private void configActionbar() {
        // Without setHasOptionsMenu the Up press would never reach this fragment's
        // onOptionsItemSelected.
        setHasOptionsMenu(true);

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.password_reset_title));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }
}
