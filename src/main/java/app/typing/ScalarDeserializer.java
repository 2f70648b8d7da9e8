/*
 * Abstract base for deserializers that work with type information, declaring entry points for
 * plain, typed, array and object input. It also declares accessors for the id resolver, the
 * inclusion mode and whether a type id is required. The static helpers turn the parser's current
 * scalar token directly into a Java value when the requested class accepts it, and return null
 * otherwise.
 */
package app.typing;

import spec.TypeInfoSpec;

import json.JsonToken;
import json.TokenException;
import json.TokenParser;

import app.model.BeanProperty;
import app.model.DeserializationContext;
import app.model.MainMenuSource;

import R.RequestException;

import java.io.IOException;

public abstract class ScalarDeserializer {
   public abstract Object deserialize(TokenParser parser, DeserializationContext context) throws IOException;

   public abstract Object deserializeWithType(TokenParser parser, DeserializationContext context) throws IOException;

   public abstract Object deserializeArray(TokenParser parser, DeserializationContext context) throws IOException;

   public abstract Object deserializeObject(TokenParser parser, DeserializationContext context) throws IOException;

   public abstract ScalarDeserializer withResolvedProperty(BeanProperty property);

   public abstract Class handledType();

   public abstract String getDefaultName();

   public abstract TypeIdResolver getTypeIdResolver();

   public abstract TypeInfoSpec.InclusionMode getInclusion();

   public abstract boolean requiresTypeId();

   public static Object deserializeNatural(TokenParser jp, DeserializationContext ctxt, MainMenuSource requestedType) throws TokenException, RequestException {
      return deserializeNaturalByClass(jp, ctxt, requestedType.getRawClass());
   }

   public static Object deserializeNaturalByClass(TokenParser jp, DeserializationContext ctxt, Class requestedType) throws TokenException, RequestException {
      // When there is no current token, the result is null.
      JsonToken t = jp.getCurrentToken();
      if (t == null) {
         return null;
      } else {
         switch(t) {
            // A string token whose requested type cannot take a String falls through into default
            // and returns null.
            case VALUE_STRING:
               if (requestedType.isAssignableFrom(String.class)) {
                  return jp.getText();
               }
            default:
               return null;
            case VALUE_NUMBER_INT:
               // isAssignableFrom requires Integer or a supertype such as Number or Object. A
               // request for int.class with token 5 therefore returns null, because int.class is
               // not assignable from Integer.class.
               if (requestedType.isAssignableFrom(Integer.class)) {
                  return jp.getIntValue();
               }

               return null;
            case VALUE_NUMBER_FLOAT:
               // Float values always come back as Double, so a request for Float.class returns
               // null.
               if (requestedType.isAssignableFrom(Double.class)) {
                  return jp.getDoubleValue();
               }

               return null;
            case VALUE_TRUE:
               // Booleans come back as the shared TRUE and FALSE constants, and only when the
               // requested type accepts Boolean.
               return requestedType.isAssignableFrom(Boolean.class) ? Boolean.TRUE : null;
            case VALUE_FALSE:
               return requestedType.isAssignableFrom(Boolean.class) ? Boolean.FALSE : null;
         }
      }
   }
}
