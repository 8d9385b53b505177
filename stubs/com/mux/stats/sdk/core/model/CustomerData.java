// Stand-in for a data class of the Mux Data SDK (see MuxStatsSdkMedia3): it only holds what the player sets.
package com.mux.stats.sdk.core.model;

public class CustomerData {
    private CustomerPlayerData customerPlayerData;
    private CustomerVideoData customerVideoData;
    private CustomData customData;

    public void setCustomerPlayerData(CustomerPlayerData customerPlayerData) {
        this.customerPlayerData = customerPlayerData;
    }

    public void setCustomerVideoData(CustomerVideoData customerVideoData) {
        this.customerVideoData = customerVideoData;
    }

    public void setCustomData(CustomData customData) {
        this.customData = customData;
    }
}
