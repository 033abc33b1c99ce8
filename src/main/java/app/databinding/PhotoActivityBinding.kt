/*
 * Binds a PhotoActivityViewModel to a drawer layout holding a zoomable photo view and an action
 * drawer. Three LiveData are observed: drawer state in slot 0, photo in slot 1 and menu items in
 * slot 2. Each change sets one dirty bit through onFieldChange, while setVariable and
 * invalidateAll set bits that force wider re-reads. executeBindings drains the bits under the
 * lock, then drives the drawer controller, rebuilds the menu and wires the shared
 * PhotoMenuListener. It also loads the photo, either directly for local URIs or through Coil as a
 * preview followed by the full image.
 */
package app.databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.wear.widget.drawer.WearableActionDrawerView
import androidx.wear.widget.drawer.WearableDrawerLayout
import com.davemorrissey.labs.subscaleview.ImageSource
import com.dorvirix.photos.BR
import com.dorvirix.photos.util.view.LoadingScaleImageView
import com.dorvirix.photos.viewmodel.PhotoActivityViewModel
import coil.Coil
import coil.request.ImageRequest
import coil.size.Size
import ui.listeners.OnLongClickCallback
import ui.listeners.PhotoLongClickListener
import app.menu.DrawerMenuItem
import app.photo.Photo
import app.state.PhotoState
import app.state.ClosedState
import app.state.OpenState
import app.state.PeekingState
import app.photos.ui.ImageLoadTarget
import app.photos.ui.ZoomOnReadyListener
import app.photos.ui.AttachDetachListener

class PhotoActivityBinding : ActivityPhotoBinding, OnLongClickCallback {
    /**
     * Created on the first pass that has a view model and reused after that; each such pass points
     * it at the current view model.
     */
    var mMenuListener: PhotoMenuListener? = null
    /**
     * Bits: 0x1 drawerState, 0x2 photo, 0x4 menuItems, 0x8 a new view model, 0x10 a full
     * invalidation. The constructor's invalidateAll replaces -1 with 0x10, which every mask below
     * includes.
     */
    var mDirtyFlags: Long = -1
    val actionDrawer: WearableActionDrawerView
    val mLongClickListener: PhotoLongClickListener

    /**
     * Three slots: 0 is the root drawer layout, 1 the photo view and 2 the action drawer. There
     * are no includes and no id-only views.
     */
    constructor(v: View) : this(v, ViewDataBinding.mapBindings(null, v, 3, null, null))

    private constructor(v: View, binding: Array<Any?>) : super(
        null, v, binding[0] as WearableDrawerLayout?, binding[1] as LoadingScaleImageView?
    ) {
        drawerLayout.setTag(null)
        actionDrawer = binding[2] as WearableActionDrawerView
        actionDrawer.setTag(null)
        photoView.setTag(null)
        setRootTag(v)
        mLongClickListener = PhotoLongClickListener(this)
        invalidateAll()
    }

    override fun executeBindings() {
        var flags: Long
        // Draining the bits under the lock lets changes that arrive during this pass schedule
        // another pass.
        synchronized(this) {
            flags = this.mDirtyFlags
            mDirtyFlags = 0
        }
        var zoom = 0f
        var state: PhotoState? = null
        var menuListener: PhotoMenuListener? = null
        var photo: Photo? = null
        var menuItems: List<DrawerMenuItem>? = null
        val vm = this.viewModel

        if ((flags and 0x1fL) != 0L) {
            // read vm.drawerState
            if ((flags and 0x19L) != 0L) {
                val drawerStateData = if (vm != null) vm.drawerState else null
                this.updateLiveDataRegistration(0, drawerStateData)

                state = if (drawerStateData != null) drawerStateData.value else null
            }

            // read vm.photo
            if ((flags and 0x1aL) != 0L) {

                val photoData = if (vm != null) vm.photo else null
                this.updateLiveDataRegistration(1, photoData)

                photo = if (photoData != null) photoData.value else null
            }

            // read vm.aspectRatio and bind the menu listener to the view model
            if ((flags and 0x18L) != 0L && vm != null) {
                zoom = vm.aspectRatio
                menuListener = mMenuListener
                if (menuListener == null) {
                    menuListener = PhotoMenuListener()
                    mMenuListener = menuListener
                }
                menuListener.viewModel = vm
            }

            // read vm.menuItems
            if ((flags and 0x1cL) != 0L) {
                // Slot 2 watches menuItems. formattedDate, used for the title below, is read
                // directly and never observed, so the title refreshes only on a pass that rebuilds
                // the menu.
                val menuItemsData = if (vm != null) vm.menuItems else null
                this.updateLiveDataRegistration(2, menuItemsData)
                menuItems = if (menuItemsData != null) menuItemsData.value else null
            }
        }

        if ((0x18L and flags) != 0L) {
            actionDrawer.setOnMenuItemClickListener(menuListener)
            // Each such pass installs a new ZoomOnReadyListener carrying the current aspectRatio.
            photoView.setOnImageEventListener(ZoomOnReadyListener(photoView, zoom))
        }

        if ((0x19L and flags) != 0L) {
            // No drawer state yet (or no view model) leaves the drawer as it is.
            when (state) {
                PeekingState -> actionDrawer.controller.peekDrawer()
                OpenState -> actionDrawer.controller.openDrawer()
                ClosedState -> actionDrawer.controller.closeDrawer()
                else -> {}
            }
        }

        if ((0x1cL and flags) != 0L) {
            val menu = actionDrawer.menu
            // The list replaces the items of a previous pass. A null list adds no items.
            menu.clear()
            if (menuItems != null) {
                for (menuItem in menuItems) {
                    val context = actionDrawer.context
                    menu.add(0, menuItem.id, 0, menuItem.title.resolve(context)).setIcon(menuItem.icon)
                }
            }
            // The menu follows the date, which the drawer shows as its title.
            actionDrawer.setTitle(vm?.formattedDate?.value)
        }

        // The long-click listener is installed only on a full invalidation.
        if ((0x10L and flags) != 0L) {
            photoView.setOnLongClickListener(mLongClickListener)
        }

        if ((0x1aL and flags) != 0L) {
            // With no photo yet (or no view model) there is nothing to show.
            val currentPhoto = photo ?: return
            val uri = currentPhoto.uri
            val scheme = uri.scheme
            // Local images are shown directly, anything else loads its placeholder first
            if (scheme != null) {
                when (scheme) {
                    "android.resource", "file", "content" -> {
                        photoView.setImage(ImageSource.uri(uri))
                        return
                    }
                }
            }
            // The same lambda fills both callback slots of ImageLoadTarget, so either one ends by
            // loading the full image from currentPhoto.uri through Coil into the view.
            val onPlaceholderDone = {
                val full = ImageRequest.Builder(photoView.context).data(currentPhoto.uri).size(Size.ORIGINAL).allowHardware(false).target(photoView)
                photoView.addOnAttachStateChangeListener(AttachDetachListener(photoView, Coil.imageLoader(photoView.context).enqueue(full.build())))
            }
            // The preview comes from previewUri with hardware bitmaps turned off, as in the full
            // request. Every pass through this block enqueues a fresh preview request.
            val placeholderUri = currentPhoto.previewUri
            val imageLoader = Coil.imageLoader(photoView.context)
            val builder = ImageRequest.Builder(photoView.context)
            builder.data(placeholderUri)
            builder.allowHardware(false)
            builder.target(ImageLoadTarget(photoView, onPlaceholderDone, onPlaceholderDone, photoView))
            imageLoader.enqueue(builder.build())
        }
    }

    override fun hasPendingBindings(): Boolean {
        // Only this binding's own bits count, since it holds no contained binding.
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }
        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // 0x10 appears in every mask of executeBindings, so assigning it re-runs every block.
            mDirtyFlags = 0x10L
        }
        this.requestRebind()
    }

    // Marks the binding dirty when one of the observed LiveData changes
    override fun onFieldChange(
        localFieldId: Int, `object`: Any?, fieldId: Int
    ): Boolean {
        // Slot 0 (drawerState) sets 0x1, slot 1 (photo) sets 0x2 and slot 2 (the menuItems
        // LiveData) sets 0x4; other slots return false.
        when (localFieldId) {
            0 -> return onChangeViewmodelDrawerState(`object`, fieldId)
            1 -> return onChangeViewmodelPhoto(`object`, fieldId)
            2 -> return onChangeViewmodelFormattedDate(`object`, fieldId)
        }
        return false
    }

    private fun onChangeViewmodelDrawerState(
        instanceLivedataListener: Any?, fieldId: Int
    ): Boolean {
        // fieldId 0 is the LiveData value changing; returning true makes the framework schedule a
        // rebind.
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewmodelPhoto(
        instanceLivedataListener: Any?, fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewmodelFormattedDate(
        instanceLivedataListener: Any?, fieldId: Int
    ): Boolean {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags = this.mDirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != BR.viewModel) {
            return false
        }
        viewModel = variable as PhotoActivityViewModel?
        synchronized(this) {
            // 0x8 is in masks 0x19, 0x1a, 0x18 and 0x1c but not in 0x10, so a new view model
            // re-reads all data without re-setting the long-click listener.
            mDirtyFlags = mDirtyFlags or 0x8L
        }
        notifyPropertyChanged(BR.viewModel)
        requestRebind()
        return true
    }
}
