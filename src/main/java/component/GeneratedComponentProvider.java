package component;

/**
 * Hands out the object graph's component. The Application implements it with its AppComponent;
 * the activity bases cast themselves to it and cast the result to their entry point.
 */
public interface GeneratedComponentProvider {
    Object generatedComponent();
}
