/*
 * Abstract base for errors about a named property of a bean class that also carry the properties
 * the class knows. It renders those properties into a message suffix that is built once and
 * cached.
 */
package app.mapping.errors;

import parser.Platform;
import parser.TypeInfo;

import java.util.Collection;
import java.util.Iterator;

public abstract class KnownPropertiesException extends PropertyTypeException {
    protected final Class beanType;
    protected final String propertyName;
    protected final Collection knownProperties;

    /**
     * Cached suffix text; being transient, it is not serialized and is rebuilt on the next call.
     */
    protected transient String description;

    protected KnownPropertiesException(Platform platform, String msg, TypeInfo typeInfo, Class beanType, String propertyName, Collection knownProperties) {
        super(platform, msg, typeInfo);
        this.beanType = beanType;
        this.propertyName = propertyName;
        this.knownProperties = knownProperties;
    }

    /**
     * Returns the cached suffix if present; with no known properties it returns null and caches
     * nothing. Otherwise, for ["a","b"], it builds ' (2 known properties: "a", "b"])', for one
     * name ' (one known property: "a"])', and for an empty collection ' (0 known properties: ])'.
     */
    @Override
    public String getMessageSuffix() {
        String suffix = this.description;
        if ((suffix == null) && (this.knownProperties != null)) {
            StringBuilder builder = new StringBuilder(100);
            int count = this.knownProperties.size();
            if (count == 1) {
                builder.append(" (one known property: \"");
                builder.append(this.knownProperties.iterator().next());
                builder.append('\"');
            } else {
                builder.append(" (");
                builder.append(count);
                builder.append(" known properties: ");
                Iterator iterator = this.knownProperties.iterator();
                while (iterator.hasNext()) {
                    builder.append("\"");
                    builder.append(iterator.next());
                    builder.append('\"');
                    // stop listing once the text gets too long
                    if (builder.length() > 1000) {
                        builder.append(" [truncated]");
                        break;
                    }
                    if (iterator.hasNext()) {
                        builder.append(", ");
                    }
                }
            }
            builder.append("])");
            suffix = builder.toString();
            this.description = suffix;
        }
        return suffix;
    }
}
