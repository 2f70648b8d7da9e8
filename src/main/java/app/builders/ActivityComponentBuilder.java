/*
 * Declares a fluent builder that takes an Activity and produces an ActivityComponent.
 */
package app.builders;

import android.app.Activity;

import components.ActivityComponent;

/**
 * A builder for {@link ActivityComponent}
 */
public interface ActivityComponentBuilder {

    ActivityComponentBuilder withActivity(Activity activity);

    ActivityComponent build();
}
