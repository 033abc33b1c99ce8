/*
 * An image event listener that, once the view reports ready, multiplies its current scale by a
 * fixed factor and keeps the current center.
 */
package app.photos.ui;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dorvirix.photos.util.view.LoadingScaleImageView;

public final class ZoomOnReadyListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {

    public final LoadingScaleImageView imageView;
    public final float zoomFactor;

    public ZoomOnReadyListener(LoadingScaleImageView imageView, float zoomFactor) {
        this.imageView = imageView;
        this.zoomFactor = zoomFactor;
    }

    @Override
    public void onReady() {
        // For example, a ready scale of 0.5 with zoomFactor 2 gives a scale of 1.0 around the same
        // center.
        imageView.setScaleAndCenter(imageView.getScale() * zoomFactor, imageView.getCenter());
    }
}
