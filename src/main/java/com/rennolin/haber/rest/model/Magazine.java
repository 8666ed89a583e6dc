/*
 * One magazine issue from the server, Serializable so MagazineActivity can receive it through an
 * intent. creationDate stays as the server's text.
 */
package com.rennolin.haber.rest.model;

import java.io.Serializable;

public class Magazine implements Serializable {
    private int issueId;
    private String title;
    private String creationDate;

    public int getIssueId() {
        return issueId;
    }

    public String getTitle() {
        return title;
    }

    public String getCreationDate() {
        return creationDate;
    }
}
