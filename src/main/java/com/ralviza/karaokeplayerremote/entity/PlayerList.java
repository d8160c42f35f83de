package com.ralviza.karaokeplayerremote.entity;

/**
 * A player found on the local network.
 */
public class PlayerList {
    public String ip;
    public String name;

    public PlayerList(String ip, String name) {
        this.ip = ip;
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }
}
