/*
 * Shows a Source's title with a circle-cropped icon that Coil loads into the title's left compound
 * drawable, plus a chevron or an unlock frame. bind cancels the previous request, tags the title,
 * chevron and unlock views with the item so the listeners can read it, sets control visibility and
 * enqueues a request whose Target is this holder. The Target callbacks then size and install the
 * placeholder or the result. bindPayload only updates visibility.
 */
package app.gallery

import android.graphics.drawable.Drawable
import androidx.core.view.isVisible
import coil.Coil
import app.databinding.ToggleSourceBindingBase
import app.drawable.DrawableSource
import app.drawable.ItemState
import app.drawable.Source
import app.drawable.SourceBase
import app.drawable.UriSource
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import app.support.ChevronListener
import com.dorvirix.photos.R
import com.dorvirix.photos.util.view.ToggleImageButton

/**
 * Holder of view wrapping one of [Source] derived objects.
 * Item includes text along its icon and may have expandable [ToggleImageButton] and paywall button.
 */
class SourceViewHolder(
    binding: ToggleSourceBindingBase,
    val clickListener: (Source) -> Unit,
    val expandListener: ItemStateSetter,
    val purchaseListener: (String) -> Unit,
) : SourceBinder(binding), Target {

    val titleView = binding.textView
    val chevron = binding.toggleButton
    val unlockView = binding.frameLayout
    /**
     * Square pixel bounds for every drawable set on the title, because setCompoundDrawables uses
     * each drawable's existing bounds.
     */
    val iconSize = itemView.resources.getDimensionPixelSize(R.dimen.source_gallery_icon_size)

    /**
     * The request from the latest bind, or null when it loaded nothing.
     */
    var pendingLoad: Disposable? = null

    /**
     * The title and unlock listeners read the tags set in bind, so a click before the first bind
     * finds a null tag and is ignored.
     */
    init {
        titleView.setOnClickListener(SourceClickListener(this, 0))
        chevron.onCheckedChangedListener = ChevronListener(21, this)
        unlockView.setOnClickListener(SourceClickListener(this, 1))
    }

    /**
     * Only one of the two controls can be visible at a time. With hasDrawableStatus true and
     * EXPANDED, the unlock frame shows and the chevron hides. With false and EXPANDED, the chevron
     * shows and is checked. NOT_EXPANDABLE hides both.
     */
    fun updateExpandState(hasDrawableStatus: Boolean, expandState: ItemState) {
        val isStateVisible = expandState != ItemState.NOT_EXPANDABLE

        val isFooterVisible = hasDrawableStatus and isStateVisible
        val isPaywallVisible = !hasDrawableStatus and isStateVisible
        unlockView.isVisible = isFooterVisible
        chevron.isVisible = isPaywallVisible

        // A hidden chevron keeps its previous checked value.
        if (isPaywallVisible) {
            val isStatsExpanded = expandState == ItemState.EXPANDED
            chevron.isChecked = isStatsExpanded
        }
    }

    /**
     * A null item leaves the title text and tags null and takes the else branch, so no request
     * starts.
     */
    override fun bind(item: Source?, hasDrawableStatus: Boolean) {
        // A non-null item that is not a SourceBase throws ClassCastException.
        val textSource = item as SourceBase?
        // Cancel any pending request
        pendingLoad?.dispose()

        // Text
        titleView.text = textSource?.title?.resolve(titleView.context)
        titleView.tag = textSource

        chevron.tag = textSource
        unlockView.tag = textSource

        // Icon
        val newLoad = when (textSource) {
            is DrawableSource -> {
                // Only a DrawableSource uses the caller's hasDrawableStatus and its own
                // expandState; the other branches hide both controls.
                updateExpandState(hasDrawableStatus, textSource.expandState)

                val drawable = textSource.drawable
                val context = titleView.context
                val configure = ImageRequestLoader(textSource, 0)
                val imageLoader = Coil.imageLoader(context)
                val builder = ImageRequest.Builder(context)
                builder.data(drawable)
                configure(builder)
                builder.target(this)
                // enqueue returns the Disposable that the next bind uses to cancel this request.
                imageLoader.enqueue(builder.build())
            }
            is UriSource -> {
                updateExpandState(false, ItemState.NOT_EXPANDABLE)
                val uri = textSource.drawable.uri
                val context = titleView.context
                // Same steps as the DrawableSource branch, but with the uri as data and mode 1,
                // which takes the placeholder from drawable.placeholder.
                Coil.imageLoader(context).enqueue(ImageRequest.Builder(context).data(uri).let(ImageRequestLoader(textSource, 1)).target(this).build())
            }
            else -> {
                updateExpandState(false, ItemState.NOT_EXPANDABLE)
                null
            }
        }

        pendingLoad = newLoad
    }

    override fun bindPayload(payload: Any, hasDrawableStatus: Boolean) {
        // A payload that is not an ItemState is ignored.
        val expandState = (payload as? ItemState) ?: return
        updateExpandState(hasDrawableStatus, expandState)
    }

    /**
     * mutate keeps the dimming to alpha 100 (out of 255) on this instance's own state. A null
     * placeholder leaves the title's current drawable in place.
     */
    override fun onStart(placeholder: Drawable?) {
        placeholder?.mutate()?.let {
            it.alpha = 100
            it.setBounds(0, 0, iconSize, iconSize)

            titleView.setCompoundDrawables(it, null, null, null)
        }
    }

    override fun onSuccess(result: Drawable) {
        // The loaded icon is shown at full size without mutating or dimming it.
        result.setBounds(0, 0, iconSize, iconSize)

        titleView.setCompoundDrawables(result, null, null, null)
    }

    /**
     * Unlike onStart, alpha is not changed here. A null placeholder leaves whatever drawable was
     * already shown.
     */
    override fun onError(placeholder: Drawable?) {
        placeholder?.mutate()?.let {
            it.setBounds(0, 0, iconSize, iconSize)

            titleView.setCompoundDrawables(it, null, null, null)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
