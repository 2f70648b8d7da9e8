/*
 * Holds a single integer resource identifier, assigned in a static initializer.
 */
package app.di;

public abstract class ResourceIds {
    public static final int configId;

    static {
        configId = 2131623975;
    }
}
