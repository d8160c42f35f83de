package com.google.android.exoplayer2.audio;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Stand-in for ExoPlayer 2.11.1's AudioProcessor: one step that rewrites PCM on its way to the output. */
public interface AudioProcessor {
    ByteBuffer EMPTY_BUFFER = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder());

    AudioFormat configure(AudioFormat inputAudioFormat) throws UnhandledAudioFormatException;

    boolean e();

    void a(ByteBuffer inputBuffer);

    void d();

    ByteBuffer c();

    boolean b();

    void flush();

    void a();

    /** A PCM format: encoding (2 = 16-bit), sample rate, channel count. */
    final class AudioFormat {
        public final int a_4;
        public final int b;
        public final int c;

        public AudioFormat(int sampleRate, int channelCount, int encoding) {
            b = sampleRate;
            c = channelCount;
            a_4 = encoding;
        }
    }

    final class UnhandledAudioFormatException extends Exception {
        public UnhandledAudioFormatException(AudioFormat format) {
            super(format.b + " Hz, " + format.c + " channels, encoding " + format.a_4 + " can't be processed");
        }
    }
}
