/*
 * Demo playlist entry parsed from a line of four pipe-separated fields: artis, title, url and an
 * integer vocal value.
 */
package com.ralviza.karaokeplayerremote.entity;

public class DemoLaguPlaylist {
    public String artis;
    public String title;
    public String url;
    public int vocal;

    public DemoLaguPlaylist(String line) throws Exception {
        // split drops trailing empty fields, so a line ending in "|" comes up short and throws.
        // parseInt does no trimming: "A|B|C| 1" and "A|B|C|x" both end in NumberFormatException.
        String[] parts = line.split("\\|");
        if (parts.length != 4) throw new Exception("Length not valid " + parts.length + " must be 4");
        this.artis = parts[0];
        this.title = parts[1];
        this.url = parts[2];
        this.vocal = Integer.parseInt(parts[3]);
    }

    public String getArtis() {
        return artis;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getVocal() {
        return vocal;
    }

    public void setArtis(String artis) {
        this.artis = artis;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVocal(int vocal) {
        this.vocal = vocal;
    }
}
