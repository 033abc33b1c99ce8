/*
 * Adds start, stop and release calls to a dynamic data node.
 */
package androidx.wear.protolayout.expression.pipeline;

public interface Lifecycle extends DynamicDataNode {
    void start();

    void stop();

    void release();
}
