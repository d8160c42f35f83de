/*
 * Maps one row of the ORMLite "inbox" table onto public fields, with plain getters and setters
 * that add no checks.
 */
package com.ralviza.karaokeplayerremote.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A pushed message kept in the local inbox.
 */
@DatabaseTable(tableName = "inbox")
public class Inbox {
    /**
     * ORMLite fills this in when the row is inserted, so a new message needs no id. It has no
     * getter or setter, only the public field.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    public int id;
    @DatabaseField(columnName = "title")
    public String title;
    @DatabaseField(columnName = "message")
    public String message;
    @DatabaseField(columnName = "url_content")
    public String url_content;
    @DatabaseField(columnName = "url_picture")
    public String url_picture;
    /**
     * ORMLite reads and writes this flag as the column of the same name. The setter changes only
     * this object.
     */
    @DatabaseField(columnName = "is_read")
    public boolean is_read;

    /**
     * Accessors mirror the snake_case fields one to one, so null strings pass straight through.
     */
    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getUrl_content() {
        return url_content;
    }

    public String getUrl_picture() {
        return url_picture;
    }

    public boolean isIs_read() {
        return is_read;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUrl_content(String url_content) {
        this.url_content = url_content;
    }

    public void setUrl_picture(String url_picture) {
        this.url_picture = url_picture;
    }

    public void setIs_read(boolean is_read) {
        this.is_read = is_read;
    }
}
