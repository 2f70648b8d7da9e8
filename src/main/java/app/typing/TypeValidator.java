/*
 * Abstract base for type checks on a base type, a subclass name or a resolved subtype. Each check
 * returns ALLOWED, DENIED or INDETERMINATE, where INDETERMINATE means the check gives no verdict.
 */
package app.typing;

import app.model.MainMenuSource;

import settings.ContentTypeSource;

import java.io.Serializable;

public abstract class TypeValidator implements Serializable {
   public abstract Decision validateBaseType(ContentTypeSource config, MainMenuSource baseType);

   public abstract Decision validateSubClassName(ContentTypeSource config, MainMenuSource baseType, String subClassName);

   public abstract Decision validateSubType(ContentTypeSource config, MainMenuSource baseType, MainMenuSource subType);

   public abstract static class TypeValidatorBase extends TypeValidator {
   }

   public static enum Decision {
      ALLOWED,
      DENIED,
      INDETERMINATE;
   }
}
