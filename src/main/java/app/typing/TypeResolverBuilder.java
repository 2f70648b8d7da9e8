/*
 * Fluent builder contract for type handling. init sets the id kind and resolver, and the with
 * methods adjust property name, default implementation, required id, inclusion and base type, each
 * returning a builder. The build methods then produce a deserializer or serializer for a base type
 * and its subtypes.
 */
package app.typing;

import spec.TypeInfoSpec;

import app.model.DeserializationConfig;
import app.model.MainMenuSource;
import app.model.SerializationConfig;

import java.util.Collection;

public interface TypeResolverBuilder {
   TypeResolverBuilder init(TypeInfoSpec.IdType idType, TypeIdResolver resolver);

   ScalarDeserializer buildTypeDeserializer(DeserializationConfig config, MainMenuSource baseType, Collection subtypes);

   TypeSerializer buildTypeSerializer(SerializationConfig config, MainMenuSource baseType, Collection subtypes);

   Class getDefaultImpl();

   TypeResolverBuilder withPropertyName(String propertyName);

   TypeResolverBuilder withDefaultImpl(Class defaultImpl);

   TypeResolverBuilder withRequireTypeId(boolean requireTypeId);

   TypeResolverBuilder withInclusion(TypeInfoSpec.InclusionMode inclusion);

   TypeResolverBuilder withBaseType(Class baseType);
}
