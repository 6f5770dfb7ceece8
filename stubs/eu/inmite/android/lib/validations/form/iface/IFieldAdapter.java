package eu.inmite.android.lib.validations.form.iface;

import android.view.View;

import java.lang.annotation.Annotation;

/**
 * Replacement for the komensky form validation field adapter: reads the value of a view type the
 * validator does not know (TextViews are read as their text). Made through its no-argument
 * constructor; the annotation is the rule or condition being checked.
 */
public interface IFieldAdapter<V extends View, T> {
    T getFieldValue(Annotation annotation, V fieldView);
}
