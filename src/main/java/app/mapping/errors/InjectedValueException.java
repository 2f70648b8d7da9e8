/*
 * Mapping error about a value injected into a target type; it keeps that value next to the target
 * class that PropertyTypeException stores.
 */
package app.mapping.errors;

import parser.Platform;

public class InjectedValueException extends PropertyTypeException {
    protected final Object injectedValue;

    public InjectedValueException(Platform platform, String message, Object value, Class targetType) {
        super(platform, message, targetType);
        this.injectedValue = value;
    }

    public static InjectedValueException ofInjectedValue(Platform platform, String message, Object value, Class targetType) {
        return new InjectedValueException(platform, message, value, targetType);
    }
}
