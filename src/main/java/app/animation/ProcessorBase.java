package app.animation;

import java.util.function.Function;

public abstract class ProcessorBase implements Subscription {
    public final DataCallback callback;
    public final Function transform;
    public final Forwarder forwarder;

    public ProcessorBase(DataCallback callback, Function transform, DataFilter source) {
        this.callback = callback;
        this.transform = transform;
        // The forwarder filters with source, then sends transform's result to callback.
        this.forwarder = new Forwarder(this, source);
    }
}
