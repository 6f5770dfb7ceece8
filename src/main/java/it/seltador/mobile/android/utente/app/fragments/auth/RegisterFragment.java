/*
 * Collects first name, last name, email and password, checks them through the validation
 * annotations on the fields, and posts them as a registration request with the fragment as the
 * reply callback. A User reply shows a notice and pushes the phone confirmation screen with the
 * returned email; a failure shows the server's friendly description. The confirm button opens the
 * same screen directly, without an email, and the home button closes the activity as cancelled.
 * The view fields are filled by the generated injector in onCreateView, before onViewCreated uses
 * them.
 */
package it.seltador.mobile.android.utente.app.fragments.auth;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import it.seltador.mobile.android.utente.app.fragments.search.verifier.PhoneConfirmFragment;
import it.seltador.mobile.android.utente.app.http.HttpManager;

import java.util.HashMap;

import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class RegisterFragment extends BaseFragment implements HttpNotification {

    /**
     * order sets the sequence in which FormValidator checks the fields: the names first, then
     * email emptiness (3) and format (4), then the password (5).
     */
    @NotEmpty( messageId = R.string.required, order = 1)
    @InjectView(R.id.firstname)
    protected EditText firstNameEditText;

    @NotEmpty( messageId = R.string.required, order = 2)
    @InjectView(R.id.lastname)
    protected EditText lastNameEditText;

    @NotEmpty( messageId = R.string.required, order = 3)
    @RegExp(value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", messageId =  R.string.valid_email, order = 4)
    @InjectView(R.id.email)
    protected EditText emailEditText;

    @NotEmpty( messageId = R.string.required, order = 5)
    @InjectView(R.id.password)
    protected EditText passwordEditText;

    @InjectView(R.id.registerPolicy)
    protected TextView registerPolicy;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_register, null);
        // Must run before onViewCreated, which dereferences registerPolicy and passwordEditText.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerPolicy.setText(Html.fromHtml(getString(R.string.register_privacy)));
        // The typeface is reset first and the masking transformation is set after it, so the field
        // keeps hiding the typed characters while using the default font.
        passwordEditText.setTypeface(Typeface.DEFAULT);
        passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
    }

    @Override
    public void onResume() {
        super.onResume();
        configActionbar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        switch (itemId) {

            // Home cancels the activity's result and finishes it; the call still falls through to
            // the superclass afterwards.
            case android.R.id.home:
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.registerButton)
    public void register () {

        // Returns false if any annotated field fails. The callback then shows a popup with that
        // field's message, and no request is sent.
        boolean valid = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity()));

        if (valid) {

            // Values are sent exactly as typed, with no trimming; the keys are the request
            // parameter names.
            HashMap<String, String> params = new HashMap<>();
            params.put("lastname", lastNameEditText.getText().toString());
            params.put("firstname", firstNameEditText.getText().toString());
            params.put("email", emailEditText.getText().toString());
            params.put("password", passwordEditText.getText().toString());

            // http request
            HttpManager.registerUser(getActivity(), this, params);
        }
    }

    @OnClick(R.id.confirmButton)
    public void confirmCode () {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // No extras are passed here, unlike in onSuccess, so the confirmation screen gets no
        // email.
        baseActivity.stack.push(PhoneConfirmFragment.class, PhoneConfirmFragment.TAG);
        baseActivity.stack.commit();
    }

    @Override
    public void onSuccess(Object o) {

        // Other result types are ignored and the form stays on screen. A reply that arrives after
        // the fragment left its activity is dropped.
        if (o instanceof User && isAdded()) {

            MessageHelper.infoMessage(getActivity(), getString(R.string.email_sent));

            Bundle extras = new Bundle();
            // The email comes from the server's User reply, not from the text field.
            extras.putString("email", ((User)o).getEmail());

            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.stack.push(PhoneConfirmFragment.class, PhoneConfirmFragment.TAG, extras);
            baseActivity.stack.commit();
        }
    }

    @Override
    public void onFail(ErrorData errorData) {
        // isAdded guards against a reply that arrives after detach, when getActivity would return
        // null.
        if (isAdded()) {
            MessageHelper.errorMessage(getActivity(), errorData.getFriendlyDescription());
        }
    }

    private void configActionbar() {

        // Without this the fragment would not receive the home item in onOptionsItemSelected.
        setHasOptionsMenu(true);

        ActionBar actionBar = getActionBar();

        actionBar.setTitle(getString(R.string.register_title));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }
}
