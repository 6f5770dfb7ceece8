package eu.inmite.android.lib.validations.form.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import eu.inmite.android.lib.validations.form.iface.ICondition;

/**
 * Replacement for the komensky form validation annotation: the other rules of the field are
 * checked only when the condition holds for the value of the view with id viewId.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Condition {
    Class<? extends ICondition<?>> value();

    int viewId();
}
