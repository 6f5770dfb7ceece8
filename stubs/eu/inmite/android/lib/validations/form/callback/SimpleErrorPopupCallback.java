package eu.inmite.android.lib.validations.form.callback;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import eu.inmite.android.lib.validations.form.iface.IValidationCallback;

/**
 * Replacement for the komensky form validation popup callback: shows the message of the first
 * failing field as that field's error (a toast for views that are not text) and focuses it.
 */
public class SimpleErrorPopupCallback implements IValidationCallback {

    private final Context context;

    public SimpleErrorPopupCallback(Context context) {
        this.context = context;
    }

    @Override
    public void validationComplete(boolean result, View failedView, int messageId) {
        if (result) {
            return;
        }
        String message = context.getString(messageId);
        if (failedView instanceof TextView) {
            ((TextView) failedView).setError(message);
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
        failedView.requestFocus();
    }
}
