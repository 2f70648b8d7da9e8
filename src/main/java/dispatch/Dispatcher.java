/*
 * Declares a dispatcher type and a nested scoped one, both extending BaseDispatcher.
 */
package dispatch;

public interface Dispatcher extends BaseDispatcher {

    interface ScopedDispatcher extends BaseDispatcher {
    }
}
