package app.core

import app.databinding.PreviewBindingBase
import com.dorvirix.photos.watchface.editor.WatchFaceConfigActivity

internal class ApplyUiStateAction(
    private val activity: WatchFaceConfigActivity,
    private val binding: PreviewBindingBase,
) {
    operator fun invoke(uiState: UiState) {
        // The new list is diffed through UserStyleDiffCallback, so unchanged rows are not rebound.
        // The indicator counts its dots again once the pages are in (it misses inserted pages).
        activity.configAdapter.submitList(uiState.configScreens) { binding.indicator.refreshDots() }

        val images = uiState.previewImages

        // A null previewImages clears all three preview layers.
        binding.previewBase.setImageBitmap(images?.previewBaseImage)
        binding.previewComplications.setImageBitmap(images?.previewComplicationsImage)
        binding.previewOverlay.setImageBitmap(images?.previewOverlayImage)
    }
}
