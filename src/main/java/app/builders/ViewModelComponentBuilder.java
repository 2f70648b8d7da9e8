/*
 * Declares a fluent builder that collects a SavedStateHandle and a Component, then produces a
 * ViewModelComponent from them.
 */
package app.builders;

import androidx.lifecycle.SavedStateHandle;

import components.ViewModelComponent;

import scope.Component;

/**
 * A builder for {@link ViewModelComponent}
 */
public interface ViewModelComponentBuilder {

    ViewModelComponentBuilder withSavedStateHandle(SavedStateHandle savedStateHandle);

    ViewModelComponentBuilder withComponent(Component component);

    ViewModelComponent build();
}
