/*
 * Checks the token screen against a player stub that asks for the token "s3cret", one input at a
 * time: an empty input, a wrong token, then the right one.
 */
package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ralviza.karaokeplayerremote.ui.TokenActivity;

import app.config.ServerConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The token a player asks for. */
public class TokenJobTest extends JobTest {
    @Override
    protected String playerToken() {
        return "s3cret";
    }

    @Test
    public void emptyInputSendsNothingAWrongTokenIsShownAndTheRightOneOpensTheRemote() throws Exception {
        // the player that asked for the token, as the screen before leaves it
        ServerConfig.serverAddress = "127.0.0.1";
        TokenActivity screen = Robolectric.buildActivity(TokenActivity.class).setup().get();
        EditText input = screen.findViewById(R.id.edt_input);
        // An empty input must send nothing; the 300 ms pause gives a stray request time to arrive
        // before the check.
        screen.findViewById(R.id.btn_connect).performClick();
        Thread.sleep(300);
        assertTrue(player.received().isEmpty());

        input.setText("guess");
        screen.findViewById(R.id.btn_connect).performClick();
        // A wrong token shows the player's refusal and opens no screen.
        waitFor("refusal", () -> ShadowToast.showedToast("Error input token : Wrong token"));
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        input.setText("s3cret");
        screen.findViewById(R.id.btn_connect).performClick();
        // The right token is sent as a TOKEN command, opens the remote and finishes the token
        // screen.
        waitForStart(KaraokeRemoteActivity.class);
        assertTrue(screen.isFinishing());
        assertTrue(player.received().contains("POST#TOKEN#s3cret"));
    }
}
