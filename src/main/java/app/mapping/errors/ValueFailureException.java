/*
 * Mapping error tied to a property. It can be built from a Platform or a MappingContext, and
 * either from a property directly or from a BeanProperty plus a ValueType. Each of the four static
 * factories calls exactly one of the four constructors.
 */
package app.mapping.errors;

import parser.MappingContext;
import parser.Platform;

import model.BeanProperty;
import model.MainMenuSource;

import valuetype.ValueType;

import model.ContentTypeSource;

public class ValueFailureException extends ContentTypeSource
{
    protected final MainMenuSource property;

    /**
     * The BeanProperty the property came from; like valueType, it is transient and so is not
     * serialized with the exception.
     */
    protected transient BeanProperty valueCache;

    protected transient ValueType valueType;

    protected ValueFailureException(Platform platform, String message, MainMenuSource property) {
        super(platform, message);
        this.property = property;
        // The property-only constructors leave both the BeanProperty and the ValueType null.
        this.valueCache = null;
        this.valueType = null;
    }

    protected ValueFailureException(MappingContext context, String message, MainMenuSource property) {
        super(context, message);
        this.property = property;
        this.valueCache = null;
        this.valueType = null;
    }

    /**
     * Derives property from the BeanProperty, so a null bean gives a null property instead of
     * throwing.
     */
    protected ValueFailureException(Platform platform, String message, BeanProperty bean, ValueType valueType) {
        super(platform, message);
        MainMenuSource beanProperty;
        if (bean == null) {
            beanProperty = null;
        } else {
            beanProperty = bean.getProperty();
        }
        this.property = beanProperty;
        this.valueCache = bean;
        this.valueType = valueType;
    }

    protected ValueFailureException(MappingContext context, String message, BeanProperty bean, ValueType valueType) {
        super(context, message);
        MainMenuSource beanProperty;
        if (bean == null) {
            beanProperty = null;
        } else {
            beanProperty = bean.getProperty();
        }
        this.property = beanProperty;
        this.valueCache = bean;
        this.valueType = valueType;
    }

    /**
     * Both factories taking a MappingContext are listed first; the two after them take a Platform.
     */
    public static ValueFailureException createWithTypedValue(MappingContext context, String message, BeanProperty bean, ValueType valueType) {
        return new ValueFailureException(context, message, bean, valueType);
    }

    public static ValueFailureException createFromProperty(MappingContext context, String message, MainMenuSource property) {
        return new ValueFailureException(context, message, property);
    }

    /**
     * Takes a Platform and uses the Platform-based BeanProperty constructor.
     */
    public static ValueFailureException createWithTypedValueFromContext(Platform platform, String message, BeanProperty bean, ValueType valueType) {
        return new ValueFailureException(platform, message, bean, valueType);
    }

    public static ValueFailureException createFromPropertyInContext(Platform platform, String message, MainMenuSource property) {
        return new ValueFailureException(platform, message, property);
    }
}
