/*
 * Reports a property with no matching field that is not marked as ignorable, listing the known
 * properties through the parent class.
 */
package app.mapping.errors;

import parser.Platform;

import java.util.Collection;

public class UnrecognizedFieldException extends KnownPropertiesException {
    public UnrecognizedFieldException(Platform platform, String message, parser.TypeInfo typeInfo, Class beanType, String propertyName, Collection knownProperties) {
        super(platform, message, typeInfo, beanType, propertyName, knownProperties);
    }

    /**
     * Takes the bean type from source itself when it is a Class, otherwise from its runtime class,
     * so a null source throws NullPointerException; the message names the property and class, and
     * the property is prepended to the exception's path.
     */
    public static UnrecognizedFieldException ofUnrecognizedField(Platform platform, Object source, String propertyName, Collection knownProperties) {
        Class beanType;
        if ((source instanceof Class)) {
            beanType = ((Class) source);
        } else {
            beanType = source.getClass();
        }
        UnrecognizedFieldException exception = new UnrecognizedFieldException(platform, String.format("Unrecognized field \"%s\" (class %s), not marked as ignorable", propertyName, beanType.getName()), platform.getTypeInfo(), beanType, propertyName, knownProperties);
        exception.prependPath(source, propertyName);
        return exception;
    }
}
