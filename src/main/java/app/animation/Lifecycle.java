package app.animation;

/**
 * A subscription with separate start, stop and release steps.
 */
public interface Lifecycle extends Subscription {
    void start();

    void stop();

    void release();
}
