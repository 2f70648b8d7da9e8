package component;

/**
 * An Application that holds the object graph's component. The activity bases take their
 * lifecycle handle only under such an application.
 */
public interface GeneratedApplication extends GeneratedComponentProvider {
}
