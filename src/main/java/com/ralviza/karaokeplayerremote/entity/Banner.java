/*
 * Holds one banner parsed from a line of the form title|url|url_action, in that field order.
 */
package com.ralviza.karaokeplayerremote.entity;

public class Banner {
    public String title, url, url_action;

    public Banner(String param) throws Exception {
        // The pipe is escaped because split takes a regex. Trailing empty fields are dropped, so
        // "a|b|" gives 2 parts and throws, while "a||c" gives 3 parts with an empty url.
        String[] parts = param.split("\\|");
        if (parts.length != 3) throw new Exception("Length not valid " + parts.length + " must be 3");
        this.title = parts[0];
        this.url = parts[1];
        this.url_action = parts[2];
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl_action() {
        return url_action;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrl_action(String url_action) {
        this.url_action = url_action;
    }
}
