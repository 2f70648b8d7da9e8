/*
 * Reports a null value met for a named property, taking the platform from the mapper config.
 */
package app.mapping.errors;

import model.MainMenuSource;
import model.MapperConfig;
import app.model.QualifiedName;

import typeutil.TypeUtil;

public class NullValueException extends PropertyTypeException {
    protected final QualifiedName property;

    protected NullValueException(MapperConfig config, String message, QualifiedName property) {
        super(config.getPlatform(), message);
        this.property = property;
    }

    /**
     * The message describes the name through TypeUtil, with "<UNKNOWN>" as the fallback text; the
     * stored type is replaced by the given type's raw class only when a type is passed.
     */
    public static NullValueException ofNullValue(MapperConfig config, QualifiedName name, MainMenuSource type) {
        String message = String.format("Invalid `null` value encountered for property %s", TypeUtil.describe(name, "<UNKNOWN>"));
        NullValueException exception = new NullValueException(config, message, name);
        if (type != null) {
            exception.withType(type);
        }
        return exception;
    }
}
