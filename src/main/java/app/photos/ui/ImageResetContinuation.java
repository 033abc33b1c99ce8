package app.photos.ui;

import com.dorvirix.photos.util.view.LoadingScaleImageView;

import app.continuation.Continuation;
import app.core.SharedFlowState;
import app.functions.Function2;
import app.intrinsics.CoroutineState;
import app.lambda.SuspendLambda;
import app.scope.EditorScope;
import app.util.CoroutineResults;

/**
 * Coroutine body that puts the view into its load-failed state. It finishes in one step and never
 * suspends.
 */
public final class ImageResetContinuation extends SuspendLambda implements Function2 {

    public final LoadingScaleImageView imageView;

    public ImageResetContinuation(LoadingScaleImageView loadingScaleImageView, Continuation continuation) {
        super(2, continuation);
        this.imageView = loadingScaleImageView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ImageResetContinuation(imageView, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EditorScope dispatchScope = (EditorScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Each call runs a fresh instance, so no state carries over between calls.
        return ((ImageResetContinuation)create(dispatchScope, continuation)).invokeSuspend(SharedFlowState.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState coroutineSuspended = CoroutineState.COROUTINE_SUSPENDED;
        // A failed result is rethrown, and onLoadFailed is then not called.
        CoroutineResults.throwOnFailure(result);
        // No cause is passed with the failure.
        imageView.onLoadFailed(null);
        return SharedFlowState.INSTANCE;
    }
}
