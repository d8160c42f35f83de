/*
 * Rewrites 16-bit two-channel audio so each output channel takes its samples from a chosen input
 * channel, scaled by a per-channel factor. setChannelMode picks the source map, configure makes it
 * active and records the format, a(ByteBuffer) converts a whole input buffer at once into a reused
 * direct buffer, and c hands that result out once. flush drops pending output, while a() also
 * clears the format and the active map, so configure must run again before more input is queued.
 */
package app.audio;

import com.google.android.exoplayer2.audio.AudioProcessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class VolumeAudioProcessor implements AudioProcessor {
    public static final int CHANNEL_MODE_NONE = 0;
    public static final int CHANNEL_MODE_MONO = 1;

    public int channelMode = 0;
    /**
     * Reused output storage, replaced only when an input buffer holds more bytes than its
     * capacity.
     */
    public ByteBuffer buffer = AudioProcessor.EMPTY_BUFFER;
    /**
     * Output waiting for c(); EMPTY_BUFFER means nothing is pending, and b() checks this by
     * reference.
     */
    public ByteBuffer pendingOutput = AudioProcessor.EMPTY_BUFFER;
    public int sampleRate = -1;
    public int encoding = -1;

    public boolean inputEnded;
    /**
     * Map in effect since the last configure: entry i is the index of the input channel read for
     * output channel i.
     */
    public int[] activeChannelMap;
    public float[] volumeScales;
    public boolean active;
    /**
     * Map requested by setChannelMode and taken over by the next configure.
     */
    public int[] channelMap;

    public VolumeAudioProcessor() {
    }

    @Override
    public void a(ByteBuffer inputBuffer) {
        int position = inputBuffer.position();
        int limit = inputBuffer.limit();
        // Counted in bytes; the output is the same size, since each frame writes as many shorts as
        // it reads.
        int frameCount = limit - position;
        // Handle byte buffer encountering too small of a size or unset buffer.
        if (buffer.capacity() < frameCount) {
            buffer = ByteBuffer.allocateDirect(frameCount).order(ByteOrder.nativeOrder());
        } else {
            buffer.clear();
        }

        if (!active) {
            throw new IllegalStateException();
        }

        // Steps one frame of activeChannelMap.length 16-bit samples, 4 bytes with the two-entry
        // map. Example: map {1,1} reads the short at pos+2 twice, so both output samples come from
        // the second input channel, each scaled by its own volumeScales entry.
        for (int pos = position; pos < limit; pos += activeChannelMap.length * 2) {
            for (int channel = 0; channel < activeChannelMap.length; channel++) {
                short sample = inputBuffer.getShort(pos + activeChannelMap[channel] * 2);
                buffer.putShort((short) (sample * volumeScales[channel]));
            }
        }

        // The absolute getShort reads did not move the position, so the input is marked consumed
        // here.
        inputBuffer.position(inputBuffer.limit());
        // Turns the written bytes into the readable range that c() hands out.
        buffer.flip();
        pendingOutput = buffer;
    }

    public void setChannelMode(int channelMode) {
        this.channelMode = channelMode;

        // Both modes use a two-entry map; an already active map is changed in place, so the new
        // source applies from the next a(ByteBuffer) without reconfiguring.
        switch (channelMode) {
            case CHANNEL_MODE_MONO:
                if (activeChannelMap != null) {
                    activeChannelMap[0] = CHANNEL_MODE_MONO;
                    activeChannelMap[1] = CHANNEL_MODE_MONO;
                }
                channelMap = new int[]{CHANNEL_MODE_MONO, CHANNEL_MODE_MONO};
                return;
            case CHANNEL_MODE_NONE:
            // Any value other than mono gives map {0,0}, which reads the first input channel for
            // both outputs.
            default:
                if (activeChannelMap != null) {
                    activeChannelMap[0] = CHANNEL_MODE_NONE;
                    activeChannelMap[1] = CHANNEL_MODE_NONE;
                }
                channelMap = new int[]{CHANNEL_MODE_NONE, CHANNEL_MODE_NONE};
        }
    }

    @Override
    public AudioProcessor.AudioFormat configure(AudioProcessor.AudioFormat inputAudioFormat) throws AudioProcessor.UnhandledAudioFormatException {
        if (volumeScales == null) {
            throw new IllegalStateException("volume has not been set! Call setVolume(float left,float right)");
        }

        // Compares contents, not references; after the in-place update in setChannelMode the
        // arrays match, so only a differing map counts as a change.
        boolean channelMapChanged = !Arrays.equals(this.channelMap, activeChannelMap);
        // From here on, configure and a(ByteBuffer) use the same array as channelMap.
        activeChannelMap = channelMap;

        int[] channelMap = this.activeChannelMap;

        if (channelMap == null) {
            return inputAudioFormat;
        }
        // Only formats whose c is 2 are accepted, matching the two-entry map.
        if (inputAudioFormat.c != 2) {
            throw new AudioProcessor.UnhandledAudioFormatException(inputAudioFormat);
        }
        // With the map and format unchanged, state is left as is; otherwise the format is recorded
        // and the processor marked active. The input format is returned either way.
        if (!channelMapChanged
                && encoding == inputAudioFormat.a_4
                && sampleRate == inputAudioFormat.b) {
            return inputAudioFormat;
        }

        encoding = inputAudioFormat.a_4;
        sampleRate = inputAudioFormat.b;
        active = true;
        return inputAudioFormat;
    }

    @Override
    public boolean e() {
        return active;
    }

    @Override
    public void d() {
        inputEnded = true;
    }

    @Override
    public ByteBuffer c() {
        // Each output buffer is handed out once; after that the empty marker EMPTY_BUFFER is returned
        // until more input is queued.
        ByteBuffer outputBuffer = pendingOutput;
        pendingOutput = AudioProcessor.EMPTY_BUFFER;
        return outputBuffer;
    }

    @Override
    public boolean b() {
        // True only after d(), once the last output has been taken by c().
        return inputEnded && pendingOutput == AudioProcessor.EMPTY_BUFFER;
    }

    @Override
    public void flush() {
        pendingOutput = AudioProcessor.EMPTY_BUFFER;
        inputEnded = false;
    }

    @Override
    public void a() {
        // Resets to the state before configure; a(ByteBuffer) then throws until configure runs
        // again.
        flush();
        buffer = AudioProcessor.EMPTY_BUFFER;
        sampleRate = -1;
        encoding = -1;
        activeChannelMap = null;
        active = false;
    }
}
