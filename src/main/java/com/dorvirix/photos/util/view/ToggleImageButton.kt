/*
 * An image button that keeps a checked flag, shows it as state_checked in its drawable state,
 * saves and restores it through GallerySavedState, and flips it on every click. When the flag
 * changes, setChecked writes EXPANDED or COLLAPSED into the DrawableSource stored as the view's
 * tag. It then calls expandListener on the SourceViewHolder that owns the callback.
 */
package com.dorvirix.photos.util.view

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.SoundEffectConstants
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageButton
import callback.CheckedChangeCallback
import app.drawable.DrawableSource
import app.drawable.ItemState
import app.gallery.SourceViewHolder
import app.photos.ui.GallerySavedState

open class ToggleImageButton constructor(
    context: Context,
    attrs: AttributeSet?
) : AppCompatImageButton(context, attrs, 0), Checkable {

    private var checked = false
    private var notifyingListener = false

    final override fun isChecked() = checked

    final override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // Asks for one extra slot so mergeDrawableStates has room for state_checked.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        if (isChecked) {
            View.mergeDrawableStates(drawableState, intArrayOf(android.R.attr.state_checked))
        }
        return drawableState
    }

    final override fun onRestoreInstanceState(state: Parcelable) = when (state) {
        is GallerySavedState -> {
            super.onRestoreInstanceState(state.superState)
            // Sets the field directly, so a restore neither redraws nor notifies anyone.
            checked = state.savedFlag
        }
        else -> super.onRestoreInstanceState(state)
    }

    final override fun onSaveInstanceState(): Parcelable? {
        return super.onSaveInstanceState().run {
            GallerySavedState(this, isChecked)
        }
    }

    final override fun performClick(): Boolean {
        // Toggles before super.performClick so click listeners already see the new state.
        toggle()
        val handled = super.performClick()
        // super returns false when no click listener handled the click, and the click sound is
        // then played here instead.
        if( !handled ) {
            playSoundEffect(SoundEffectConstants.CLICK)
        }
        return handled
    }

    override fun setChecked(checked: Boolean) {
        (Unit).takeIf { this.checked != checked }?.apply {
            this@ToggleImageButton.checked = checked
            refreshDrawableState()
            // A nested setChecked made from inside the callback still stores and draws its value
            // but returns here, so the callback runs once per outer change.
            if (notifyingListener) {
                return
            }
            notifyingListener = true
            onCheckedChangedListener?.let { listener ->
                val checkedNow = this@ToggleImageButton.checked
                // Updates the source item tagged on this button and reports the toggle
                val holder = listener.owner as SourceViewHolder
                val source = tag as? DrawableSource
                if (source != null) {
                    source.expandState = if (checkedNow) ItemState.EXPANDED else ItemState.COLLAPSED
                    holder.expandListener.invoke(source, checkedNow)
                }
            }
            notifyingListener = false
        }
    }

    final override fun toggle() {
        isChecked = !isChecked
    }

    /**
     * While null, a change to the checked flag only redraws the button.
     */
    var onCheckedChangedListener: CheckedChangeCallback? = null
}
