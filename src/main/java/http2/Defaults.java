/*
 * Shares okhttp's EventListener.NONE, which ignores every event, as the default listener.
 */
package http2;

import okhttp3.EventListener;

public interface Defaults {
    public static final EventListener LISTENER = EventListener.NONE;
}
