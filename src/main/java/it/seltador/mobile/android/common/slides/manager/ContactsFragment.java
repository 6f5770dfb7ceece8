/*
 * Contact form screen that collects name, email, phone, facility and city and sends them as one
 * request. The fields are looked up in onCreateView, before onViewCreated wires the send button to
 * them. sendRequest validates the form and, only if it passes, calls BaseHttpManager.contactUs
 * with this fragment as the callback. That call ends in onSuccess or onFail. On success, as with
 * the Up button, the fragment is popped off the hosting BaseActivity's stack, returning to the
 * previous screen.
 */
package it.seltador.mobile.android.common.slides.manager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import eu.inmite.android.lib.validations.form.FormValidator;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import it.seltador.mobile.android.common.helper.EditTextHelper;
import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.BaseHttpManager;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.http.dto.contactus.ContactusData;

import java.util.HashMap;

import org.calderel.mobile.android.utils.R;
import org.calderel.mobile.android.utils.app.BaseActivity;
import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class ContactsFragment extends BaseFragment implements HttpNotification {
    protected EditText cityEditText;
    protected EditText facilityEditText;
    protected EditText phoneEditText;
    protected EditText emailEditText;
    protected EditText nameEditText;
    protected Button sendRequest;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, and injectViews must run here because the button
        // listener set in onViewCreated dereferences sendRequest.
        View view = inflater.inflate(R.layout.fragment_contacts, null);
        injectViews(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case android.R.id.home:
                BaseActivity activity = (BaseActivity) getActivity();
                // Up goes back one step on the activity's own fragment stack rather than closing
                // the activity.
                activity.stack.pop(true);
                ret = true;
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and Up button come back after another screen has
        // changed the action bar.
        configActionbar();
    }

    protected void sendRequest() {
        // Validation runs on this fragment and shows error popups on failing fields; when it fails
        // nothing is sent.
        boolean validFields = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity()));
        if (validFields) {
            // The map keys are the parameter names passed to contactUs; each value is the current
            // text of its field.
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("name", EditTextHelper.getValue(nameEditText));
            params.put("email", EditTextHelper.getValue(emailEditText));
            params.put("phone", EditTextHelper.getValue(phoneEditText));
            params.put("facility", EditTextHelper.getValue(facilityEditText));
            params.put("city", EditTextHelper.getValue(cityEditText));

            BaseHttpManager.contactUs(getActivity(), this, params);
        }
    }

    @Override
    public void onSuccess(Object data) {
        // Results of any other type are ignored, leaving the form open.
        if (data instanceof ContactusData) {
            MessageHelper.infoMessage(getActivity(), getString(R.string.generic_success_message));
            BaseActivity activity = (BaseActivity) getActivity();
            activity.stack.pop(true);
        }
    }

    @Override
    public void onFail(ErrorData errorData) {
        // Shows the error's friendly description and keeps the form open, so the user can send
        // again.
        MessageHelper.errorMessage(getActivity(), errorData.getFriendlyDescription());
    }

    private void configActionbar() {
        // Needed so onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true);

        final ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.contact_us_title));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    private void injectViews(View view) {
        cityEditText = (EditText) view.findViewById(R.id.city);
        facilityEditText = (EditText) view.findViewById(R.id.facility);
        phoneEditText = (EditText) view.findViewById(R.id.phone);
        emailEditText = (EditText) view.findViewById(R.id.email);
        nameEditText = (EditText) view.findViewById(R.id.name);
        sendRequest = (Button) view.findViewById(R.id.sendRequest);
    }
}
