/*
 * Mapping error that names a property within a type; the type is kept in type2, and the inherited
 * type field is set from a null source.
 */
package app.mapping.errors;

import parser.Platform;

import model.MainMenuSource;

public class PropertyRefException extends PropertyTypeException {
    protected final MainMenuSource type2;
    protected final String name;

    public PropertyRefException(Platform platform, String message, MainMenuSource type, String name) {
        super(platform, message);
        this.type2 = type;
        this.name = name;
    }

    public static PropertyRefException ofPropertyRef(Platform platform, String message, MainMenuSource type, String name) {
        return new PropertyRefException(platform, message, type, name);
    }
}
