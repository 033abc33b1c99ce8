package app.animation;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.function.Predicate;

/**
 * Mode 0 filters and transforms values for a ProcessorBase. Mode 1 hands each call to an executor
 * before it reaches a DataListener.
 */
public final class Forwarder implements DataCallback {
    public int mode;
    public final Object downstream;
    public final Object executorOrSource;

    public Forwarder(Executor executorOrSource, DataListener downstream) {
        this.mode = 1;
        this.downstream = downstream;
        this.executorOrSource = executorOrSource;
    }

    /**
     * Wraps next in mode 1, so its calls run through an exec.TaskExecutor.
     */
    public Forwarder(Forwarder next) {
        this(new exec.TaskExecutor(7), next);
    }

    @Override
    public final void complete() {
        switch (mode) {
            case 0:
                ((ProcessorBase) downstream).callback.complete();
                break;
            case 1:
                // Mode 1 drops completion and does not forward it.
                break;
        }
    }

    @Override
    public final void onData(Object data) {
        switch (mode) {
            case 0:
                Predicate filter = (Predicate) executorOrSource;
                Object target = downstream;
                // A null filter passes everything. A rejected value invalidates downstream instead
                // of being delivered.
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
                ui.IndexedTask task = new ui.IndexedTask(
                        this,
                        6,
                        data
                );
                // Delivery is asynchronous, so the order depends on the executor.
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
                DataListener listener = (DataListener) listenerObject;
                // A null listener throws on the calling thread, before anything is queued.
                Objects.requireNonNull(listener);
                androidx.activity.d_2 task = new androidx.activity.d_2(10, listener);
                executor.execute(task);
                break;
        }
    }


    public Forwarder(ProcessorBase processor, DataFilter source) {
        this.mode = 0;
        this.downstream = processor;
        this.executorOrSource = source;
    }

}
