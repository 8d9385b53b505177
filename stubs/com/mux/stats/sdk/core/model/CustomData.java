// Stand-in for a data class of the Mux Data SDK (see MuxStatsSdkMedia3): it only holds what the player sets.
package com.mux.stats.sdk.core.model;

public class CustomData {
    private String customData1;

    public void setCustomData1(String customData1) {
        this.customData1 = customData1;
    }
}
