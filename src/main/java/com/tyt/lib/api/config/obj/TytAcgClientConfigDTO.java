package com.tyt.lib.api.config.obj;

import com.google.gson.annotations.SerializedName;

/** The client_config of the TYT config: ad SDK settings and the software update offered. */
public class TytAcgClientConfigDTO {
    @SerializedName("functions")
    private FunctionsDTO functionsDTO;
    @SerializedName("sw_update")
    private SwUpdateDTO swUpdateDTO;

    public FunctionsDTO getFunctionsDTO() {
        return functionsDTO;
    }

    public SwUpdateDTO getSwUpdateDTO() {
        return swUpdateDTO;
    }

    public static class FunctionsDTO {
        @SerializedName("ima_sdk_volume")
        public float imaSdkVolume;
    }

    public static class SwUpdateDTO {
        @SerializedName("ver")
        public String ver;
        @SerializedName("force_update")
        public boolean forceUpdate;
        @SerializedName("msg")
        public String msg;

        @Override
        public String toString() {
            return "SwUpdateDTO(ver=" + ver + ", forceUpdate=" + forceUpdate + ", msg=" + msg + ")";
        }
    }
}
