/*
 * Shows a form where the user submits an email and a received confirmation code to the server.
 * onCreateView inflates and binds the fields, onViewCreated prefills the email from the "email"
 * argument, and onResume sets up an action bar with an up button. confirm validates the annotated
 * fields, hides the keyboard and sends both values through HttpManager.confirmUser, with this
 * fragment as the HttpNotification callback. A User reply returns the email to the hosting
 * activity as RESULT_OK and finishes it, while a failure shows an error message.
 */
package it.seltador.mobile.android.utente.app.fragments.search.verifier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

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

import java.util.HashMap;

import org.apache.http.HttpStatus;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class PhoneConfirmFragment extends BaseFragment implements HttpNotification {

    // PROPERTIES
    @InjectView(R.id.email)
    @NotEmpty(messageId = R.string.required, order = 1)
    @RegExp(messageId = R.string.valid_email, order = 2, value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")
    protected EditText emailEditText;

    /**
     * Must be non-empty for confirm() to send anything. Its order of 3 follows the email field's
     * not-empty (1) and pattern (2) rules.
     */
    @InjectView(R.id.confirmCode)
    @NotEmpty(messageId = R.string.required, order = 3)
    protected EditText confirmEditText;

    // INIT
    public PhoneConfirmFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent leaves the view unattached, and the fragment framework
        // attaches the returned view itself.
        View v = inflater.inflate(R.layout.fragment_number_confirm, null);

        // Must run before onViewCreated and confirm, which read emailEditText and confirmEditText;
        // without it both stay null.
        ButterKnife.inject(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The argument bundle is optional. With no bundle or no "email" key, the field keeps its
        // layout text.
        Bundle arguments = getArguments();
        String email = null;
        if (arguments != null) {
            email = arguments.getString("email");
        }
        if (email != null) {
            emailEditText.setText(email);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and up button come back whenever this fragment
        // returns to the foreground.
        configActionbar();
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    // NAV
    // -------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up pops this fragment off the host's stack rather than finishing the activity.
                // The cast requires the host to be a BaseActivity.
                BaseActivity app = (BaseActivity) getActivity();
                app.stack.pop(true);
                break;
        }

        // Every item, home included, still reaches the superclass, whose return value is what the
        // caller sees.
        return super.onOptionsItemSelected(item);
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    // ACTIONS
    // -------------------------------------------------------------------------------------------------------------------------------------
    @OnClick(R.id.confirmButton)
    public void confirm() {
        // Runs the annotation rules on the email and code fields. On failure the callback shows
        // error popups and no request is made.
        boolean isValid = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity()));
        if (isValid) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Toggles the soft keyboard, which is normally open after typing, before the request
            // starts.
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

            HashMap<String, String> params = new HashMap<String, String>();
            params.put("email", emailEditText.getText().toString());
            params.put("code", confirmEditText.getText().toString());
            // The result arrives later in onSuccess or onFail on this fragment.
            HttpManager.confirmUser(getActivity(), this, params);
        }
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    // CALLBACKS
    // -------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onSuccess(Object data) {
        // Only a User payload is treated as a confirmation; any other payload type is ignored
        // without a message.
        if (data instanceof User) {

            Toast toast = Toast.makeText(getActivity(), getString(R.string.code_confirmed), Toast.LENGTH_LONG);
            toast.show();

            BaseActivity app = (BaseActivity) getActivity();

            Intent intent = new Intent();
            // Returns the confirmed email to the activity's caller under the same "email" key used
            // for the incoming argument.
            intent.putExtra("email", emailEditText.getText().toString());

            app.setResult(Activity.RESULT_OK, intent);
            // Finishing the host closes this fragment too, so the user sees only the toast
            // afterwards.
            app.finish();
        }
    }

    @Override
    public void onFail(ErrorData errorData) {
        String message = errorData.getFriendlyDescription();
        // A 404 is shown as the wrong-email-or-code text instead of the server's description.
        // isAdded keeps getActivity() from being used after detach, and in that case the server's
        // text is kept.
        if (errorData.getCode() == HttpStatus.SC_NOT_FOUND) {
            if (isAdded())
                message = getActivity().getResources().getString(R.string.wrong_email_or_code);
        }
        MessageHelper.errorMessage(getActivity(), message);
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    // PRIVATE
    // -------------------------------------------------------------------------------------------------------------------------------------
    private void configActionbar() {
        // Required for onOptionsItemSelected to receive the up button enabled below.
        setHasOptionsMenu(true);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.confirm_code));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

}
