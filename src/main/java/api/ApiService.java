package api;

import coroutines.Continuation;

public interface ApiService {

    abstract class ApiServiceDefaults {
        public static Object execute(ApiService service, String resBase, String contentType,
                                     Continuation continuation, int mask, Object marker) {
            // A non-null marker always throws. Only the plain default-argument path is supported.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            // Bit 0x2 of mask means contentType was omitted, so the default path replaces it
            // before delegating.
            if ((mask & 2) != 0) {
                contentType = "ofiii/common/resource/contentType";
            }
            return service.execute(resBase, contentType, continuation);
        }
    }

    Object execute(String baseUrl, String operation,
                   Continuation continuation);
}
