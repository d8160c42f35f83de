/*
 * Process-wide mutable server settings held in static fields.
 */
package app.config;

public class ServerConfig {
    public static String serverAddress = "192.168.42.103";
    public static String serverPassword = "";
    public static boolean serverEnabled = true;
}
