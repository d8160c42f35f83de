package app;

import com.ralviza.karaokeplayerremote.ConnectActivity;

import app.network.RemoteClient;

/**
 * Answers the status request sent to the address read from a QR code
 * (address, SSID, password, security type).
 */
public class ScanConnectHandler extends ManualConnectHandler {
    public final String[] qrLines;

    public ScanConnectHandler(ConnectActivity activity, String[] qrLines, RemoteClient client) {
        super(activity);
        this.qrLines = qrLines;
    }

    @Override
    public String address() {
        return qrLines[0];
    }
}
