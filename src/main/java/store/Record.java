package store;

import core.Mode;

/**
 * Immutable: every field is final and set once in the constructor.
 */
public final class Record {
    public final Mode mode;
    public final long timestamp;
    public final WorkListener workListener;
    public final Slot slot;

    public Record(long timestamp, Slot slot, Mode mode, WorkListener workListener) {
        this.timestamp = timestamp;
        this.workListener = workListener;
        this.slot = slot;
        this.mode = mode;
    }
}
