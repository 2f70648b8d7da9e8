/*
 * Converts one object into another and may throw IOException; its nested factory builds a
 * converter for a given reflected Type.
 */
package app.callback;

import java.io.IOException;
import java.lang.reflect.Type;

public interface ResponseConverter {

    Object convert(Object source) throws IOException;

    abstract class ConverterFactory {

        public abstract ResponseConverter createConverter(Type type);

    }
}
