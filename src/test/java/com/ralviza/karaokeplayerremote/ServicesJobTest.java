/*
 * Checks the download service, the track selection dialog and the background worker, each on its
 * own. The download test writes an actions file before the service starts and then reaches the
 * app's tracker through the manager's single listener. showTracks builds a dialog with one tab
 * fragment per track type and shows it in a demo activity. The worker test makes WorkManager run
 * work on the calling thread and then polls until the work has succeeded.
 */
package com.ralviza.karaokeplayerremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.android.material.tabs.TabLayout;
import com.ralviza.karaokeplayerremote.system.MyWorker;
import com.ralviza.karaokeplayerremote.system.core.DownloadService;
import com.ralviza.karaokeplayerremote.system.core.TrackSelectionDialog;
import com.ralviza.karaokeplayerremote.ui.DemoActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.download.core.DownloadTracker;
import com.google.android.exoplayer2.offline.Download;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** Jobs 16, 17 and 18: the download service, the track selection dialog and the worker. */
public class ServicesJobTest extends JobTest {
    @Test
    public void theDownloadServiceBuildsTheManagerOnceAndTheTrackerLoadsKnownDownloads() throws Exception {
        // Each line of the actions file holds an id and a URL separated by a tab; creating the
        // service loads the file and removes it.
        File actions = new File(app.getStorageDir(), "actions");
        Files.write(actions.toPath(), List.of("song-1\thttp://127.0.0.1/songs/10001.bef"));
        ServiceController<DownloadService> first = Robolectric.buildService(DownloadService.class).create();
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("download_channel"));
        assertFalse(actions.exists());
        // The first service is destroyed before the second one is created, and the manager built
        // the first time is reused rather than built again.
        first.destroy();
        Object manager = app.downloadManager;
        Robolectric.buildService(DownloadService.class).create();
        assertSame(manager, app.downloadManager);

        // the app's own tracker listens to the manager and loaded what the index holds
        assertEquals(1, app.downloadManager.e.size());
        Object listener = app.downloadManager.e.iterator().next();
        // this$0 is the field through which a non-static inner class reaches its enclosing
        // instance, so reading it yields the tracker that created the listener.
        Field tracking = listener.getClass().getDeclaredField("this$0");
        tracking.setAccessible(true);
        DownloadTracker tracker = (DownloadTracker) tracking.get(listener);
        // The tracker keys downloads by URI, and the entry loaded from the actions file keeps its
        // id song-1 and state 0.
        Download download = tracker.downloads.get(Uri.parse("http://127.0.0.1/songs/10001.bef"));
        assertEquals("song-1", download.a.id);
        assertEquals(0, download.state);
    }

    private TrackSelectionDialog showTracks(DemoActivity host, int... types) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        for (int type : types) {
            TrackSelectionDialog.TrackSelectionViewFragment tab = new TrackSelectionDialog.TrackSelectionViewFragment();
            // Each tab gets an empty overrides list before the dialog is shown.
            tab.overrides = new ArrayList<>();
            // Keys are taken from the current size, so the tabs are numbered 0, 1, ... in the
            // order the types were passed, and trackTypes stays in the same order.
            dialog.fragments.put(dialog.fragments.size(), tab);
            dialog.trackTypes.add(type);
        }
        dialog.show(host.getSupportFragmentManager(), null);
        // Idling the main looper lets the fragment transaction run, so getDialog() returns the
        // created dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void theTrackDialogHasATabPerTrackTypeAndBothButtonsCloseIt() {
        DemoActivity host = Robolectric.buildActivity(DemoActivity.class).setup().get();
        // Two track types produce a visible tab bar with one labelled tab each, in the order
        // given.
        TrackSelectionDialog two = showTracks(host, 1, 2);
        TabLayout tabs = two.getDialog().findViewById(R.id.track_selection_dialog_tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals("Audio", tabs.getTabAt(0).getText().toString());
        assertEquals("Video", tabs.getTabAt(1).getText().toString());
        two.getDialog().findViewById(R.id.track_selection_dialog_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After dismissal the dialog may already be released, so either null or not showing counts
        // as closed.
        assertTrue(two.getDialog() == null || !two.getDialog().isShowing());

        TrackSelectionDialog one = showTracks(host, 3);
        // With a single type the tab bar is hidden.
        assertEquals(View.GONE, one.getDialog().findViewById(R.id.track_selection_dialog_tab_layout).getVisibility());
        one.getDialog().findViewById(R.id.track_selection_dialog_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(one.getDialog() == null || !one.getDialog().isShowing());
    }

    @Test
    public void theWorkerSucceeds() throws Exception {
        // Runnable::run makes WorkManager execute work on the calling thread, so the worker runs
        // without any background thread.
        WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(MyWorker.class);
        WorkManager.getInstance(app).enqueue(request).getResult().get();
        // The state lookup throws checked exceptions, which the lambda cannot throw, so they are
        // rethrown as an AssertionError that fails the test.
        waitFor("work done", () -> {
            try {
                return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState() == WorkInfo.State.SUCCEEDED;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
