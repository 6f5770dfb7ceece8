/*
 * Reads an EditText's current text with leading and trailing whitespace removed.
 */
package it.seltador.mobile.android.common.helper;

import android.widget.EditText;

public class EditTextHelper {

	public static String getValue(EditText editText) {
		return editText.getText().toString().trim();
	}
}
