/*
 * Continuation state for BillingManager.queryProductDetails, holding the resume result, a label
 * and a saved String array across a suspension.
 */
package app.billing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectionContinuation extends ContinuationImpl {
    public String[] L$0;
    public Object result;
    public int label;
    public final BillingManager this$0;

    public ConnectionContinuation(BillingManager billingManager, Continuation continuation) {
        super(continuation);
        this.this$0 = billingManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks a resume, and queryProductDetails is re-entered with
        // this continuation and a null argument.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.queryProductDetails(null, this);
    }
}
