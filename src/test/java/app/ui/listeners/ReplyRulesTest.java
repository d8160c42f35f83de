/*
 * Tests two reply handlers on their own, with no server. PlayerStatusCallback reads a
 * newline-separated status reply into the remote's mode and playing flag and into the shared
 * ServerConfig password. DetailFragmentRequestCallback undoes a failed page request. Each test
 * builds the fragment directly and calls the callback method itself.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralviza.karaokeplayerremote.ui.CariLaguDetailFragment;
import com.ralviza.karaokeplayerremote.ui.CariLaguFragment;

import app.config.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the remote reads the player's status reply and song pages. */
@RunWith(RobolectricTestRunner.class)
public class ReplyRulesTest {
    @Test
    public void theStatusLineCountPlacesModePasswordAndPlaying() {
        CariLaguFragment remote = new CariLaguFragment();
        PlayerStatusCallback status = new PlayerStatusCallback(remote);
        // Each reply starts with the mode. In the four-line reply the password is third and the
        // playing flag fourth; in the three-line reply they are second and third. So round 0
        // expects pw4, mode 0 and playing 1, and round 1 expects pw3, mode 1 and playing 0.
        String[] replies = {"0\nvol\npw4\n1", "1\npw3\n0"};
        String[] passwords = {"pw4", "pw3"};
        for (int i = 0; i < replies.length; i++) {
            status.onResponse(replies[i]);
            assertEquals(passwords[i], ServerConfig.serverPassword);
            assertEquals(i, remote.karaokeMode);
            assertEquals(1 - i, remote.playing);
        }
        // any other count keeps what was known
        status.onResponse("ERR|Token required");
        // The password is static, so pw3 carries over from round 1; the single-line error reply
        // changes neither it nor the mode.
        assertEquals("pw3", ServerConfig.serverPassword);
        assertEquals(1, remote.karaokeMode);
    }

    @Test
    public void aFailedPageGivesBackWhatItDidNotLoad() {
        CariLaguDetailFragment songs = new CariLaguDetailFragment(1);
        songs.offset = 40;
        songs.loading = true;
        // With offset 40 set for a page in flight, the error must reset the offset to 0 and clear
        // loading.
        new DetailFragmentRequestCallback(songs).onError();
        assertEquals(0, songs.offset);
        assertFalse(songs.loading);
    }
}
