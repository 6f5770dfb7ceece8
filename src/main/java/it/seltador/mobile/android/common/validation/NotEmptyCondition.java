/*
 * Condition that passes only for non-null strings holding something other than whitespace.
 */
package it.seltador.mobile.android.common.validation;

import eu.inmite.android.lib.validations.form.iface.ICondition;

public final class NotEmptyCondition implements ICondition<String> {

	@Override
	public boolean evaluate(String input)  {
		if(input==null || input.trim().equals(""))
			return false;
		return true;
	}

}
