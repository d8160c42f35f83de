package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        String[] replies = {"1\nvol\n-\npw5\n0", "0\nvol\npw4\n1", "1\npw3\n0"};
        String[] passwords = {"pw5", "pw4", "pw3"};
        for (int i = 0; i < replies.length; i++) {
            status.onResponse(replies[i]);
            assertEquals(passwords[i], ServerConfig.serverPassword);
            assertEquals(i % 2 == 0 ? 1 : 0, remote.karaokeMode);
            assertEquals(i % 2 == 0 ? 0 : 1, remote.playing);
        }
        // any other count keeps what was known
        status.onResponse("ERR|Token required");
        assertEquals("pw3", ServerConfig.serverPassword);
        assertEquals(1, remote.karaokeMode);
    }

    @Test
    public void aShortOrFailedPageGivesBackWhatItDidNotLoad() {
        CariLaguDetailFragment songs = new CariLaguDetailFragment(1);
        songs.offset = 40;
        songs.loading = true;
        new DetailFragmentRequestCallback(songs).onResponse("1|A|B|http://h/1.mp4|0\n2|C|D|http://h/2.mp4|x\n3|E|F|http://h/3.mp4|1");
        // two rows parsed out of the 40 asked for
        assertEquals(2, songs.songs.size());
        assertEquals(2, songs.offset);
        assertFalse(songs.loading);
        songs.offset += 40;
        songs.loading = true;
        new DetailFragmentRequestCallback(songs).onError();
        assertEquals(2, songs.offset);
        assertFalse(songs.loading);
        new DetailFragmentRequestCallback(songs).onResponse("");
        assertTrue(songs.endReached);
    }
}
