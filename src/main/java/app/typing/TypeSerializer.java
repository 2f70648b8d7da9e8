/*
 * Base for writing type information around values. createTypeInfo wraps a value and its token
 * shape in a TypeInfo and maps the configured inclusion mode onto a TypeInfo inclusion kind. The
 * WithId and WithClass variants then set an id or a value class on that same result. Subclasses
 * use the TypeInfo in writeTypePrefix and writeTypeSuffix.
 */
package app.typing;

import spec.TypeInfoSpec;

import json.Generator;
import json.JsonToken;

import typeinfo.TypeInfo;

import app.model.BeanProperty;
import app.text.VersionParser;

public abstract class TypeSerializer {
   public abstract TypeSerializer forProperty(BeanProperty property);

   public abstract String getPropertyName();

   public abstract TypeInfoSpec.InclusionMode getInclusion();

   public TypeInfo createTypeInfo(Object value, JsonToken valueShape) {
      TypeInfo result = new TypeInfo(value, valueShape);
      // The three property modes also copy the property name into the result. The two wrapper
      // modes leave propertyName unset.
      switch(this.getInclusion()) {
         case EXISTING_PROPERTY:
            result.include = TypeInfo.Inclusion.PAYLOAD_PROPERTY;
            result.propertyName = this.getPropertyName();
            break;
         case EXTERNAL_PROPERTY:
            result.include = TypeInfo.Inclusion.PARENT_PROPERTY;
            result.propertyName = this.getPropertyName();
            break;
         case PROPERTY:
            result.include = TypeInfo.Inclusion.METADATA_PROPERTY;
            result.propertyName = this.getPropertyName();
            break;
         case WRAPPER_ARRAY:
            result.include = TypeInfo.Inclusion.WRAPPER_ARRAY;
            break;
         case WRAPPER_OBJECT:
            result.include = TypeInfo.Inclusion.WRAPPER_OBJECT;
            break;
         default:
            VersionParser.throwInternalError();
            break;
      }
      return result;
   }

   public TypeInfo createTypeInfoWithId(Object value, JsonToken valueShape, Object id) {
      // The inclusion is mapped first, and the id is then set on the configured TypeInfo;
      // createTypeInfoWithClass follows the same order.
      TypeInfo result = this.createTypeInfo(value, valueShape);
      result.id = id;
      return result;
   }

   public TypeInfo createTypeInfoWithClass(Object value, Class valueClass, JsonToken valueShape) {
      TypeInfo result = this.createTypeInfo(value, valueShape);
      result.valueClass = valueClass;
      return result;
   }

   public abstract TypeInfo writeTypePrefix(Generator generator, TypeInfo typeInfo);

   public abstract TypeInfo writeTypeSuffix(Generator generator, TypeInfo typeInfo);
}
