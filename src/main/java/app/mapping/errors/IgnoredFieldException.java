/*
 * Reports a property that was met but is set as ignored, with the mapper configured not to allow
 * it; the known properties are listed through the parent class.
 */
package app.mapping.errors;

import parser.Platform;

import java.util.Collection;

public class IgnoredFieldException extends KnownPropertiesException {
    public IgnoredFieldException(Platform platform, String message, parser.TypeInfo typeInfo, Class beanType, String propertyName, Collection knownProperties) {
        super(platform, message, typeInfo, beanType, propertyName, knownProperties);
    }

    /**
     * Takes the bean type from source itself when it is a Class, otherwise from its runtime class,
     * so a null source throws NullPointerException; the message names the property and class, and
     * the property is prepended to the exception's path.
     */
    public static IgnoredFieldException ofIgnoredField(Platform platform, Object source, String propertyName, Collection knownProperties) {
        Class beanType;
        if ((source instanceof Class)) {
            beanType = ((Class) source);
        } else {
            beanType = source.getClass();
        }
        IgnoredFieldException exception = new IgnoredFieldException(platform, String.format("Ignored field \"%s\" (class %s) encountered; mapper configured not to allow this", propertyName, beanType.getName()), platform.getTypeInfo(), beanType, propertyName, knownProperties);
        exception.prependPath(source, propertyName);
        return exception;
    }
}
