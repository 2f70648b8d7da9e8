/*
 * Wraps an underlying Throwable as a mapping error about a property, passing the message and cause
 * to the parent and keeping the property. Outside the package and subclasses, instances come only
 * from wrap.
 */
package app.mapping.errors;

import parser.Platform;

import model.ContentTypeSource;
import model.MainMenuSource;

public class WrappedPropertyException extends ContentTypeSource {
    protected final MainMenuSource property;


    protected WrappedPropertyException(Platform platform, String msg, MainMenuSource property, Throwable cause) {
        super(platform, msg, cause);
        this.property = property;
    }

    public static WrappedPropertyException wrap(Platform platform, String msg, MainMenuSource property, Throwable cause) {
        return new WrappedPropertyException(platform, msg, property, cause);
    }
}
