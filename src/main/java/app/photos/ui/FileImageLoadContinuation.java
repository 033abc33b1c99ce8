package app.photos.ui;

import android.net.Uri;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.dorvirix.photos.util.view.LoadingScaleImageView;

import app.continuation.Continuation;
import app.core.SharedFlowState;
import app.functions.Function2;
import app.intrinsics.CoroutineState;
import app.lambda.SuspendLambda;
import app.scope.EditorScope;
import app.util.CoroutineResults;

/**
 * Coroutine body that shows the view's cached file, enables long press and hides the progress
 * indicator. It finishes in one step and never suspends.
 */
public final class FileImageLoadContinuation extends SuspendLambda implements Function2 {

    public final LoadingScaleImageView imageView;

    public FileImageLoadContinuation(LoadingScaleImageView loadingScaleImageView, Continuation continuation) {
        super(2, continuation);
        this.imageView = loadingScaleImageView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FileImageLoadContinuation(imageView, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        EditorScope dispatchScope = (EditorScope) obj;
        Continuation continuation = (Continuation) obj2;
        // Each call runs a fresh instance, so no state carries over between calls.
        return ((FileImageLoadContinuation)create(dispatchScope, continuation)).invokeSuspend(SharedFlowState.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineState coroutineSuspended = CoroutineState.COROUTINE_SUSPENDED;
        // A failed result is rethrown before the view is touched, which leaves the progress
        // indicator visible.
        CoroutineResults.throwOnFailure(result);
        // cacheFile must already be set when this runs.
        imageView.setImage(ImageSource.uri(Uri.fromFile(imageView.cacheFile)));
        imageView.setLongClickable(true);
        imageView.progressIndicator.setVisibility(View.GONE);
        return SharedFlowState.INSTANCE;
    }
}
