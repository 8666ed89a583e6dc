/*
 * Holds the notification choice for one category, which Helper stores as a JSON list. Gson reads
 * and writes the private fields by name, so renaming a field changes the stored format.
 */
package com.rennolin.haber.model;

public class NotificationSettings {
    private int categoryId;
    private String categoryName;
    private boolean enabled;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
