/*
 * Type validator that denies a fixed set of base types by class name and leaves every other base
 * type and every subclass name undecided. Through the default isSubTypeAllowed it allows every
 * subtype. Subclasses can override isDenied and isSubTypeAllowed to change these checks. The name
 * set lives in one shared DenyList that is built once.
 */
package app.typing;

import app.model.MainMenuSource;

import settings.ContentTypeSource;

import java.io.Closeable;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class DenyListValidator extends TypeValidator {
   @Override
   public Decision validateBaseType(ContentTypeSource config, MainMenuSource baseType) {
      // A listed type yields DENIED, and any other type yields INDETERMINATE rather than ALLOWED.
      return isDenied(config, baseType) ? Decision.DENIED : Decision.INDETERMINATE;
   }

   @Override
   public Decision validateSubClassName(ContentTypeSource config, MainMenuSource baseType, String subClassName) {
      return Decision.INDETERMINATE;
   }

   @Override
   public Decision validateSubType(ContentTypeSource config, MainMenuSource baseType, MainMenuSource subType) {
      return this.isSubTypeAllowed(config, baseType, subType) ? Decision.ALLOWED : Decision.DENIED;
   }

   protected boolean isSubTypeAllowed(ContentTypeSource config, MainMenuSource baseType, MainMenuSource subType) {
      return true;
   }

   protected boolean isDenied(ContentTypeSource config, MainMenuSource baseType) {
      return DenyListValidator.DenyList.INSTANCE.isDenylisted(baseType.getRawClass());
   }

   // Base types that are always denied.
   private static final class DenyList {
      public static final DenyListValidator.DenyList INSTANCE = new DenyListValidator.DenyList();
      /**
       * Holds fully qualified class names as strings, so a lookup compares names and not Class
       * identity.
       */
      private final Set names = new HashSet();

      private DenyList() {
         this.names.add(Object.class.getName());
         this.names.add(Closeable.class.getName());
         this.names.add(Serializable.class.getName());
         this.names.add(AutoCloseable.class.getName());
         this.names.add(Cloneable.class.getName());
         this.names.add("java.util.logging.Handler");
         this.names.add("javax.naming.Referenceable");
         this.names.add("javax.sql.DataSource");
      }

      public boolean isDenylisted(Class cls) {
         // Only an exact name match counts: a class that implements Serializable is not denied
         // unless its own name is in the set.
         return this.names.contains(cls.getName());
      }
   }
}
