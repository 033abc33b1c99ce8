/*
 * Coroutine body that logs a restart and calls startConnection again with the listener it
 * captured, so the caller's listener receives the outcome of the new attempt. Apart from the
 * logged message, it does the same work as the disconnect coroutine. invoke creates a fresh
 * instance for the given scope and continuation and runs it straight away, and the body has no
 * suspension point.
 */
package app.billing;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BillingRestartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingManager $client;
    public final BillingStateListener $retryCallback;

    public BillingRestartCoroutine(BillingManager billingManager, BillingStateListener billingStateListener, Continuation continuation) {
        super(2, continuation);
        this.$client = billingManager;
        this.$retryCallback = billingStateListener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BillingRestartCoroutine(this.$client, this.$retryCallback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BillingRestartCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failure result passed into the resume is rethrown before anything is logged.
        ResultKt.throwOnFailure(obj);
        BillingManager billingManager = this.$client;
        billingManager.crashlytics.log("Billing re-starting connection");
        billingManager.billingClient.startConnection(this.$retryCallback);
        return Unit.INSTANCE;
    }
}
