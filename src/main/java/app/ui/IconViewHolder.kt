/*
 * Sizes the image view of a title row once, when the holder is created, from the parent's height
 * at that moment.
 */
package app.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextBaseBinding
import kotlin.math.roundToInt

internal class IconViewHolder(
    val binding: ImageTextBaseBinding,
    parent: ViewGroup) : RecyclerView.ViewHolder(binding.root)
{
    init {
        binding.imageView.apply {

            // The image is square: 27% of the parent height minus its vertical margins, e.g.
            // parent 400 px gives 108, minus margins 8 and 8 gives 92 px.
            val baseSize = parent.height * .27f
            val lp = layoutParams as ViewGroup.MarginLayoutParams
            val imageSize = (baseSize - lp.topMargin - lp.bottomMargin).roundToInt()

            lp.width = imageSize
            lp.height = imageSize

            layoutParams = lp
        }
    }
}
