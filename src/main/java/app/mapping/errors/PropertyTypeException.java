/*
 * Base mapping error that can record the raw Class a failure concerns. That Class is set from a
 * Class, from a MainMenuSource through TypeUtil, or later through withType; the static factories
 * pick the matching constructor.
 */
package app.mapping.errors;

import parser.Platform;
import parser.TypeInfo;

import model.ContentTypeSource;
import model.MainMenuSource;

import typeutil.TypeUtil;

public class PropertyTypeException extends ContentTypeSource {
    protected Class type;

    /**
     * Delegates to the MainMenuSource constructor with a null source, so type comes from
     * TypeUtil.rawClassOf(null).
     */
    protected PropertyTypeException(Platform platform, String msg) {
        this(platform, msg, (MainMenuSource) null);
    }

    /**
     * Passes the TypeInfo to the parent only, leaving type null.
     */
    protected PropertyTypeException(Platform platform, String msg, TypeInfo typeInfo) {
        super(platform, msg, typeInfo);
    }

    protected PropertyTypeException(Platform platform, String msg, Class type) {
        super(platform, msg);
        this.type = type;
    }

    protected PropertyTypeException(Platform platform, String msg, MainMenuSource source) {
        super(platform, msg);
        this.type = TypeUtil.rawClassOf(source);
    }

    public static PropertyTypeException ofProperty(Platform platform, MainMenuSource source, String msg) {
        return new PropertyTypeException(platform, msg, source);
    }

    public static PropertyTypeException ofType(Platform platform, Class type, String msg) {
        return new PropertyTypeException(platform, msg, type);
    }

    /**
     * Overwrites any earlier type and returns this for chaining; a null source throws
     * NullPointerException.
     */
    public PropertyTypeException withType(MainMenuSource source) {
        this.type = source.getRawType();
        return this;
    }
}
