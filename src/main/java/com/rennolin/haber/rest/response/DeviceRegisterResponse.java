/*
 * The server's answer to the device calls: a status flag, false when absent, and a message.
 */
package com.rennolin.haber.rest.response;

public class DeviceRegisterResponse {
    private boolean status;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
