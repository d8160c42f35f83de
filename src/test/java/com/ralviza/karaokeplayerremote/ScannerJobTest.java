/*
 * Runs a real network scan with ScannerActivity and a player stub bound to the address given in
 * the scan.player property. scanUntilFound starts the stub, waits until the scan lists it, stops
 * the scan, checks the row and taps connect, and the calling test checks where that leads. The
 * stub is stopped after every test, and the empty-network test starts none, so the scan finds
 * nothing.
 */
package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.ralviza.karaokeplayerremote.ui.ScannerActivity;
import com.ralviza.karaokeplayerremote.ui.TokenActivity;

import stubs.server.PlayerServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The search for players on the device's 192.x /24 network. It runs only inside the
 * network namespace that .ci/run makes (mvn -Dtest=ScannerJobTest -Dscan.player=192.168.77.2):
 * one interface holds that address, and no other host answers there.
 */
public class ScannerJobTest extends JobTest {
    /**
     * Null when the property is not set, and the tests below rely on it being set.
     */
    private final String address = System.getProperty("scan.player");
    private PlayerServer found;

    @After
    public void stopFound() {
        if (found != null) {
            found.stop();
        }
    }

    /**
     * A non-null token makes the stub ask for that token, which changes the screen the connect tap
     * opens.
     */
    private ScannerActivity scanUntilFound(String token) throws Exception {
        found = new PlayerServer(address, token);
        found.start();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // Uses the longer wait of 30, since the scan must reach the stub's address before it
        // appears.
        waitFor("player", 30, () -> scanner.players.size() == 1);
        scanner.stopButton.performClick();
        assertEquals(View.GONE, scanner.stopButton.getVisibility());
        waitFor("row", () -> scanner.playerList.findViewHolderForAdapterPosition(0) != null);
        View row = scanner.playerList.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(address, ((TextView) row.findViewById(R.id.txt_ip)).getText().toString());
        // The progress text ends with a percent sign even after the scan has been stopped.
        assertTrue(scanner.progressText.getText().toString().endsWith("%"));
        row.findViewById(R.id.img_remote_connect).performClick();
        return scanner;
    }

    @Test
    public void aFoundPlayerIsListedAndConnectsToTheRemote() throws Exception {
        ScannerActivity scanner = scanUntilFound(null);
        waitForStart(KaraokeRemoteActivity.class);
        assertEquals(address, savedServer());
        // Connecting asked the player for its IP and its status.
        assertTrue(found.received().contains("GET#PLAYER#IP"));
        assertTrue(found.received().contains("GET#PLAYER#STATUS"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void aPlayerAskingForATokenOpensTheTokenScreen() throws Exception {
        scanUntilFound("s3cret");
        waitForStart(TokenActivity.class);
    }

    @Test
    public void anEmptyNetworkOffersToSearchAgain() {
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class).setup().get();
        // A longer wait still, because the scan must try the whole range before offering to search
        // again.
        waitFor("scan again", 90, () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals(View.VISIBLE, scanner.hintText.getVisibility());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button starts a new scan with a timeout of 300; nextIp passing 2 shows that
        // the new scan is moving through the addresses.
        waitFor("slower search", () -> scanner.timeout == 300 && scanner.nextIp > 2);
        scanner.stopButton.performClick();
    }
}
