/*
 * A coroutine body that puts an image view into its error state by calling onError with null when
 * resumed. For each launch, create rebuilds the lambda around the same view, and invoke runs it
 * immediately with Unit as the result.
 */
package app.photos.ui;

import com.dorvirix.photos.util.view.LoadingScaleImageView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ImageResetContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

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
        CoroutineScope dispatchScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return ((ImageResetContinuation)create(dispatchScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown first, so the view's state changes only after a successful
        // resume.
        ResultKt.throwOnFailure(result);
        // This goes through the view's own error handling rather than clearing the image here.
        imageView.onError(null);
        return Unit.INSTANCE;
    }
}
