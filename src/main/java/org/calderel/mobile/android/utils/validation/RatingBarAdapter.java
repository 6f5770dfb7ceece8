/*
 * Maps an unrated bar (0 stars) to null so the validator sees no value; any rating above zero
 * passes through as a Float.
 */
package org.calderel.mobile.android.utils.validation;

import android.widget.RatingBar;

import eu.inmite.android.lib.validations.form.iface.IFieldAdapter;

import java.lang.annotation.Annotation;

/**
 * Lets the form validator read a RatingBar: its value is the rating in stars, or null when no
 * star is set.
 */
public class RatingBarAdapter implements IFieldAdapter<RatingBar, Float>
{
	@Override
	public Float getFieldValue(Annotation annotation, RatingBar fieldView) {
		return fieldView.getRating() > 0 ? fieldView.getRating() : null;
	}
}
