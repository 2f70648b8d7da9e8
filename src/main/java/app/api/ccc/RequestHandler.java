package app.api.ccc;

import java.util.ArrayList;

public interface RequestHandler {
    /**
     * ids is a raw ArrayList, so this signature does not enforce the element type.
     */
    Object execute(String region, ArrayList ids, String field, n4.d continuation);
}
