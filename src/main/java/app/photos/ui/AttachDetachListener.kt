package app.photos.ui

import android.view.View
import com.dorvirix.photos.util.view.LoadingScaleImageView
import coil.request.Disposable

/**
 * Handles properly detaching the view.
 *
 * @param attachedView View that's attaching/detaching to remove the listener properly.
 * @param disposable Request disposable that manages request for the image view.
 */
internal class AttachDetachListener(
    private val attachedView: LoadingScaleImageView,
    private val disposable: Disposable
) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(v: View) = Unit

    override fun onViewDetachedFromWindow(v: View) {
        // Removes itself so the request is disposed only once, when the view leaves the window.
        attachedView.removeOnAttachStateChangeListener(this)
        disposable.dispose()
    }
}
