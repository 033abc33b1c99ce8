/*
 * Coroutine body that tears down the billing client's link to its service and marks the client as
 * ended. It logs an event, disconnects the service, releases the service connection under its
 * lock, unbinds it from the Android context, drops the binder and stops the executor, then writes
 * the end to the crash log. Each step checks its own field for null, so fields that are already
 * null are simply skipped.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.p_2;

import functions.Function2;
import results.CoroutineResults;
import billingclient.BillingClientImpl;
import billingclient.BillingServiceConnection;
import utils.BitmapUtils;
import scope.EditorScope;
import core.SharedFlowState;
import coroutines.Continuation;
import intrinsics.CoroutineState;
import continuations.SuspendLambda;

import java.util.concurrent.ExecutorService;

public final class BillingEndCoroutine extends SuspendLambda implements Function2 {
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
        return ((BillingEndCoroutine) create((EditorScope) obj, (Continuation) obj2)).invokeSuspend(SharedFlowState.UNIT);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineState coroutineState = CoroutineState.COROUTINE_SUSPENDED;
        CoroutineResults.throwOnFailure(obj);
        BillingClientImpl billingClient = this.$client.billingClient;
        billingClient.eventLogger.logEvent(BitmapUtils.toEventCode(12));
        try {
            if (billingClient.service != null) {
                billingClient.service.disconnect();
            }
            if (billingClient.serviceConnection != null) {
                BillingServiceConnection serviceConnection = billingClient.serviceConnection;
                // owner and released change together under the connection's lock, so code holding
                // the same lock sees both changes or neither.
                synchronized (serviceConnection.lock) {
                    serviceConnection.owner = null;
                    serviceConnection.released = true;
                }
            }
            // Unbinding needs both the connection and the binder. The connection field is nulled
            // only in that case, while the binder below is cleared either way.
            if (billingClient.serviceConnection != null && billingClient.serviceBinder != null) {
                p_2.d("BillingClient", "Unbinding from service.");
                billingClient.context.unbindService(billingClient.serviceConnection);
                billingClient.serviceConnection = null;
            }
            billingClient.serviceBinder = null;
            ExecutorService executor = billingClient.executor;
            if (executor != null) {
                // shutdownNow interrupts running work instead of waiting for it. The field is then
                // cleared so the stopped executor is not reached again through it.
                executor.shutdownNow();
                billingClient.executor = null;
            }
        } catch (Exception e) {
            // Any exception from the teardown is logged and swallowed, so the crash-log line below
            // still runs.
            p_2.f("BillingClient", "There was an exception while ending connection!", e);
        } finally {
            // State 3 is written in finally, so the client is marked with it even when a step
            // above threw.
            billingClient.connectionState = 3;
        }
        this.$client.crashlytics.log("Billing ending connection");
        return SharedFlowState.UNIT;
    }
}
