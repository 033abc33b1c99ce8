/*
 * A coroutine body that displays an image view's cached file once it runs: it points the view at a
 * file URI for that file, enables long-click and hides the progress indicator. For each launch,
 * create builds a fresh instance around the same view, and invoke runs that copy's invokeSuspend
 * with Unit.
 */
package app.photos.ui;

import android.net.Uri;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.dorvirix.photos.util.view.LoadingScaleImageView;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FileImageLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final LoadingScaleImageView imageView;

    public FileImageLoadContinuation(LoadingScaleImageView loadingScaleImageView, Continuation continuation) {
        // Arity 2 matches the Function2 shape of a scope plus a continuation.
        super(2, continuation);
        this.imageView = loadingScaleImageView;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FileImageLoadContinuation(imageView, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope dispatchScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        return ((FileImageLoadContinuation)create(dispatchScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown before the view is touched, so nothing in the UI changes on
        // failure.
        ResultKt.throwOnFailure(result);
        // cacheFile must already hold the decoded source, because it is read through a file URI.
        imageView.setImage(ImageSource.uri(Uri.fromFile(imageView.cacheFile)));
        imageView.setLongClickable(true);
        imageView.progressIndicator.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }
}
