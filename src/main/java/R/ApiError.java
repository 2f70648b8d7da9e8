/*
 * Abstract error base that keeps a transient EpgRepository parent and passes only its message up,
 * with null as the second argument.
 */
package R;

import core.EpgRepository;
import core.MainMenuSource;

public abstract class ApiError extends MainMenuSource {
    protected transient EpgRepository parent;

    protected ApiError(String message, EpgRepository parent) {
        super(message, null);
        this.parent = parent;
    }
}
