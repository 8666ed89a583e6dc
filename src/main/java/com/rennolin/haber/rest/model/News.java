/*
 * One news item as the server sends it, with creationDate kept as text. It is Serializable so
 * whole lists of it fit into intents and fragment arguments for the detail screens.
 */
package com.rennolin.haber.rest.model;

import java.io.Serializable;

public class News implements Serializable {
    private int newId;
    private String slug;
    private String title;
    private String description;
    private String creationDate;

    public int getNewId() {
        return newId;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCreationDate() {
        return creationDate;
    }
}
