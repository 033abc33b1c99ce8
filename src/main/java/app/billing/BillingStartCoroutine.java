/*
 * Coroutine body that opens the billing connection. It logs the start and calls startConnection
 * with a new BillingStateListener built from the manager and the coroutine's own scope. create
 * stores the caller's scope in L$0 and invokeSuspend reads it back from there, so the instance
 * that runs must come from create.
 */
package app.billing;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BillingStartCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Holds the CoroutineScope passed to create. It stays null on an instance made only by the
     * constructor, and invokeSuspend would then hand a null scope to the listener.
     */
    public Object L$0;
    public final BillingManager $client;

    public BillingStartCoroutine(BillingManager billingManager, Continuation continuation) {
        super(2, continuation);
        this.$client = billingManager;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BillingStartCoroutine billingStartCoroutine = new BillingStartCoroutine(this.$client, continuation);
        billingStartCoroutine.L$0 = obj;
        return billingStartCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BillingStartCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        BillingManager billingManager = this.$client;
        billingManager.crashlytics.log("Billing starting connection");
        // Unlike the restart paths, a fresh listener is built here, tied to the scope this
        // coroutine runs in.
        billingManager.billingClient.startConnection(new BillingStateListener(billingManager, scope));
        return Unit.INSTANCE;
    }
}
