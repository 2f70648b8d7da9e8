/*
 * Declares a fluent builder that takes a LifecycleHandle dependency and produces a
 * DependencyComponent.
 */
package app.builders;

import components.DependencyComponent;

import lifecycle.LifecycleHandle;

/**
 * A builder for {@link DependencyComponent}
 */
public interface DependencyComponentBuilder {

    DependencyComponentBuilder withDependency(LifecycleHandle dependency);

    DependencyComponent build();
}
