/*
 * Abstract base for request errors that keeps a transient Platform parent and passes that parent's
 * location to the superclass, or null when the parent is null. Both constructors follow that rule,
 * and the second also forwards a cause.
 */
package R;

import core.MainMenuSource;
import core.Platform;

public abstract class BaseRequestException extends MainMenuSource {
    protected transient Platform parent;

    protected BaseRequestException(Platform parent, String message) {
        super(message, parent == null ? null : parent.getLocation());
        this.parent = parent;
    }

    protected BaseRequestException(Platform parent, String message, Throwable cause) {
        super(message, parent == null ? null : parent.getLocation(), cause);
        this.parent = parent;
    }

    @Override
    public Platform getParent() {
        return this.parent;
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }
}
