/*
 * Contract for finding subtypes, either from a class or from a member against a base type. The
 * "All" variants take the same inputs, and how they differ is left to implementations.
 */
package app.typing;

import app.model.MainMenuSource;

import settings.ContentTypeSource;

import platform.Platform;
import platform.PlatformMember;

import java.util.Collection;

public abstract class SubtypeResolver {
   public abstract Collection findSubtypesForClass(ContentTypeSource config, Platform type);

   public abstract Collection findSubtypesForName(ContentTypeSource config, PlatformMember member, MainMenuSource baseType);

   public abstract Collection findSubtypesForClassAll(ContentTypeSource config, Platform type);

   public abstract Collection findSubtypesForNameAll(ContentTypeSource config, PlatformMember member, MainMenuSource baseType);
}
