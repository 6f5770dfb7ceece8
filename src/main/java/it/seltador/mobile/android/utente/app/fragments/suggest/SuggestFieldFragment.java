/*
 * Collects a suggestion form and submits it. The form holds the user's name and email plus another
 * party's name, email, address, phone and message. Validation rules sit as annotations on the
 * bound EditText fields. send runs when the button bound by inject is clicked. It validates the
 * fields, builds a parameter map and hands it to HttpManager.suggestField with this fragment as
 * the HttpNotification callback. onSuccess shows a message and onFail only logs. onResume sets up
 * the action bar, and Up cancels the activity.
 */
package it.seltador.mobile.android.utente.app.fragments.suggest;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.util.Log;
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
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class SuggestFieldFragment extends BaseFragment implements HttpNotification {

    // Widgets
    @NotEmpty(order = 1, messageId = R.string.required)
    @InjectView(R.id.name)
    protected EditText nameEditText;
    @NotEmpty(order = 2, messageId = R.string.required)
    @RegExp(order = 3, value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", messageId = R.string.valid_email)
    @InjectView(R.id.email)
    protected EditText emailEditText;
    @NotEmpty(order = 4, messageId = R.string.required)
    @InjectView(R.id.fieldName)
    protected EditText fieldNameEditText;
    /**
     * The same email rules apply here, checked as orders 5 and 6 after the field name.
     */
    @NotEmpty(order = 5, messageId = R.string.required)
    @RegExp(order = 6, value = "[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", messageId = R.string.valid_email)
    @InjectView(R.id.fieldEmail)
    protected EditText fieldEmailEditText;
    @NotEmpty(order = 7, messageId = R.string.required)
    @InjectView(R.id.fieldAddress)
    protected EditText fieldAddressEditText;
    @NotEmpty(order = 8, messageId = R.string.required)
    @InjectView(R.id.fieldPhone)
    protected EditText fieldPhoneEditText;
    @NotEmpty(order = 9, messageId = R.string.required)
    @InjectView(R.id.fieldMessage)
    protected EditText fieldMessageEditText;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null parent, as in ScreenSlideFragment, so the root's XML layout params are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_suggest_field, null);

        // Binding con Butterknife
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Configurazione MenuBar
        configActionbar();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Only defers to the superclass; all binding already happened in onCreateView.
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up sets RESULT_CANCELED before finishing, so the caller sees no result. The method still
        // returns whatever the superclass returns for that item.
        switch (item.getItemId()) {
            case android.R.id.home:
                Activity activity = getActivity();
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @OnClick(R.id.send)
    protected void send() {
        // FormValidator checks the annotated fields of this fragment in ascending order values,
        // and the popup callback shows the error for a failing field on the activity.
        boolean isValid = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity()));

        if (isValid) {
            // The keys are the request parameter names. The values are the raw text as typed, with
            // no trimming.
            Map<String, String> params = new HashMap<String, String>();
            params.put("user_name", nameEditText.getText().toString());
            params.put("user_email", emailEditText.getText().toString());
            params.put("name", fieldNameEditText.getText().toString());
            params.put("email", fieldEmailEditText.getText().toString());
            params.put("address", fieldAddressEditText.getText().toString());
            params.put("phone", fieldPhoneEditText.getText().toString());
            params.put("message", fieldMessageEditText.getText().toString());

            // The outcome comes back through onSuccess or onFail on this fragment.
            HttpManager.suggestField(getActivity(), this, params);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // On success the form keeps its contents and the activity stays open.
        MessageHelper.infoMessage(getActivity(), getString(R.string.generic_success_message));
    }

    @Override
    public void onFail(ErrorData errorData) {
        // On failure the friendly description is only logged under TAG; the user is shown no
        // message.
        Log.e(TAG, errorData.getFriendlyDescription());
    }


    /**
     * Runs on every resume. setHasOptionsMenu lets the home item reach onOptionsItemSelected.
     */
    private void configActionbar() {

        // Menu options
        setHasOptionsMenu(true);

        // ActionBar customization
        ActionBar actionBar = getActionBar();

        // Titolo
        actionBar.setTitle(getString(R.string.new_suggest_label));

        // Apply
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }
}
