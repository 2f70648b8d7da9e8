/*
 * Value that pairs a Class with an optional name, for use as a key. Two instances are equal when
 * they hold the same Class object and equal names. The hash is fixed at construction from the
 * class name and the name passed to the constructor.
 */
package app.typing;

import java.io.Serializable;
import java.util.Objects;

public final class NamedType implements Serializable {
   protected String name;
   protected final Class type;
   protected final int hash;

   public NamedType(Class t) {
      this(t, null);
   }

   public NamedType(Class t, String n) {
      this.type = t;
      // The hash is computed only here, and later setName calls do not change it.
      this.hash = t.getName().hashCode() + (n == null ? 0 : n.hashCode());
      this.setName(n);
   }

   public String getName() {
      return this.name;
   }

   public Class getType() {
      return this.type;
   }

   public boolean hasName() {
      return this.name != null;
   }

   public void setName(String n) {
      // An empty string is stored as null, so hasName and equals treat empty and null names alike.
      this.name = n != null && !n.isEmpty() ? n : null;
   }

   public boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (o == null) {
         return false;
      } else if (o.getClass() != NamedType.class) {
         return false;
      } else {
         NamedType other = (NamedType)o;
         return this.type == other.type && Objects.equals(this.name, other.name);
      }
   }

   public int hashCode() {
      return this.hash;
   }

   public String toString() {
      return "[NamedType, class " + this.type.getName() + ", name: " + (this.name == null ? "null" : "'" + this.name + "'") + "]";
   }
}
