package app.billing;

import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BillingEndCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BillingManager $client;

    public BillingEndCoroutine(BillingManager myVar, Continuation continuation) {
        super(2, continuation);
        this.$client = myVar;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BillingEndCoroutine(this.$client, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BillingEndCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutineState = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(obj);
        this.$client.billingClient.endConnection();
        this.$client.crashlytics.log("Billing ending connection");
        return Unit.INSTANCE;
    }
}
