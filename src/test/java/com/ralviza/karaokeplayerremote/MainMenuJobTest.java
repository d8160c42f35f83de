/*
 * Exercises MainMenuActivity: its last-server label, the banner slider loaded from the stub API,
 * the buttons that open web pages and other screens, the double-BACK exit, and the karaoke button.
 * That button either asks how to connect or sends a status request to the saved player. Outcomes
 * are read from the next started activity, the commands the stub player received, dialogs, toasts
 * and the saved ip_server preference.
 */
package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralviza.karaokeplayerremote.ui.DemoActivity;
import com.ralviza.karaokeplayerremote.ui.MessageActivity;
import com.ralviza.karaokeplayerremote.ui.ScannerActivity;
import com.ralviza.karaokeplayerremote.ui.TokenActivity;
import com.ralviza.karaokeplayerremote.ui.WebViewActivity;

import java.util.concurrent.TimeUnit;

import app.config.ServerConfig;
import app.download.core.EventDispatcher;
import karaoke.remote.client.network.LoadingDialog;
import stubs.server.PlayerServer;
import ss.com.bannerslider.Slider;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: the main menu, and connecting to the player from it. */
public class MainMenuJobTest extends JobTest {
    private MainMenuActivity open() {
        return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    @Test
    public void showsTheLastServerTheBannersAndOpensEachPage() {
        MainMenuActivity menu = open();
        // With no saved server, the label shows a dash.
        assertEquals("-", ((TextView) menu.findViewById(R.id.txt_last_connected)).getText().toString());
        Slider slider = menu.findViewById(R.id.banner_slider);
        // Banners come from the stub API on another thread, so the test waits for three slides
        // before reading the first title.
        waitFor("banners", () -> slider.slides.getChildCount() == 3);
        assertEquals("Weekend Karaoke Night", menu.banners.get(0).getTitle());

        // Buttons and URL suffixes are paired by index. Each click must open WebViewActivity on
        // the shop page ending in that suffix, with the custom header flag set.
        int[] pages = {R.id.img_order, R.id.img_partner, R.id.img_community, R.id.img_how_to};
        String[] urls = {"beli", "partner", "komunitas", "how_to"};
        for (int i = 0; i < pages.length; i++) {
            menu.findViewById(pages[i]).performClick();
            Intent page = waitForStart(WebViewActivity.class);
            assertEquals("https://shop.example/" + urls[i], page.getStringExtra("url"));
            assertTrue(page.getBooleanExtra("custom_header", false));
        }
        // None of the page clicks finishes the menu.
        assertFalse(menu.isFinishing());
        menu.findViewById(R.id.img_demo).performClick();
        waitForStart(DemoActivity.class);
        open().findViewById(R.id.txt_title_more).performClick();
        waitForStart(MessageActivity.class);

        saveServer("127.0.0.1");
        // A menu opened after the save shows the saved address.
        assertEquals("127.0.0.1", ((TextView) open().findViewById(R.id.txt_last_connected)).getText().toString());
        // pushed messages (event 115) reach the menu, which recounts the unread ones
        assertTrue(EventDispatcher.getInstance().class_map.get(115).contains(menu));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainMenuActivity menu = open();
        // The first BACK only shows the warning toast.
        menu.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("Please click BACK again to exit"));
        // Moving the clock 2.1 s lets the two-second window lapse, so the next BACK only warns
        // again and the one right after it exits.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        menu.onBackPressed();
        assertFalse("a BACK after 2 s only warns again", menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void withoutASavedServerTheMenuAsksHowToConnect() {
        MainMenuActivity menu = open();
        // Without a saved server no command is sent. The dialog's negative button leads to the
        // scanner and finishes the menu.
        menu.findViewById(R.id.img_karaoke).performClick();
        waitFor("choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForStart(ScannerActivity.class);
        assertTrue(menu.isFinishing());
        assertTrue(player.received().isEmpty());
    }

    @Test
    public void aSavedServerIsAskedForItsStatusThenTheRemoteOpens() {
        saveServer("127.0.0.1");
        MainMenuActivity menu = open();
        menu.findViewById(R.id.img_karaoke).performClick();
        waitForStart(KaraokeRemoteActivity.class);
        // Exactly one status request reaches the player before the remote opens.
        assertEquals("[GET#PLAYER#STATUS]", player.received().toString());
        // The connecting dialog names the target address and is closed once the reply arrives; the
        // reply's password is stored as a dash.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Connecting to 127.0.0.1", shadowOf(loading).getTitle().toString());
        assertFalse(loading.isShowing());
        assertEquals("-", ServerConfig.serverPassword);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aPlayerAskingForATokenOrNotAnsweringIsHandled() throws Exception {
        saveServer("127.0.0.1");
        player.stop();
        // A stub that demands a token sends this first click to TokenActivity.
        player = new PlayerServer("127.0.0.1", "s3cret");
        player.start();
        open().findViewById(R.id.img_karaoke).performClick();
        waitForStart(TokenActivity.class);

        // With the player stopped, the status request fails. A toast names the address, the
        // loading dialog is cleared, the menu stays open and the choice dialog appears.
        player.stop();
        MainMenuActivity menu = open();
        menu.findViewById(R.id.img_karaoke).performClick();
        waitFor("choice", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowToast.showedToast("Gagal konek ke player 127.0.0.1"));
        assertTrue(LoadingDialog.dialog == null);
        assertFalse(menu.isFinishing());
        // the dead player is forgotten: the QR choice shows the scanner instead of reconnecting
        assertEquals("", savedServer());
        // Here the positive button is the QR choice and starts ConnectActivity. Once the camera is
        // granted, that screen builds its scanner.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent connect = waitForStart(ConnectActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(Robolectric.buildActivity(ConnectActivity.class, connect).setup().get().scannerView != null);
    }
}
