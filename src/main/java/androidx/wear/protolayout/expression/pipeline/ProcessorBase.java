/*
 * Holds a downstream callback and a transform, and builds a mode-0 Forwarder. The forwarder
 * invalidates callback when a value is rejected and otherwise delivers the transformed value.
 */
package androidx.wear.protolayout.expression.pipeline;

import java.util.function.Function;
import java.util.function.Predicate;

public abstract class ProcessorBase implements DynamicDataNode {
    public final DynamicTypeValueReceiverWithPreUpdate callback;
    public final Function transform;
    public final Forwarder forwarder;

    /**
     * A null source lets every value through to transform.
     */
    public ProcessorBase(DynamicTypeValueReceiverWithPreUpdate callback, Function transform, Predicate source) {
        this.callback = callback;
        this.transform = transform;
        // The forwarder filters with source, then sends transform's result to callback.
        this.forwarder = new Forwarder(this, source);
    }
}
