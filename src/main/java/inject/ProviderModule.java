package inject;

/**
 * Marks a generated factory class of the object graph. Its static provide methods build one
 * object each through ApiModule or UseCaseModule.
 */
public interface ProviderModule {
}
