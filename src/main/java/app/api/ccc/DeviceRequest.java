package app.api.ccc;

public interface DeviceRequest {
    Object execute(String region, String serviceCode, String deviceType, n4.d continuation);

    public static abstract class DefaultArgs {
        // Applies the default device type when bit 4 of the flags is set
        public static Object executeWithDefaults(
            DeviceRequest request,
            String region,
            String serviceCode,
            String deviceType,
            n4.d continuation,
            int flags,
            Object marker
        ) {
            // A non-null marker means a super call with default arguments, and that case is always
            // rejected.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: execute");
            }
            String actualDeviceType = deviceType;
            // Only the value 4 in flags is tested, and all other bits are ignored. For example,
            // flags 4 sends "tv" even when deviceType is non-null, while flags 0 passes deviceType
            // through unchanged.
            if ((flags & 4) != 0) {
                actualDeviceType = "tv";
            }
            return request.execute(region, serviceCode, actualDeviceType, continuation);
        }
    }
}
