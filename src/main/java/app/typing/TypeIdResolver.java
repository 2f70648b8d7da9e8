/*
 * Contract for mapping values, classes and the base type set in init to string type ids.
 * typeFromId resolves an id back to a type and may throw TypeIdException.
 */
package app.typing;

import app.model.DatabindContext;
import app.model.MainMenuSource;
import app.model.TypeIdException;

public interface TypeIdResolver {
   void init(MainMenuSource baseType);

   String idFromValue(Object value);

   String idFromValueAndType(Object value, Class type);

   String idFromBaseType();

   MainMenuSource typeFromId(DatabindContext context, String id) throws TypeIdException;

   String getDescForKnownTypeIds();
}
