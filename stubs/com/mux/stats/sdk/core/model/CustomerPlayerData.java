// Stand-in for a data class of the Mux Data SDK (see MuxStatsSdkMedia3): it only holds what the player sets.
package com.mux.stats.sdk.core.model;

public class CustomerPlayerData {
    private String viewerUserId;
    private String subPropertyId;

    public void setViewerUserId(String viewerUserId) {
        this.viewerUserId = viewerUserId;
    }

    public void setSubPropertyId(String subPropertyId) {
        this.subPropertyId = subPropertyId;
    }
}
