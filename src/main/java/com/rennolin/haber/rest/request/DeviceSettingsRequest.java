/*
 * A category id and an on/off flag, with setters only, for Gson to write out.
 */
package com.rennolin.haber.rest.request;

public class DeviceSettingsRequest {
    private int categoryId;
    private boolean enabled;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
