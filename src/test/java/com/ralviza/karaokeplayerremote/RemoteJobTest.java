package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralviza.karaokeplayerremote.ui.CariLaguDetailFragment;
import com.ralviza.karaokeplayerremote.ui.CariLaguFragment;
import com.ralviza.karaokeplayerremote.ui.PlaylistDetailFragment;

import app.config.ServerConfig;
import app.network.RemoteClient;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9 and 10: the remote with its tabs and controls, the song lists and the playlist. */
public class RemoteJobTest extends JobTest {
    /**
     * The controller is kept so a test can recreate the activity; remote and search are re-read
     * from it afterwards.
     */
    private ActivityController<KaraokeRemoteActivity> controller;
    private KaraokeRemoteActivity remote;
    private CariLaguFragment search;

    private void open() {
        // as the connect screen leaves it
        saveServer("127.0.0.1");
        ServerConfig.serverAddress = "127.0.0.1";
        controller = Robolectric.buildActivity(KaraokeRemoteActivity.class).setup();
        remote = controller.get();
        search = remote.searchFragment;
        waitFor("tabs", () -> search.tabLayout.getTabCount() == 7);
        // the first layout, which a user's tap always follows
        waitFor("pages", () -> search.viewPager.getChildCount() == 2);
    }

    /**
     * Waits until the search fragment's child manager holds a matching page and returns the last
     * match that peek stores in the one-element array. Position 0 accepts any fragment of the
     * type, which is how the playlist page is found; any other position must be used with
     * CariLaguDetailFragment, whose requestId has to equal the tab position. The filter keeps
     * count() from skipping the peek.
     */
    private <T extends Fragment> T page(Class<T> type, int position) {
        T[] found = (T[]) new Fragment[1];
        waitFor("page " + position, () -> search.getChildFragmentManager().getFragments().stream()
                .filter(f -> type.isInstance(f) && (position == 0 || ((CariLaguDetailFragment) f).requestId == position))
                .peek(f -> found[0] = type.cast(f)).count() > 0);
        return found[0];
    }

    /**
     * Waits for the row to be bound before asking it for the button with the given id.
     */
    private View row(RecyclerView list, int position, int button) {
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(button);
    }

    private int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends one command straight to the player stub with a 3000 timeout, so tests can change the
     * stub's state without going through the UI.
     */
    private static void playerSays(String command) throws Exception {
        new RemoteClient.CommandTask("127.0.0.1", 1234, null, command).exchange(3000);
    }

    @Test
    public void tabsSearchesAndControlsReachThePlayer() throws Exception {
        // Seeds the playlist so that NEXT later has a song to play.
        playerSays("POST#PLAYLIST#ADD#10002");
        open();
        String[] titles = {"PLAYLIST", "NEW", "TOP", "Indonesia", "English", "Japanese", "ALL"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], search.tabLayout.getTabAt(i).getText().toString());
        }
        // each tab searches its own filter
        String[] filters = {null, "NEW", "TOP40", "IND", "ENG", "JPN", "ALL"};
        // Starts at 1 because tab 0 is the playlist, which does not search; its filter is null
        // only to keep the indexes lined up with the titles.
        for (int i = 1; i < filters.length; i++) {
            // waitForCommand runs the action and then waits for the stub to receive the command;
            // an empty text gives a trailing #.
            waitForCommand(search.tabLayout.getTabAt(i)::select, "GET#SEARCH#ARTIST#" + filters[i] + "#");
        }
        // Selects the English tab so the text and spinner searches below carry the ENG filter.
        search.tabLayout.getTabAt(4).select();
        waitForCommand(() -> remote.searchInput.setText("harbour"), "GET#SEARCH#ARTIST#ENG#harbour");
        // Spinner position 1 switches the search field from ARTIST to TITLE while the text stays.
        waitForCommand(() -> remote.filterSpinner.setSelection(1), "GET#SEARCH#TITLE#ENG#harbour");

        waitFor("status", () -> icon(search.playButton) == R.drawable.ic_action_play);
        int[] buttons = {R.id.img_stop, R.id.img_replay, R.id.img_vol_min, R.id.img_vol_plus, R.id.img_speed_min,
                R.id.img_speed_plus, R.id.img_pitch_min, R.id.img_pitch_plus, R.id.img_next};
        String[] commands = {"STOP", "REPLAY", "VOLUME_DOWN", "VOLUME_UP", "SPEED_DOWN", "SPEED_UP", "PITCH_DOWN", "PITCH_UP", "NEXT"};
        // buttons and commands are paired by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < buttons.length; i++) {
            waitForCommand(remote.findViewById(buttons[i])::performClick, "POST#PLAYER#" + commands[i]);
        }
        // NEXT played the playlist's song: the status that follows shows it playing
        waitFor("pause icon", () -> icon(search.playButton) == R.drawable.ic_action_paused);
        // Pressing play while the song plays sends PLAY, and the next status turns the icon back
        // to play.
        waitForCommand(search.playButton::performClick, "POST#PLAYER#PLAY");
        waitFor("play icon", () -> icon(search.playButton) == R.drawable.ic_action_play);
        // The karaoke button sends KARAOKE with 1, and its icon changes to mic off.
        waitForCommand(search.karaokeButton::performClick, "POST#PLAYER#KARAOKE#1");
        waitFor("mic icon", () -> icon(search.karaokeButton) == R.drawable.ic_action_mic_off);
    }

    @Test
    public void theThirdFailureInARowOffersANewConnection() {
        open();
        // With the stub stopped, every command fails, so each click adds exactly one failure.
        player.stop();
        for (int failures = 1; failures <= 4; failures++) {
            // A copy of the loop variable is needed because the lambda can only capture an
            // effectively final value.
            int expected = failures;
            search.nextButton.performClick();
            waitFor("failure " + failures, () -> RemoteClient.failureCount == expected);
            if (failures == 3) {
                waitFor("choice", () -> ShadowAlertDialog.getShownDialogs().size() == 1);
            } else {
                // Between dialogs the test idles the main looper for 200 ms and then counts: no
                // dialog after 1 or 2 failures, and still only the one dialog after the fourth.
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                assertEquals(failures < 3 ? 0 : 1, ShadowAlertDialog.getShownDialogs().size());
            }
        }
        assertTrue(ShadowToast.showedToast("Error lebih dari 3x, Silahkan check jaringan anda, sudah sesuai atau belum"));
        // After the repeated failures the saved server address is cleared to an empty string.
        assertEquals("", savedServer());
    }

    @Test
    public void aShownKeyboardHidesThePlayerAndTheBar() {
        open();
        // the window shrinks by the keyboard's height (adjustResize), then grows back
        View root = remote.rootLayout;
        int height = root.getHeight();
        // Shrinking the root by 300 pixels stands for the keyboard taking that height; a second
        // layout pass restores the full height.
        root.getLayoutParams().height = height - 300;
        root.requestLayout();
        waitFor("keyboard shown", () -> search.bottomLayout.getVisibility() == View.GONE);
        assertEquals(View.GONE, remote.contentFrame.getVisibility());
        root.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        root.requestLayout();
        waitFor("keyboard hidden", () -> search.bottomLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, remote.contentFrame.getVisibility());
    }

    @Test
    public void aSongListPagesOnScrollingAndSendsItsRowsActions() {
        open();
        search.tabLayout.getTabAt(6).select();
        CariLaguDetailFragment songs = page(CariLaguDetailFragment.class, 6);
        // The first page of the ALL tab holds 40 rows.
        waitFor("first page", () -> songs.recyclerView.getAdapter().getItemCount() == 40);
        // the filter spinner, shown for the first time, searches the tab again
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Each entry is the row count expected after a page, and the request for the next page
        // carries the previous count as its offset: scrolling to row 39 asks from 40, and
        // scrolling to row 79 asks from 80, which brings the total to 100.
        int[] pages = {40, 80, 100};
        for (int i = 1; i < pages.length; i++) {
            songs.recyclerView.scrollToPosition(songs.songs.size() - 1);
            waitForCommand("GET#SEARCH#ARTIST#ALL##" + pages[i - 1]);
            int rows = pages[i];
            waitFor("page " + i, () -> songs.recyclerView.getAdapter().getItemCount() == rows);
        }
        // a short page gives back the rows it lacked, so the next page starts after the last row
        assertEquals(60, songs.offset);
        // Scrolling to the last of the 100 rows asks from offset 100, and the answer marks the end
        // of the list.
        songs.recyclerView.scrollToPosition(99);
        waitForCommand("GET#SEARCH#ARTIST#ALL##100");
        waitFor("end", () -> songs.endReached);

        // Goes back to the top so row 1 is laid out again before its buttons are used.
        songs.recyclerView.scrollToPosition(0);

        waitForCommand(row(songs.recyclerView, 1, R.id.img_playlist_add)::performClick, "POST#PLAYLIST#ADD#10002");
        waitForCommand(row(songs.recyclerView, 1, R.id.img_playlist_play)::performClick, "POST#PLAYER#PLAY#10002");
        // A preview opens the remote's own player fragment on the song's .bef URL and creates its
        // player.
        row(songs.recyclerView, 1, R.id.img_playlist_preview).performClick();
        waitFor("preview", () -> remote.playerFragment.player != null);
        assertEquals(player.songUrl("10002").replace(".mp4", ".bef"), remote.playerFragment.videoPath);
    }

    @Test
    public void pagesRebuiltByTheSystemKeepTheirListsAndTabs() {
        open();
        // a configuration change the screen doesn't handle itself, or a restore after the process ended
        controller.recreate();
        // Recreating builds a new activity with new fragments, so the old references would point
        // at the destroyed ones.
        remote = controller.get();
        search = remote.searchFragment;
        waitFor("tabs", () -> search.tabLayout.getTabCount() == 7);
        PlaylistDetailFragment playlist = page(PlaylistDetailFragment.class, 0);
        // No songs were seeded, so the rebuilt playlist page shows its empty hint.
        waitFor("empty hint", () -> playlist.emptyHint.getVisibility() == View.VISIBLE);
        search.tabLayout.getTabAt(1).select();
        CariLaguDetailFragment songs = page(CariLaguDetailFragment.class, 1);
        waitFor("songs", () -> songs.recyclerView.getAdapter().getItemCount() > 0);
    }

    @Test
    public void leavingBeforeThePlayerAnswersIsNoFault() throws Exception {
        // Every uncaught exception, on any thread, is collected here; the previous handler is put
        // back in finally so later tests are not affected.
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        player.stop();
        // Stopping the stub frees port 1234 so this socket can take it and answer by hand at a
        // moment the test chooses; the 10-second timeout keeps accept from blocking forever.
        try (ServerSocket late = new ServerSocket(1234, 50, InetAddress.getByName("127.0.0.1"))) {
            late.setSoTimeout(10000);
            saveServer("127.0.0.1");
            ServerConfig.serverAddress = "127.0.0.1";
            ActivityController<KaraokeRemoteActivity> left = Robolectric.buildActivity(KaraokeRemoteActivity.class).setup();
            // Two requests are taken before the activity is torn down, so both answers arrive only
            // after it has been destroyed.
            Socket[] asked = {late.accept(), late.accept()};
            left.pause().stop().destroy();
            for (Socket request : asked) {
                // readAllBytes returns only at end of stream, so this relies on the client ending
                // its side once the command is sent.
                String command = new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                // The language request gets a single language row, and any other request gets a
                // short fixed reply.
                request.getOutputStream().write((command.equals("GET#SEARCH#BAHASA") ? "IND|Indonesia" : "0\n-\n0").getBytes(StandardCharsets.UTF_8));
                request.close();
            }
            // The 300 ms pause lets the background replies finish, and idling the main looper runs
            // any callbacks they posted, so a crash from either would be collected before the
            // check.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(), crashes);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void thePlaylistShowsItsRowsAndEachActionReloadsIt() throws Exception {
        playerSays("POST#PLAYLIST#ADD#10001");
        playerSays("POST#PLAYLIST#ADD#10002");
        open();
        PlaylistDetailFragment playlist = page(PlaylistDetailFragment.class, 0);
        // The two seeded songs appear as two rows, and the empty hint is hidden.
        waitFor("rows", () -> playlist.playlistView.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, playlist.emptyHint.getVisibility());
        assertEquals("Golden Hearts", ((TextView) row(playlist.playlistView, 0, R.id.txt_judul)).getText().toString());

        // Up on the second row moves 10002 to the top, and down on the first row moves it back;
        // each action reloads the list before the next check.
        row(playlist.playlistView, 1, R.id.img_playlist_up).performClick();
        waitFor("moved up", () -> "10002".equals(playlist.playlists.get(0).getKode_lagu()));
        row(playlist.playlistView, 0, R.id.img_playlist_down).performClick();
        waitFor("moved down", () -> "10001".equals(playlist.playlists.get(0).getKode_lagu()));
        row(playlist.playlistView, 1, R.id.img_playlist_preview).performClick();
        waitFor("preview", () -> remote.playerFragment.player != null);
        // Deleting row 1 leaves one song, and playing the remaining row 0 sends PLAY with index 0
        // and empties the list.
        row(playlist.playlistView, 1, R.id.img_playlist_del).performClick();
        waitFor("deleted", () -> playlist.playlists.size() == 1);
        row(playlist.playlistView, 0, R.id.img_playlist_play).performClick();
        waitForCommand("POST#PLAYLIST#PLAY#0");
        waitFor("empty hint", () -> playlist.emptyHint.getVisibility() == View.VISIBLE);
        // The delete was sent as DEL with index 1, which the stub recorded among its received
        // commands.
        assertNotNull(player.received().stream().filter("POST#PLAYLIST#DEL#1"::equals).findFirst().orElse(null));
    }
}
