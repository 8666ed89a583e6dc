/*
 * One ad as the server sends it and Helper stores it: an image and a url.
 */
package com.rennolin.haber.rest.model;

public class Advertisement {
    private String image;
    private String url;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}
