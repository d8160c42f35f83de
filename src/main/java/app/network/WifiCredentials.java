package app.network;

import android.content.Context;

/**
 * The Wi-Fi network read from a player's QR code, and the context used to join it. One instance
 * per process.
 */
public class WifiCredentials {
    public static WifiCredentials instance;

    public Context context;
    public String ssid = "";
    public String password = "";
    /** WPA_PSK, WPA_EAP, WEP or anything else for an open network. */
    public String securityType = "";

    public static synchronized WifiCredentials getInstance(Context context) {
        if (instance == null) {
            instance = new WifiCredentials();
            instance.context = context.getApplicationContext();
        }
        return instance;
    }
}
