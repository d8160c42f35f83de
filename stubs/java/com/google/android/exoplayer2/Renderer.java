package com.google.android.exoplayer2;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Stand-in for ExoPlayer 2.11.1's Renderer. Track type 1 (audio) runs the PCM through its audio
 * processors and keeps the result in output; type 2 (video) does nothing.
 */
public final class Renderer {
    final int trackType;
    final AudioProcessor[] processors;
    final ArrayList<AudioProcessor> active = new ArrayList<>();
    ByteBuffer input;
    public final ByteArrayOutputStream output = new ByteArrayOutputStream();

    Renderer(int trackType, AudioProcessor[] processors) {
        this.trackType = trackType;
        this.processors = processors;
    }

    public int m() {
        return trackType;
    }

    /** Starts new media: 16-bit stereo at 44.1 kHz, each processor fed the previous one's format. */
    void configure() throws AudioProcessor.UnhandledAudioFormatException {
        output.reset();
        active.clear();
        AudioProcessor.AudioFormat format = new AudioProcessor.AudioFormat(44100, 2, 2);
        for (AudioProcessor processor : processors) {
            format = processor.configure(format);
            if (processor.e()) {
                processor.flush();
                active.add(processor);
            }
        }
    }

    void render(byte[] data, int length) {
        if (trackType != 1) {
            return;
        }
        if (input == null || input.capacity() < length) {
            input = ByteBuffer.allocateDirect(length).order(ByteOrder.nativeOrder());
        }
        input.clear();
        input.put(data, 0, length);
        input.flip();
        push(input, 0);
    }

    /** Ends the input: each active processor in turn gives up what it still holds. */
    void end() {
        for (int i = 0; i < active.size(); i++) {
            active.get(i).d();
            push(active.get(i).c(), i + 1);
        }
    }

    void reset() {
        for (AudioProcessor processor : processors) {
            processor.a();
        }
        active.clear();
    }

    void push(ByteBuffer buffer, int from) {
        for (int i = from; i < active.size() && buffer.hasRemaining(); i++) {
            active.get(i).a(buffer);
            buffer = active.get(i).c();
        }
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        output.write(bytes, 0, bytes.length);
    }
}
