package app.io;

/** The bytes that a Sink takes and a Source fills; the wrappers only hand it on. */
public final class Buffer {
}
