/*
 * Runs the playback thread. It takes the app's command messages, feeds whole 4-byte frames of the
 * source through the renderers, and posts each state, with the number of commands it acknowledges,
 * to the app's handler, along with any errors.
 */
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.SystemHandlerWrapper;

/**
 * Stand-in for ExoPlayer 2.11.1's ExoPlayerImplInternal: the playback thread. It reads the media
 * source a step at a time, whole frames through the renderers, and posts the states (with the
 * number of app commands they acknowledge) and errors to the app's event handler.
 */
public final class ExoPlayerImplInternal implements Handler.Callback {
    static final int MSG_PREPARE = 0;
    static final int MSG_SET_PLAY_WHEN_READY = 1;
    static final int MSG_DO_SOME_WORK = 2;
    static final int MSG_STOP = 6;
    static final int MSG_RELEASE = 7;
    static final int FRAME_BYTES = 4;

    public final SystemHandlerWrapper h_4;
    final HandlerThread thread;
    final Handler eventHandler;
    final Renderer[] renderers;
    final byte[] buffer = new byte[16384];
    int buffered;
    MediaSource source;
    int state = 1;
    boolean playWhenReady;

    ExoPlayerImplInternal(Renderer[] renderers, Handler eventHandler) {
        this.renderers = renderers;
        this.eventHandler = eventHandler;
        thread = new HandlerThread("playback", Process.THREAD_PRIORITY_AUDIO);
        thread.start();
        h_4 = new SystemHandlerWrapper(new Handler(thread.getLooper(), this));
    }

    /** Stops playback, ends the thread and waits for it. */
    public void i() {
        if (h_4.a.sendEmptyMessage(MSG_RELEASE)) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_PREPARE:
                    stop();
                    source = (MediaSource) msg.obj;
                    post(2, 1);
                    source.prepare();
                    for (Renderer renderer : renderers) {
                        renderer.configure();
                    }
                    schedule();
                    break;
                case MSG_SET_PLAY_WHEN_READY:
                    playWhenReady = msg.arg1 != 0;
                    schedule();
                    break;
                case MSG_DO_SOME_WORK:
                    doSomeWork();
                    break;
                case MSG_STOP:
                    stop();
                    post(1, 1);
                    break;
                case MSG_RELEASE:
                    stop();
                    thread.quit();
                    break;
            }
        } catch (Exception e) {
            eventHandler.obtainMessage(ExoPlayerImpl.EVENT_ERROR, new ExoPlaybackException(e)).sendToTarget();
            stop();
            post(1, 0);
        }
        return true;
    }

    void doSomeWork() throws java.io.IOException {
        int read = source.read(buffer, buffered, buffer.length - buffered);
        if (read == -1) {
            for (Renderer renderer : renderers) {
                renderer.end();
            }
            source.release();
            source = null;
            post(4, 0);
            return;
        }
        buffered += read;
        int whole = buffered - buffered % FRAME_BYTES;
        if (whole > 0) {
            for (Renderer renderer : renderers) {
                renderer.render(buffer, whole);
            }
            buffered -= whole;
            System.arraycopy(buffer, whole, buffer, 0, buffered);
            if (state == 2) {
                post(3, 0);
            }
        }
        // The next step is queued at once with no delay, unlike ExoPlayer, which spaces its work
        // steps in time while playing.
        schedule();
    }

    /** Keeps one work step queued while buffering, or while ready and playing. */
    void schedule() {
        h_4.a.removeMessages(MSG_DO_SOME_WORK);
        if (source != null && (state == 2 || (state == 3 && playWhenReady))) {
            h_4.a.sendEmptyMessage(MSG_DO_SOME_WORK);
        }
    }

    void stop() {
        h_4.a.removeMessages(MSG_DO_SOME_WORK);
        if (source != null) {
            source.release();
            source = null;
        }
        for (Renderer renderer : renderers) {
            renderer.reset();
        }
        buffered = 0;
    }

    void post(int newState, int acknowledgedCommands) {
        state = newState;
        eventHandler.obtainMessage(ExoPlayerImpl.EVENT_PLAYBACK_INFO, acknowledgedCommands, 0, new PlaybackInfo(newState)).sendToTarget();
    }
}
