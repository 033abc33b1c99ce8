/*
 * A Coil target that routes one image request into a scale image view. Start shows the progress
 * indicator, success gives the bitmap to the image view and runs the success callback, and error
 * runs only the failure callback.
 */
package app.photos.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.dorvirix.photos.util.view.LoadingScaleImageView;

import coil.target.Target;
import kotlin.jvm.functions.Function0;

public final class ImageLoadTarget implements Target {

    public final LoadingScaleImageView imageView;

    public final Function0 onFailure;

    public final Function0 onSuccess;

    public final LoadingScaleImageView progressView;

    /**
     * The first view is used only for its progress indicator and the last one receives the image;
     * both may be the same view.
     */
    public ImageLoadTarget(LoadingScaleImageView loadingScaleImageView, Function0 onFailureLambda, Function0 onSuccessLambda, LoadingScaleImageView loadingScaleImageView2) {
        this.progressView = loadingScaleImageView;
        this.onFailure = onFailureLambda;
        this.onSuccess = onSuccessLambda;
        this.imageView = loadingScaleImageView2;
    }

    @Override
    public void onStart(Drawable it) {
        progressView.progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Drawable drawable) {
        // Only BitmapDrawable results are shown. Any other drawable is skipped, yet onSuccess
        // still runs, so the callback fires even when no image was set.
        BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
        if (bitmapDrawable != null) {
            ImageSource viewSource = ImageSource.cachedBitmap(bitmapDrawable.getBitmap());
            imageView.setImage(viewSource);
        }
        onSuccess.invoke();
    }

    @Override
    public void onError(Drawable drawable) {
        // The error drawable is ignored, and hiding the progress indicator is left to the
        // callback.
        onFailure.invoke();
    }
}
