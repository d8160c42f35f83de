/*
 * Runs ConnectActivity against the stub player: reconnecting to a saved server, offering a choice
 * dialog when that fails, joining the Wi-Fi named in a scanned QR code, reaching the token screen,
 * and closing when the camera is denied. QR results go straight to handleResult, so no camera
 * frames are needed. Each test then waits for the next started activity and checks the saved
 * preference, the commands the stub received or the networks the Wi-Fi manager holds.
 */
package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ralviza.karaokeplayerremote.ui.ScannerActivity;
import com.ralviza.karaokeplayerremote.ui.TokenActivity;

import app.config.ServerConfig;
import app.network.RemoteClient;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The connect screen. The typed-address path is only taken below API 24; on SDK 35 it
 * can't run: there the button sends GET#PLAYER#STATUS to the typed address on port 1234 through
 * ManualConnectHandler, which saves the address and opens the remote like the QR path below.
 */
public class ConnectJobTest extends JobTest {
    /**
     * Grants the camera before setup so the activity builds its scanner view instead of asking;
     * the assertion stops every QR test from going on without a scanner.
     */
    private ConnectActivity scanning() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        assertTrue(connect.scannerView != null);
        return connect;
    }

    /**
     * SSIDs come back wrapped in double quotes, so the name is quoted before comparing; null is
     * returned when no configured network matches.
     */
    private WifiConfiguration joined(String ssid) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        return wifi.getConfiguredNetworks().stream().filter(c -> ("\"" + ssid + "\"").equals(c.SSID)).findFirst().orElse(null);
    }

    @Test
    public void aSavedServerIsReconnectedAtOnce() {
        saveServer("127.0.0.1");
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        // The connect screen finishes as soon as the remote starts. The status request and the
        // stored password arrive on other threads, so they are awaited afterwards.
        waitForStart(KaraokeRemoteActivity.class);
        assertTrue(connect.isFinishing());
        waitForCommand("GET#PLAYER#STATUS");
        waitFor("password", () -> "-".equals(ServerConfig.serverPassword));
    }

    @Test
    public void aSavedServerThatFailsOffersTheChoiceOnTheRemote() throws Exception {
        // two failures in a row came before, and now the player goes away
        RemoteClient.failureCount = 2;
        // The stub is stopped so the test can bind port 1234 itself and decide exactly when the
        // connection dies.
        player.stop();
        saveServer("127.0.0.1");
        // The ten-second accept timeout makes the test fail instead of hang if the app never
        // dials.
        try (ServerSocket gone = new ServerSocket(1234, 50, InetAddress.getByName("127.0.0.1"))) {
            gone.setSoTimeout(10000);
            Robolectric.buildActivity(ConnectActivity.class).setup();
            Socket status = gone.accept();
            waitForStart(KaraokeRemoteActivity.class);
            KaraokeRemoteActivity remote = Robolectric.buildActivity(KaraokeRemoteActivity.class).setup().get();
            // A linger of zero makes close send a reset instead of an orderly close, so the status
            // request ends in a connection error.
            status.setSoLinger(true, 0);
            status.close();
            waitFor("choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // By the time the choice appears, the saved address has already been cleared.
            assertEquals("", savedServer());
            // Here the negative button is the scanner choice: it starts ScannerActivity and
            // finishes the remote.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            waitForStart(ScannerActivity.class);
            assertTrue(remote.isFinishing());
        }
        // the remote's own requests, refused now, come after the third failure
        waitFor("remote's failures", () -> RemoteClient.failureCount == 5);
    }

    @Test
    public void aQrCodeJoinsItsWifiAndConnectsToItsPlayer() {
        ConnectActivity connect = scanning();
        // The QR text has four newline-separated fields: player address, SSID, key and security
        // type. A WPA key must come back quoted in preSharedKey.
        connect.handleResult(new Result("127.0.0.1\nKaraokeRoom\nsing-along\nWPA_PSK", null, null, BarcodeFormat.QR_CODE));
        waitForStart(KaraokeRemoteActivity.class);
        assertEquals("\"sing-along\"", joined("KaraokeRoom").preSharedKey);
        assertEquals("127.0.0.1", savedServer());
        // On this path only the status request reaches the player.
        assertEquals("[GET#PLAYER#STATUS]", player.received().toString());
    }

    @Test
    public void eachSecurityTypeIsJoinedItsOwnWay() {
        scanning().handleResult(new Result("127.0.0.1\nOldRoom\nabcde\nWEP", null, null, BarcodeFormat.QR_CODE));
        waitForStart(KaraokeRemoteActivity.class);
        // A WEP key goes into the first key slot, quoted.
        assertEquals("\"abcde\"", joined("OldRoom").wepKeys[0]);
        // Clearing the saved address keeps the second connect screen from reconnecting at once, so
        // it reaches the scanner.
        saveServer("");
        scanning().handleResult(new Result("127.0.0.1\nOpenRoom\nx\nNONE", null, null, BarcodeFormat.QR_CODE));
        waitForStart(KaraokeRemoteActivity.class);
        // An open network is joined with the NONE key-management bit set; its key field is not
        // checked.
        assertTrue(joined("OpenRoom").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    @Test
    public void aPlayerAskingForATokenOpensTheTokenScreen() throws Exception {
        player.stop();
        // A stub built with a token answers the status request by demanding it, which must lead to
        // TokenActivity instead of the remote.
        player = new stubs.server.PlayerServer("127.0.0.1", "s3cret");
        player.start();
        scanning().handleResult(new Result("127.0.0.1\nKaraokeRoom\nsing-along\nWPA_PSK", null, null, BarcodeFormat.QR_CODE));
        waitForStart(TokenActivity.class);
    }

    @Test
    public void deniedCameraClosesTheScreen() {
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        // The permission request carries code 124; a denial sent back under that same code
        // finishes the activity.
        assertEquals(124, shadowOf(connect).getLastRequestedPermission().requestCode);
        connect.onRequestPermissionsResult(124, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(connect.isFinishing());
    }
}
