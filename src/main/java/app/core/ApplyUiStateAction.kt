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

        val image = uiState.previewStyle

        // A null previewStyle clears all three preview layers.
        binding.previewBase.setImageBitmap(image?.previewBaseImage)
        binding.previewComplications.setImageBitmap(image?.previewComplicationsImage)
        binding.previewOverlay.setImageBitmap(image?.previewOverlayImage)
    }
}
