/*
 * Drives the demo screen's local preview player under Robolectric and checks what it actually
 * plays. open() builds the demo activity and keeps its player fragment, and preview() waits for
 * the song list before handing back a row's preview button. The expected audio comes from the test
 * itself: channels() fetches the encrypted song file and decrypts it with the player's own key and
 * IV, both() turns one channel into stereo bytes, and played() returns the bytes the player
 * produced once the song ends. Each test must call open() first, because every helper reads the
 * demo and local fields it fills.
 */
package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralviza.karaokeplayerremote.ui.DemoActivity;
import com.ralviza.karaokeplayerremote.ui.PlayerViewLocalFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.crypto.Cipher;

import app.audio.http.EncryptedHttpDataSource;
import app.config.ServerConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11 and 12: the local preview player and the demo songs. */
public class PlayerJobTest extends JobTest {
    private DemoActivity demo;
    private PlayerViewLocalFragment local;

    /**
     * Calls setup(), which runs the activity through create, start and resume, so the fragment's
     * views exist when the fragment reference is taken.
     */
    private void open() {
        demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
        local = demo.playerFragment;
    }

    /**
     * Robolectric records which resource a drawable was inflated from, so tests can compare icons
     * by R.drawable id instead of by image content.
     */
    private static int resource(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }

    /**
     * Only meaningful after a song has started. It waits for the player's state to reach 4, the
     * state this helper treats as the end of the song, then checks that the stop background is
     * showing and returns everything the renderer at index 1 wrote.
     */
    private byte[] played() {
        waitFor("end of song", () -> local.player.player.t_2.playbackState == 4);
        assertEquals(R.drawable.bg_player_stop, resource(local.playerView.getForeground()));
        return local.player.renderers[1].output.toByteArray();
    }

    /** The song as the player stores it: 16-bit stereo PCM, decrypted here with the content key. */
    private static short[][] channels(String url) throws Exception {
        // The whole file is read into memory; the songs the tests use are small enough for that.
        byte[] encrypted;
        try (InputStream in = new URL(url).openStream()) {
            encrypted = in.readAllBytes();
        }
        // CTR with no padding gives plaintext exactly as long as the ciphertext, so the byte count
        // of the encrypted file also sizes the PCM.
        Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, EncryptedHttpDataSource.secretKeySpec, EncryptedHttpDataSource.ivParameterSpec);
        ByteBuffer pcm = ByteBuffer.wrap(cipher.doFinal(encrypted)).order(ByteOrder.LITTLE_ENDIAN);
        // Each stereo frame takes 4 bytes, two little-endian shorts, so 4000 bytes give 1000
        // frames; integer division drops a trailing 1 to 3 bytes (10 bytes give 2 frames).
        short[][] channels = new short[2][encrypted.length / 4];
        for (int i = 0; i < channels[0].length; i++) {
            // Samples are interleaved left then right, so the reads must stay in this order.
            channels[0][i] = pcm.getShort();
            channels[1][i] = pcm.getShort();
        }
        return channels;
    }

    /** Output that plays one source channel on both sides. */
    private static byte[] both(short[] channel) {
        // Every sample is written twice, so 3 samples give 12 bytes; native order is used because
        // the comparison with played() expects the captured output in that order.
        ByteBuffer out = ByteBuffer.allocate(channel.length * 4).order(ByteOrder.nativeOrder());
        for (short sample : channel) {
            out.putShort(sample).putShort(sample);
        }
        return out.array();
    }

    /**
     * A RecyclerView only creates holders for rows it has laid out, so the test first waits for
     * the adapter to hold all five demo songs and then for the wanted row to be bound.
     */
    private View preview(int position) {
        RecyclerView list = demo.recyclerView;
        waitFor("demo songs", () -> list.getAdapter().getItemCount() == 5);
        waitFor("rows", () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_playlist_preview);
    }

    @Test
    public void aPreviewStreamsTheEncryptedSongAndPlaysTheChosenChannel() throws Exception {
        open();
        // The expected channels are read before the click, from the encrypted .bef file that the
        // player serves in place of the .mp4 for song 10004.
        short[][] song = channels(player.songUrl("10004").replace(".mp4", ".bef"));
        preview(0).performClick();
        // Checked right after the click, while the song is still loading and before played() waits
        // for the end.
        assertEquals(R.drawable.loading, resource(local.playerView.getForeground()));
        // The preview plays only the first source channel, copied to both sides.
        assertArrayEquals(both(song[0]), played());
        assertEquals(2, local.audioProcessor.channelMode);

        // the mic button switches the playing song to the other channel
        local.micButton.performClick();
        // The mode switch is checked only after the mic icon has changed, so the test does not
        // race the click's effect.
        waitFor("mic icon", () -> shadowOf(((ImageView) local.micButton).getDrawable()).getCreatedFromResId() == R.drawable.ic_action_mic_on);
        // The switch happens in the local player, with the server flag left off.
        assertFalse(ServerConfig.serverEnabled);
        assertEquals(1, local.audioProcessor.channelMode);
    }

    @Test
    public void fullscreenMovesThePlayerIntoADialogAndBackReturnsIt() {
        open();
        local.fullscreenButton.performClick();
        assertTrue(local.isFullscreen);
        assertTrue(local.fullscreenDialog.isShowing());
        assertEquals(R.drawable.ic_player_unfullscreen, resource(local.fullscreenIcon.getDrawable()));
        local.fullscreenDialog.onBackPressed();
        assertFalse(local.isFullscreen);
        // Leaving fullscreen puts the player view back into its frame in the fragment's layout.
        assertSame(local.rootView.findViewById(R.id.frame_playerview), local.playerView.getParent());
        assertEquals(R.drawable.ic_player_fullscreen, resource(local.fullscreenIcon.getDrawable()));
    }

    @Test
    public void anEmptyPathOnlyAsksForASong() {
        open();
        local.videoPath = "";
        // With an empty path, playVideo only shows a toast and never creates a player, so
        // local.player stays null.
        local.playVideo();
        waitFor("toast", () -> ShadowToast.showedToast("Please select video first"));
        assertNull(local.player);
    }

    @Test
    public void theDemoListsItsSongsAndPlaysTheOneTapped() {
        open();
        preview(1).performClick();
        // Row 1 holds song 10024, and tapping it stores that song's .bef URL as the path to play.
        assertEquals(player.songUrl("10024").replace(".mp4", ".bef"), local.videoPath);
        assertTrue(played().length > 0);
        // Back from the demo opens the main menu and finishes the demo screen.
        demo.onBackPressed();
        waitForStart(MainMenuActivity.class);
        assertTrue(demo.isFinishing());
    }
}
