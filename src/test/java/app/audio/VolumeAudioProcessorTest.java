/*
 * Tests VolumeAudioProcessor through the AudioProcessor calls. frames() packs 16-bit samples into
 * a buffer. played() passes that buffer to a() and reads whatever c() returns as space-separated
 * samples. One test checks the channel map with per-channel gains. The other checks when configure
 * throws, passes the format through, or leaves e() true.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.google.android.exoplayer2.audio.AudioProcessor;

import org.junit.Test;

/** The processor's channel map, gains and configuration rules. */
public class VolumeAudioProcessorTest {
    /**
     * Stereo input at 44100 Hz. Every sample in these tests is 16-bit.
     */
    private static final AudioProcessor.AudioFormat STEREO = new AudioProcessor.AudioFormat(44100, 2, 2);

    private static ByteBuffer frames(int... samples) {
        // Two bytes per sample, in native byte order.
        ByteBuffer buffer = ByteBuffer.allocateDirect(samples.length * 2).order(ByteOrder.nativeOrder());
        for (int sample : samples) {
            buffer.putShort((short) sample);
        }
        // flip() makes the samples just written readable from position 0.
        buffer.flip();
        return buffer;
    }

    /**
     * Drains every sample left in the output, so an empty string means c() returned nothing.
     */
    private static String played(VolumeAudioProcessor processor, int... samples) {
        processor.a(frames(samples));
        ByteBuffer out = processor.c();
        StringBuilder text = new StringBuilder();
        while (out.hasRemaining()) {
            text.append(out.getShort()).append(' ');
        }
        return text.toString().trim();
    }

    @Test
    public void eachOutputChannelTakesTheChosenInputChannelAtItsGain() throws Exception {
        VolumeAudioProcessor processor = new VolumeAudioProcessor();
        processor.volumeScales = new float[] {0.5f, 1f};
        processor.setChannelMode(VolumeAudioProcessor.CHANNEL_MODE_MONO);
        processor.configure(STEREO);
        // The first buffer holds frames (100, -3) and (7, 20). In mono mode output 0 gets -3×0.5 =
        // -1.5, which truncates to -1, and output 1 gets -3. Then 20×0.5 gives 10, and 20 stays
        // 20.
        assertTrue(processor.e());
        // mono copies input channel 1; a gain of 0.5 truncates toward zero
        assertEquals("-1 -3 10 20", played(processor, 100, -3, 7, 20));
        // a live switch applies to the next buffer without reconfiguring
        processor.setChannelMode(2);
        // Mode 2 copies input channel 0 to both outputs: 100×0.5 = 50 and 100×1 = 100, then 7×0.5
        // = 3.5 truncates to 3, and 7 stays 7.
        assertEquals("50 100 3 7", played(processor, 100, -3, 7, 20));
        // Calling c() again with no new input returns AudioProcessor.EMPTY_BUFFER itself.
        assertSame(AudioProcessor.EMPTY_BUFFER, processor.c());
    }

    @Test
    public void configurationNeedsGainsAndStereoAndRepeatsOnlyOnChange() throws Exception {
        VolumeAudioProcessor processor = new VolumeAudioProcessor();
        // Configuring before volumeScales is set throws.
        assertThrows(IllegalStateException.class, () -> processor.configure(STEREO));
        processor.volumeScales = new float[] {1f, 1f};
        // no channel map yet: the input passes through, the processor stays off
        assertSame(STEREO, processor.configure(STEREO));
        assertFalse(processor.e());
        // While e() is false, passing input to a() throws.
        assertThrows(IllegalStateException.class, () -> processor.a(frames(1, 2)));
        processor.setChannelMode(VolumeAudioProcessor.CHANNEL_MODE_NONE);
        // Once a channel mode is set, a mono input format is rejected.
        assertThrows(AudioProcessor.UnhandledAudioFormatException.class, () -> processor.configure(new AudioProcessor.AudioFormat(44100, 1, 2)));
        processor.configure(STEREO);
        assertTrue(processor.e());
        // after a reset the same format configures again
        processor.a();
        assertFalse(processor.e());
        processor.setChannelMode(VolumeAudioProcessor.CHANNEL_MODE_NONE);
        processor.configure(STEREO);
        assertTrue(processor.e());
        processor.d();
        assertTrue(processor.b());
    }
}
