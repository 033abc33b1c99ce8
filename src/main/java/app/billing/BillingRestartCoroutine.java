package app.billing;

import functions.Function2;
import results.CoroutineResults;
import scope.EditorScope;
import core.SharedFlowState;
import coroutines.Continuation;
import intrinsics.CoroutineState;
import continuations.SuspendLambda;

/**
 * Logs, then reconnects the billing client. It reuses the listener it was given rather than
 * building a new one.
 */
public final class BillingRestartCoroutine extends SuspendLambda implements Function2 {
    public final BillingManager $client;
    public final BillingStateListener $retryCallback;

    public BillingRestartCoroutine(BillingManager myVar, BillingStateListener billingStateListener, Continuation continuation) {
        super(2, continuation);
        this.$client = myVar;
        this.$retryCallback = billingStateListener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BillingRestartCoroutine(this.$client, this.$retryCallback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BillingRestartCoroutine) create((EditorScope) obj, (Continuation) obj2)).invokeSuspend(SharedFlowState.UNIT);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        CoroutineResults.throwOnFailure(obj);
        BillingManager myVar = this.$client;
        myVar.crashlytics.log("Billing re-starting connection");
        // The log line comes first, so it is written even if startConnection throws.
        myVar.billingClient.startConnection(this.$retryCallback);
        return SharedFlowState.UNIT;
    }
}
