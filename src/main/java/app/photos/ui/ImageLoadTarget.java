package app.photos.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.dorvirix.photos.util.view.LoadingScaleImageView;

import app.callback.ImageLoadCallback;
import app.functions.NoArgFunction;
import app.target.ImageTarget;

public final class ImageLoadTarget implements ImageTarget {

    public final LoadingScaleImageView imageView;

    public final NoArgFunction onFailure;

    public final NoArgFunction onSuccess;

    public final LoadingScaleImageView progressView;

    /**
     * The first view only shows progress and the last one receives the image. They may be the same
     * view.
     */
    public ImageLoadTarget(LoadingScaleImageView loadingScaleImageView, ImageLoadCallback onFailureLambda, ImageLoadCallback onSuccessLambda, LoadingScaleImageView loadingScaleImageView2) {
        this.progressView = loadingScaleImageView;
        this.onFailure = onFailureLambda;
        this.onSuccess = onSuccessLambda;
        this.imageView = loadingScaleImageView2;
    }

    @Override
    public void showProgress(Drawable it) {
        progressView.progressIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onImageLoaded(Drawable drawable) {
        // Only bitmap drawables are shown. Any other drawable skips setImage, but onSuccess still
        // runs.
        BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
        if (bitmapDrawable != null) {
            ImageSource viewSource = ImageSource.cachedBitmap(bitmapDrawable.getBitmap());
            imageView.setImage(viewSource);
        }
        onSuccess.invoke();
    }

    @Override
    public void onImageFailed(Drawable drawable) {
        // Progress visibility is not changed here, so onFailure has to handle it.
        onFailure.invoke();
    }
}
