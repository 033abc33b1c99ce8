package app.billing;

import functions.Function2;
import results.CoroutineResults;
import scope.EditorScope;
import core.SharedFlowState;
import coroutines.Continuation;
import intrinsics.CoroutineState;
import continuations.SuspendLambda;

/**
 * Same steps as BillingRestartCoroutine. Only the log message differs, which lets the two
 * reconnect paths be told apart in the log.
 */
public final class BillingDisconnectCoroutine extends SuspendLambda implements Function2 {
    public final BillingManager $client;
    public final BillingStateListener $retryCallback;

    public BillingDisconnectCoroutine(BillingManager myVar, BillingStateListener billingStateListener, Continuation continuation) {
        super(2, continuation);
        this.$client = myVar;
        this.$retryCallback = billingStateListener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BillingDisconnectCoroutine(this.$client, this.$retryCallback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BillingDisconnectCoroutine) create((EditorScope) obj, (Continuation) obj2)).invokeSuspend(SharedFlowState.UNIT);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        CoroutineResults.throwOnFailure(obj);
        BillingManager myVar = this.$client;
        myVar.crashlytics.log("Billing disconnected - re-starting connection");
        // The same listener instance is passed back to startConnection, so its later callbacks
        // reach the same handler.
        myVar.billingClient.startConnection(this.$retryCallback);
        return SharedFlowState.UNIT;
    }
}
