/*
 * Binds a FlickrViewModel to a Wear sign-in screen and to an included no-photos layout, which it
 * holds as a child binding. Four LiveData of the view model are observed in slots 0 to 3. A change
 * in one of them sets its own dirty bit through onFieldChange, while setVariable and invalidateAll
 * set wider bits. executeBindings takes and clears the bits under the object lock, re-reads only
 * the values those bits cover, writes them to the views and then runs the child binding.
 */
package app.databinding

import android.text.Spanned
import android.util.SparseIntArray
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.wear.widget.BoxInsetLayout
import app.binding.ViewBindingAdapters
import app.callback.ClickCallback
import ui.listeners.CodeEntryListener
import ui.listeners.OnEditorActionCallback
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.textfield.TextInputEditText
import com.dorvirix.photos.BR
import com.dorvirix.photos.R
import com.dorvirix.photos.album.viewmodel.FlickrViewModel

class FlickrLayoutBinding : FlickrBinding, ClickCallback, OnEditorActionCallback {
    /**
     * Bits: 0x1 vm.signedIn, 0x2 vm.promoShown, 0x4 vm.errorState, 0x8 vm.loginHelper, 0x10 a new
     * view model, 0x20 a full invalidation. The starting -1 sets every bit, but the constructor's
     * invalidateAll replaces it with 0x20, which every branch of executeBindings also tests.
     */
    var mDirtyFlags: Long = -1

    val iconView: ImageView
    val viewAnimator: ViewAnimator
    val signInIcon: ImageView
    val progressIndicator: CircularProgressIndicator
    val codeInput: TextInputEditText
    val signInProgress: CircularProgressIndicator

    /**
     * Binding of the included layout in slot 10. It is declared nullable, yet executeBindings,
     * hasPendingBindings, invalidateAll and setLifecycleOwner all dereference it with !!, so a
     * layout without the include throws a NullPointerException.
     */
    val emptyStateBinding: LayoutNoPhotosBinding?

    val clickListener: ClickCallback.OnClick

    /**
     * Installed on codeInput's editor actions during a full invalidation, with this binding as its
     * callback.
     */
    val codeEntryListener: CodeEntryListener

    /**
     * Maps the layout into 15 slots: slot 10 receives the include declared in sIncludes, and slots
     * 11 to 14 come from the ids in sViewsWithIds.
     */
    constructor(v: View) : this(v, mapBindings(null, v, 15, sIncludes, sViewsWithIds))

    /**
     * Slot 8 becomes the superclass's primaryButton and slot 5 its secondaryButton; the non-null
     * casts below throw if one of those slots is empty.
     */
    private constructor(v: View, binding: Array<Any?>) :
            super(null,
                  v,
                  binding[8] as Button?,
                  binding[5] as Button?)
    {
        iconView = binding[1] as ImageView
        viewAnimator = binding[2] as ViewAnimator
        signInIcon = binding[3] as ImageView
        progressIndicator = binding[4] as CircularProgressIndicator
        codeInput = binding[6] as TextInputEditText
        signInProgress = binding[7] as CircularProgressIndicator
        // Each bound view's tag is cleared after mapping, including the root (slot 0) and the
        // include's parent (slot 9); setRootTag then ties the root view to this binding.
        primaryButton.setTag(null)
        (binding[0] as BoxInsetLayout).setTag(null)
        iconView.setTag(null)
        viewAnimator.setTag(null)
        signInIcon.setTag(null)
        progressIndicator.setTag(null)
        codeInput.setTag(null)
        signInProgress.setTag(null)
        (binding[9] as ConstraintLayout).setTag(null)

        emptyStateBinding = binding[10] as LayoutNoPhotosBinding?
        setContainedBinding(emptyStateBinding)

        secondaryButton.setTag(null)
        setRootTag(v)
        // Both listeners exist before invalidateAll queues the first rebind, because the 0x20 pass
        // of executeBindings installs them on the views.
        clickListener = ClickCallback.OnClick(1, this)
        codeEntryListener = CodeEntryListener(this)
        invalidateAll()
    }

    override fun executeBindings() {
        var flags: Long
        var promoShown = false
        var promoNotShown = false
        var codeText: String? = null
        var retryListener: View.OnClickListener? = null
        var iconRes: Int = 0
        var showPrimaryButton = false
        var showSignInProgress = false
        var displayedChild: Int = 0
        // Taking and zeroing the bits under the lock that onFieldChange and setVariable also use
        // means a change arriving mid-pass sets fresh bits for the next pass instead of being
        // lost.
        synchronized(this) {
            flags = this.mDirtyFlags
            mDirtyFlags = 0
        }
        val vm : FlickrViewModel? = this.viewModel

        if ((flags and 0x3fL) != 0L) {

            // With no view model or a null value the result is false: primaryButton is hidden and
            // signInProgress shown. signedIn true gives the reverse.
            if ((flags and 0x31L) != 0L) {
                val primaryProgressLive = if (vm != null) vm.signedIn else null
                // Points observer slot 0 at the current view model's LiveData, so later value
                // changes reach onFieldChange with localFieldId 0.
                this.updateLiveDataRegistration(0, primaryProgressLive)

                val primaryProgress = primaryProgressLive?.value ?: false
                showPrimaryButton = primaryProgress

                showSignInProgress = !primaryProgress
            }
            // promoShown true shows secondaryButton and hides progressIndicator; false or missing
            // does the opposite.
            if ((flags and 0x32L) != 0L) {
                val promoShownLive = if (vm != null) vm.promoShown else null
                this.updateLiveDataRegistration(1, promoShownLive)

                val l = promoShownLive?.value ?: false
                promoShown = l

                promoNotShown = !l
            }
            if ((flags and 0x34L) != 0L) {
                val errorStateLive = if (vm != null) vm.errorState else null
                this.updateLiveDataRegistration(2, errorStateLive)
                codeText = if (errorStateLive != null) errorStateLive.value else null
            }
            // retryHelper and iconRes are plain reads, not LiveData, so they refresh only when a
            // view model is set or everything is invalidated. With no view model the retry
            // listener is null and the icon resource is 0.
            if ((flags and 0x30L) != 0L) {
                if (vm != null) {
                    // read vm.retryHelper
                    retryListener = View.OnClickListener { vm.retryHelper() }
                    // read vm.iconResId
                    iconRes = vm.iconRes
                }
            }
            if ((flags and 0x38L) != 0L) {
                // loginHelper picks the ViewAnimator child; with no view model or no value, child
                // 0 is shown.
                val loginHelperLive = if (vm != null) vm.loginHelper else null
                this.updateLiveDataRegistration(3, loginHelperLive)
                displayedChild = loginHelperLive?.value ?: 0
            }
        }

        // These listeners and the icon animation depend on bit 0x20 alone, so they are set on a
        // full invalidation and not again when the view model changes.
        if ((flags and 0x20L) != 0L) {
            primaryButton.setOnClickListener(clickListener)
            ViewBindingAdapters.animateAlpha(signInIcon, 0f, 800L, true, true)

            codeInput.setOnEditorActionListener(codeEntryListener)
        }

        if ((flags and 0x31L) != 0L) {
            ViewBindingAdapters.setVisible(primaryButton, showPrimaryButton)
            ViewBindingAdapters.setVisible(signInProgress, showSignInProgress)
        }

        if ((flags and 0x30L) != 0L) {
            iconView.setImageResource(iconRes)
            secondaryButton.setOnClickListener(retryListener)
        }

        if ((flags and 0x38L) != 0L) {
            viewAnimator.displayedChild = displayedChild
        }

        if ((flags and 0x32L) != 0L) {
            ViewBindingAdapters.setVisible(progressIndicator, promoNotShown)
            ViewBindingAdapters.setVisible(secondaryButton, promoShown)
        }

        if ((flags and 0x34L) != 0L) {
            val code = codeText
            val oldText: CharSequence = (codeInput as TextView).text
            // Replace the text only when its contents changed, then keep the cursor at the end
            if (code !== oldText && (code != null || oldText.length != 0)) {
                if ((code as Any?) is Spanned) {
                    if (code != oldText) {
                        codeInput.setText(code)
                    }
                } else {
                    // For a String the contents are compared character by character, so an equal
                    // but separate instance does not reset the field. Example: code "42" against
                    // old text "42" has the same length and no differing index, so setText is
                    // skipped. Code null against old text "7" counts as changed and clears the
                    // field.
                    val contentsChanged = if ((code == null) != (oldText == null)) {
                        true
                    } else if (code == null) {
                        false
                    } else if (code.length != oldText.length) {
                        true
                    } else {
                        (0 until code.length).any { code[it] != oldText[it] }
                    }
                    if (contentsChanged) {
                        codeInput.setText(code)
                    }
                }
            }
            // This runs whether or not the text was replaced, and the length always fits: either
            // the text already had this length or setText has just set it. For "42" the cursor
            // goes to 2.
            if (code != null) {
                codeInput.setSelection(code.length)
            }
        }

        // The included layout's bindings run after this binding's own, on every pass.
        executeBindingsOn(emptyStateBinding!!)
    }

    /**
     * Pending if this binding has dirty bits or if the included binding reports pending bindings
     * of its own.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true
            }
        }

        if (emptyStateBinding!!.hasPendingBindings()) {
            return true
        }

        return false
    }

    override fun invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs; 0x20 is part of every mask in executeBindings, so any bits
            // it overwrites are handled anyway.
            mDirtyFlags = 0x20L
        }

        emptyStateBinding!!.invalidateAll()

        this.requestRebind()
    }

    // Marks the binding dirty when one of the observed LiveData changes
    override fun onFieldChange(
        localFieldId: Int,
        instance: Any?,
        fieldId: Int
    ): Boolean {
        // Slots match the registrations in executeBindings: 0 is vm.signedIn and sets 0x1, 1 is
        // vm.promoShown (0x2), 2 is vm.errorState (0x4) and 3 is vm.loginHelper (0x8). An unknown
        // slot returns false and requests no rebind.
        when (localFieldId) {
            0 -> return onChangeViewmodelPrimaryProgress(instance, fieldId)
            1 -> return onChangeViewmodelPromoShown(instance, fieldId)
            2 -> return onChangeViewmodelSecondaryProgress(instance, fieldId)
            3 -> return onChangeViewmodelLoginHelper(instance, fieldId)
        }
        return false
    }

    private fun onChangeViewmodelPrimaryProgress(
        instanceLivedataListener: Any?, fieldId: Int
    ): Boolean {
        // Only fieldId 0, a change of the whole value, marks the binding dirty; returning true
        // lets the framework schedule a rebind.
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x1L
        }
        return true
    }

    private fun onChangeViewmodelPromoShown(
        instanceLivedataListener: Any?, fieldId: Int
    ): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x2L
        }
        return true
    }

    private fun onChangeViewmodelSecondaryProgress(
        instanceLivedataListener: Any?, fieldId: Int
    ): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x4L
        }
        return true
    }

    private fun onChangeViewmodelLoginHelper(
        instanceLivedataListener: Any?, fieldId: Int
    ): Boolean {
        if (fieldId != 0) {
            return false
        }
        synchronized(this) {
            this.mDirtyFlags = this.mDirtyFlags or 0x8L
        }
        return true
    }

    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        // Forwarded so the included layout observes its LiveData with the same owner.
        emptyStateBinding!!.setLifecycleOwner(lifecycleOwner)
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Any other variable id is rejected with false and leaves the flags untouched.
        if (variableId != BR.viewModel) {
            return false
        }
        this.viewModel = variable as FlickrViewModel?
        synchronized(this) {
            // 0x10 is in every view-model mask (0x31, 0x32, 0x34, 0x30, 0x38) but not in the
            // 0x20-only block. A new view model therefore re-reads all values without reinstalling
            // the listeners or restarting the icon animation.
            this.mDirtyFlags = this.mDirtyFlags or 0x10L
        }
        this.notifyPropertyChanged(BR.viewModel)
        this.requestRebind()
        return true
    }

    // Callback 1, the primary button: the view model's sign-in.
    override fun onClickCallback(sourceId: Int, view: View) {
        // sourceId is not checked; with no view model the click does nothing.
        viewModel?.signIn()
    }

    companion object {
        /**
         * Declares one include inside the slot-9 view: layout_no_photos, whose binding fills slot
         * 10 of 15.
         */
        private val sIncludes: IncludedLayouts

        /**
         * Views with these ids land in slots 11 to 14; this class keeps no field for them.
         */
        val sViewsWithIds: SparseIntArray

        init {
            sIncludes = IncludedLayouts(15)
            sViewsWithIds = SparseIntArray()

            sIncludes.setIncludes(
                9,
                arrayOf("layout_no_photos"),
                intArrayOf(10),
                intArrayOf(R.layout.layout_no_photos)
            )

            sViewsWithIds.put(R.id.guideline_title, 11)
            sViewsWithIds.put(R.id.sign_in_text, 12)
            sViewsWithIds.put(R.id.code_text, 13)
            sViewsWithIds.put(R.id.code_input, 14)
        }
    }
}
