/*
 * Connects a dynamic value source to its consumer in one of two modes chosen by the constructor.
 * In mode 0 each value is tested by an optional predicate and then either transformed by the
 * ProcessorBase and passed to its callback, or turned into an invalidation of that callback. In
 * mode 1 each data or invalidation call is posted as a task to an executor, which then calls the
 * DynamicTypeValueReceiver, and pre-update calls are dropped. The mode field is public and
 * mutable, and onData and onInvalidated treat every value other than 0 as the executor mode.
 */
package androidx.wear.protolayout.expression.pipeline;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

/**
 * Mode 0 filters and transforms values for a ProcessorBase. Mode 1 hands each call to an executor
 * before it reaches a DynamicTypeValueReceiver.
 */
public final class Forwarder implements DynamicTypeValueReceiverWithPreUpdate {
    public int mode;
    public final Object downstream;
    public final Object executorOrSource;

    public Forwarder(Executor executorOrSource, DynamicTypeValueReceiver downstream) {
        this.mode = 1;
        this.downstream = downstream;
        this.executorOrSource = executorOrSource;
    }

    /**
     * Wraps next in mode 1, so its calls run directly on the calling thread.
     */
    public Forwarder(Forwarder next) {
        this(Runnable::run, next);
    }

    @Override
    public final void onPreUpdate() {
        switch (mode) {
            case 0:
                ((ProcessorBase) downstream).callback.onPreUpdate();
                break;
            case 1:
                break;
        }
    }

    @Override
    public final void onData(Object data) {
        switch (mode) {
            case 0:
                Predicate filter = (Predicate) executorOrSource;
                Object target = downstream;
                // A null predicate lets every value through; a rejected value invalidates the
                // downstream callback instead, so the callback never receives a value that failed
                // the test.
                if (filter != null && !filter.test(data)) {
                    ((ProcessorBase) target).callback.onInvalidated();
                    break;
                }

                ProcessorBase processor = (ProcessorBase) target;
                Object transformed;
                transformed = processor.transform.apply(data);
                processor.callback.onData(transformed);
                break;
            default:
                Executor executor = (Executor) executorOrSource;
                DynamicTypeValueReceiver receiver = (DynamicTypeValueReceiver) downstream;
                // The data reference is captured in the lambda, so the receiver gets exactly the
                // object passed here whenever the executor runs the task.
                Runnable task = () -> receiver.onData(data);
                executor.execute(task);
                break;
        }
    }

    @Override
    public final void onInvalidated() {
        switch (mode) {
            case 0:
                ((ProcessorBase) downstream).callback.onInvalidated();
                break;
            default:
                Object executorObject = executorOrSource;
                Object listenerObject = downstream;
                Executor executor = (Executor) executorObject;
                DynamicTypeValueReceiver listener = (DynamicTypeValueReceiver) listenerObject;
                // When downstream is null, this throws NullPointerException at call time, before
                // anything is queued.
                Objects.requireNonNull(listener);
                Runnable task = listener::onInvalidated;
                executor.execute(task);
                break;
        }
    }


    public Forwarder(ProcessorBase processor, Predicate source) {
        this.mode = 0;
        this.downstream = processor;
        this.executorOrSource = source;
    }

}
