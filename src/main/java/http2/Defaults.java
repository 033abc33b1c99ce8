package http2;

import listeners.NoopListener;

public interface Defaults {
    /**
     * Interface fields are implicitly static and final, so all users share this one listener.
     */
    public static final NoopListener LISTENER = new NoopListener();
}
