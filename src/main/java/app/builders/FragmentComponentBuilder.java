/*
 * Declares a fluent builder that takes a Fragment and produces a FragmentComponent.
 */
package app.builders;

import androidx.fragment.app.Fragment;

import components.FragmentComponent;

/**
 * A builder for {@link FragmentComponent}
 */
public interface FragmentComponentBuilder {

    FragmentComponentBuilder withFragment(Fragment fragment);

    FragmentComponent build();
}
