package app.billing;

import coroutines.Continuation;
import continuations.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final QueryCollector this$0;

    public EmitContinuation(QueryCollector queryCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = queryCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resumes by calling emit again with a null value. The state it needs is in result and
        // label here.
        return this.this$0.emit(null, this);
    }
}
