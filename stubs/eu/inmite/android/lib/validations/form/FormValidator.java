/*
 * Only NotEmpty, RegExp, MinLength and MaxLength fields are read as rules here, so other rule
 * annotations of the komensky library, such as MinValue, are passed over without being checked.
 */
package eu.inmite.android.lib.validations.form;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import eu.inmite.android.lib.validations.form.annotations.Condition;
import eu.inmite.android.lib.validations.form.annotations.MaxLength;
import eu.inmite.android.lib.validations.form.annotations.MinLength;
import eu.inmite.android.lib.validations.form.annotations.NotEmpty;
import eu.inmite.android.lib.validations.form.annotations.RegExp;
import eu.inmite.android.lib.validations.form.iface.ICondition;
import eu.inmite.android.lib.validations.form.iface.IFieldAdapter;
import eu.inmite.android.lib.validations.form.iface.IValidationCallback;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement for the komensky form validator (not served by any registry): checks the annotated
 * view fields of a fragment (@NotEmpty, @RegExp, @MinLength, @MaxLength, gated by @Condition) in
 * the order of their rules and stops at the first rule that fails.
 */
public final class FormValidator {

    private static final Map<Class<? extends View>, Class<? extends IFieldAdapter<? extends View, ?>>> ADAPTERS = new LinkedHashMap<>();

    private FormValidator() {
    }

    public static void registerViewAdapter(Class<? extends View> viewClass, Class<? extends IFieldAdapter<? extends View, ?>> adapterClass) {
        ADAPTERS.put(viewClass, adapterClass);
    }

    /**
     * True when every rule passes. The callback hears the first failing view and its message.
     */
    public static boolean validate(Fragment target, IValidationCallback callback) {
        for (Rule rule : rulesOf(target)) {
            View view = rule.view(target);
            // A field that was never bound has nothing on screen to check.
            if (view == null) {
                continue;
            }
            Condition condition = rule.field.getAnnotation(Condition.class);
            if (condition != null && !holds(condition, target.getView().findViewById(condition.viewId()))) {
                continue;
            }
            if (!passes(rule.annotation, valueOf(view, rule.annotation))) {
                callback.validationComplete(false, view, attribute(rule.annotation, "messageId"));
                return false;
            }
        }
        callback.validationComplete(true, null, 0);
        return true;
    }

    private static List<Rule> rulesOf(Fragment target) {
        List<Rule> rules = new ArrayList<>();
        for (Class<?> type = target.getClass(); type != Fragment.class && type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                for (Annotation annotation : field.getAnnotations()) {
                    if (annotation instanceof NotEmpty || annotation instanceof RegExp
                            || annotation instanceof MinLength || annotation instanceof MaxLength) {
                        rules.add(new Rule(field, annotation));
                    }
                }
            }
        }
        Collections.sort(rules, new Comparator<Rule>() {
            @Override
            public int compare(Rule a, Rule b) {
                return Integer.compare(attribute(a.annotation, "order"), attribute(b.annotation, "order"));
            }
        });
        return rules;
    }

    @SuppressWarnings("unchecked")
    private static boolean holds(Condition condition, View view) {
        try {
            ICondition<Object> check = (ICondition<Object>) condition.value().getDeclaredConstructor().newInstance();
            return check.evaluate(valueOf(view, condition));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create condition " + condition.value().getName(), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Object valueOf(View view, Annotation annotation) {
        for (Map.Entry<Class<? extends View>, Class<? extends IFieldAdapter<? extends View, ?>>> entry : ADAPTERS.entrySet()) {
            if (entry.getKey().isInstance(view)) {
                try {
                    IFieldAdapter<View, ?> adapter = (IFieldAdapter<View, ?>) entry.getValue().getDeclaredConstructor().newInstance();
                    return adapter.getFieldValue(annotation, view);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create adapter " + entry.getValue().getName(), e);
                }
            }
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        throw new IllegalArgumentException("No field adapter registered for " + view.getClass().getName());
    }

    private static boolean passes(Annotation annotation, Object value) {
        String text = value == null ? "" : value.toString();
        if (annotation instanceof NotEmpty) {
            return text.trim().length() > 0;
        } else if (annotation instanceof RegExp) {
            return text.matches(((RegExp) annotation).value());
        } else if (annotation instanceof MinLength) {
            return text.length() >= ((MinLength) annotation).value();
        }
        return text.length() <= ((MaxLength) annotation).value();
    }

    /**
     * The int attribute ("order" or "messageId") that every rule annotation has.
     */
    private static int attribute(Annotation annotation, String name) {
        try {
            return (Integer) annotation.annotationType().getMethod(name).invoke(annotation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No " + name + " on " + annotation, e);
        }
    }

    private static final class Rule {
        final Field field;
        final Annotation annotation;

        Rule(Field field, Annotation annotation) {
            this.field = field;
            this.annotation = annotation;
        }

        View view(Fragment target) {
            try {
                field.setAccessible(true);
                return (View) field.get(target);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException("Cannot read field " + field.getName(), e);
            }
        }
    }
}
