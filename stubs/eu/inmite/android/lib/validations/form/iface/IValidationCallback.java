package eu.inmite.android.lib.validations.form.iface;

import android.view.View;

/**
 * Replacement for the komensky form validation callback: told once per validation, with the first
 * failing view and the string resource of its message (null and 0 when every rule passed).
 */
public interface IValidationCallback {
    void validationComplete(boolean result, View failedView, int messageId);
}
