package app.billing;

import functions.Function2;
import results.CoroutineResults;
import scope.EditorScope;
import core.SharedFlowState;
import coroutines.Continuation;
import intrinsics.CoroutineState;
import continuations.SuspendLambda;

public final class BillingStartCoroutine extends SuspendLambda implements Function2 {
    public Object L$0;
    public final BillingManager $client;

    public BillingStartCoroutine(BillingManager myVar, Continuation continuation) {
        super(2, continuation);
        this.$client = myVar;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        BillingStartCoroutine billingStartCoroutine = new BillingStartCoroutine(this.$client, continuation);
        // The scope passed to create is kept in L$0 and read back by invokeSuspend. An instance
        // built without create would give the listener a null scope.
        billingStartCoroutine.L$0 = obj;
        return billingStartCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BillingStartCoroutine) create((EditorScope) obj, (Continuation) obj2)).invokeSuspend(SharedFlowState.UNIT);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        CoroutineResults.throwOnFailure(obj);
        EditorScope editorScope = (EditorScope) this.L$0;
        BillingManager myVar = this.$client;
        myVar.crashlytics.log("Billing starting connection");
        // Unlike the reconnect paths, the first connect builds a fresh listener bound to this
        // manager and scope.
        myVar.billingClient.startConnection(new BillingStateListener(myVar, editorScope));
        return SharedFlowState.UNIT;
    }
}
