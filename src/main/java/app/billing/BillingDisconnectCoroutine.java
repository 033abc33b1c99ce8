/*
 * Coroutine body run after the billing connection drops. It logs the disconnect to the crash log
 * and asks the billing client to connect again, passing on the same listener so that listener
 * receives the outcome of the new attempt. create copies the captured manager and listener into a
 * fresh instance for each run, and invoke builds that instance and runs invokeSuspend at once with
 * Unit.
 */
package app.billing;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BillingDisconnectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingManager $client;
    public final BillingStateListener $retryCallback;

    public BillingDisconnectCoroutine(BillingManager billingManager, BillingStateListener billingStateListener, Continuation continuation) {
        super(2, continuation);
        this.$client = billingManager;
        this.$retryCallback = billingStateListener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BillingDisconnectCoroutine(this.$client, this.$retryCallback, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BillingDisconnectCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume result is rethrown here, before any logging or reconnect happens.
        ResultKt.throwOnFailure(obj);
        BillingManager billingManager = this.$client;
        billingManager.crashlytics.log("Billing disconnected - re-starting connection");
        // startConnection gets $retryCallback instead of a new listener, so one listener keeps
        // receiving each retry.
        billingManager.billingClient.startConnection(this.$retryCallback);
        return Unit.INSTANCE;
    }
}
