/*
 * Runs a two-step phone check: the user enters a number and asks the server to text a code, then
 * submits the number together with that code. Both buttons validate the form first. Both requests
 * report back through HttpNotification and are told apart by payload type. A User reply means the
 * code was sent, so focus moves to the code field. A ConfirmationData reply with the number
 * confirmed stores that user in SessionManager and finishes the activity with RESULT_OK; otherwise
 * a wrong-code message appears.
 */
package it.seltador.mobile.android.utente.app.fragments.search.verifier;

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
import eu.inmite.android.lib.validations.form.annotations.Condition;
import eu.inmite.android.lib.validations.form.annotations.MaxLength;
import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.callback.SimpleErrorPopupCallback;

import it.seltador.mobile.android.common.helper.MessageHelper;
import it.seltador.mobile.android.common.http.HttpNotification;
import it.seltador.mobile.android.common.http.dto.ErrorData;
import it.seltador.mobile.android.common.model.User;
import it.seltador.mobile.android.common.validation.NotEmptyCondition;
import it.seltador.mobile.android.utente.R;
import it.seltador.mobile.android.utente.app.http.HttpManager;
import it.seltador.mobile.android.utente.app.http.SessionManager;
import it.seltador.mobile.android.utente.app.http.dto.ConfirmationData;

import org.calderel.mobile.android.utils.fragment.BaseFragment;

public class PhoneVerifyFragment extends BaseFragment implements HttpNotification {

    // PROPERTIES
    // -------------------------------------------------------------------------------------------------------------------------------------
    @InjectView(R.id.phoneNum)
    @Condition(value = NotEmptyCondition.class, viewId = R.id.phoneNum)
    @MinLength(value = 8, messageId = R.string.minlen_8, order = 1)
    @MaxLength(value = 11, messageId = R.string.maxlen_11, order = 2)
    protected EditText phoneNum;

    /**
     * Carries no validation annotations, so completeVerify sends the code even when it is empty.
     */
    @InjectView(R.id.verifyCode)
    protected EditText verifyCode;

    // INIT
    // -------------------------------------------------------------------------------------------------------------------------------------
    public PhoneVerifyFragment() {
    }

    /**
     * Inflates without a parent and binds phoneNum and verifyCode, which stay null until this
     * runs.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_verify_phone, null);
        ButterKnife.inject(this, v);

        return v;
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and up button are restored whenever the fragment
        // comes back.
        configActionbar();
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    // NAV
    // -------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Unlike PhoneConfirmFragment, up closes the whole hosting activity, and it sets
                // no result first.
                getActivity().finish();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    // CALLBACKS
    // -------------------------------------------------------------------------------------------------------------------------------------
    @Override
    public void onSuccess(Object data) {

        // The payload type tells which request answered; this branch handles the reply to
        // completeVerify.
        if (data instanceof ConfirmationData) {

            ConfirmationData confirmedUser = (ConfirmationData) data;
            // A successful reply can still report the number as unconfirmed, and that case is
            // shown as a wrong SMS code.
            boolean isConfirmed = confirmedUser.getMobileNumberConfirmed();
            if (isConfirmed) {
                // PhoneVerifyManager.isNumberVerified reads this stored user, so it reports the
                // new state from now on.
                SessionManager.getInstance().setCurrentUser(confirmedUser);

                Activity app = getActivity();
                // RESULT_OK tells the activity's caller that the number is now verified.
                app.setResult(Activity.RESULT_OK);
                app.finish();
            } else {
                MessageHelper.errorMessage(getActivity(), getString(R.string.wrong_sms_code));
            }

        }
        else if (data instanceof User) {
            // A User payload is handled as the reply to startVerify. The user is told to check the
            // SMS, and the cursor moves to the code field.
            MessageHelper.infoMessage(getActivity(), getString(R.string.check_sms_code));
            verifyCode.requestFocus();
        }
    }

    @Override
    public void onFail(ErrorData errorData) {
        // Both requests share this handler, so the message does not say which step failed.
        MessageHelper.errorMessage(getActivity(), errorData.getFriendlyDescription());
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    // ACTIONS
    // -------------------------------------------------------------------------------------------------------------------------------------
    @OnClick(R.id.startVerify)
    public void startVerify() {
        Log.d(TAG, "#startVerify");
        // Of the fields, only phoneNum carries rules. For example, a 7-digit number fails the
        // minimum of 8, and a 12-digit one fails the maximum of 11.
        boolean isValid = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity()));
        if (isValid) {
            String phoneNumber = phoneNum.getText().toString();
            // Sends only the number, asking the server to text a code to it.
            HttpManager.askConfirmationCode(getActivity(), this, phoneNumber);
        }
    }

    @OnClick(R.id.completeVerify)
    public void completeVerify() {
        Log.d(TAG, "#completeVerify");
        // The number is re-validated and sent again with the code, because it may have been edited
        // since the SMS was requested.
        boolean isValid = FormValidator.validate(this, new SimpleErrorPopupCallback(getActivity()));
        if (isValid) {
            String phoneNumber = phoneNum.getText().toString();
            String code = verifyCode.getText().toString();
            HttpManager.confirmationCode(getActivity(), this, phoneNumber, code);
        }
    }

    // -------------------------------------------------------------------------------------------------------------------------------------
    // PRIVATE
    // -------------------------------------------------------------------------------------------------------------------------------------
    private void configActionbar() {
        // Required for onOptionsItemSelected to receive the up button enabled below.
        setHasOptionsMenu(true);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(getString(R.string.phone_not_verified));
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }
}
