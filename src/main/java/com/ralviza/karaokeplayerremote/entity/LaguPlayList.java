/*
 * Playlist entry parsed from a line of five pipe-separated fields: kode_lagu, nama_lagu, artis,
 * path and an integer vocal value.
 */
package com.ralviza.karaokeplayerremote.entity;

public class LaguPlayList {
    public String kode_lagu;
    public String nama_lagu;
    public String artis;
    public String path;
    public int vocal;

    public LaguPlayList(String line) throws Exception {
        // Example: "001|Title|Singer|/a.mp4|1" yields five parts and vocal 1.
        // "001|Title|Singer|/a.mp4|" loses its empty trailing field and throws for length 4.
        String[] parts = line.split("\\|");
        if (parts.length != 5) throw new Exception("Length not valid " + parts.length + " must be 5");
        this.kode_lagu = parts[0];
        this.nama_lagu = parts[1];
        this.artis = parts[2];
        this.path = parts[3];
        // Integer.valueOf returns an Integer that is unboxed into the int field; a non-numeric or
        // space-padded last field throws NumberFormatException before vocal is set.
        this.vocal = Integer.valueOf(parts[4]);
    }

    public String getArtis() {
        return artis;
    }

    public String getKode_lagu() {
        return kode_lagu;
    }

    public String getNama_lagu() {
        return nama_lagu;
    }

    public String getPath() {
        return path;
    }

    public int getVocal() {
        return vocal;
    }

    public void setArtis(String artis) {
        this.artis = artis;
    }

    public void setKode_lagu(String kode_lagu) {
        this.kode_lagu = kode_lagu;
    }

    public void setNama_lagu(String nama_lagu) {
        this.nama_lagu = nama_lagu;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setVocal(int vocal) {
        this.vocal = vocal;
    }
}
