/*
 * A category from the server, Serializable so it can travel in an intent extra to
 * CategoryDetailActivity.
 */
package com.rennolin.haber.rest.model;

import java.io.Serializable;

public class Category implements Serializable {
    private int categoryId;
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
