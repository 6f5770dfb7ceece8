package eu.inmite.android.lib.validations.form.iface;

/**
 * Replacement for the komensky form validation condition: decides from a view's value whether a
 * field's rules apply. Made through its no-argument constructor.
 */
public interface ICondition<T> {
    boolean evaluate(T value);
}
