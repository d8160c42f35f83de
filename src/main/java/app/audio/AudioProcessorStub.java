package app.audio;

/**
 * Declares nothing of its own; all behavior comes from p.a.a.b.
 */
public class AudioProcessorStub implements p.a.a.b {
}
