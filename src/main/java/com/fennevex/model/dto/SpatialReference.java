/*
 * Holds one string, latestWkid, with no Gson annotations and only plain accessors.
 */
package com.fennevex.model.dto;

public class SpatialReference {
    String latestWkid;

    public String getLatestWkid() {
        return latestWkid;
    }

    public void setLatestWkid(String latestWkid) {
        this.latestWkid = latestWkid;
    }
}
