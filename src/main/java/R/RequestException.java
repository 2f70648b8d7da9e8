/*
 * Request error that also records the ContentTypeSource handler and the raw value Class involved,
 * beyond what its base constructor keeps.
 */
package R;

import core.ContentTypeSource;
import core.Platform;

public class RequestException extends BaseRequestException {
    protected final ContentTypeSource handler;
    protected final Class valueType;

    public RequestException(Platform parent, String message, ContentTypeSource handler, Class valueType) {
        super(parent, message);
        this.handler = handler;
        this.valueType = valueType;
    }
}
