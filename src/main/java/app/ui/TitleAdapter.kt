/*
 * A load-state adapter that always shows exactly one title row, built from a fixed Title, whatever
 * the load state.
 */
package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ImageTextBaseBinding
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.dorvirix.photos.R

internal class TitleAdapter(private val item: Title) : LoadStateAdapter<RecyclerView.ViewHolder>() {

    /**
     * True for every state, including not-loading, so the title row is always present.
     */
    override fun displayLoadStateAsItem(loadState: LoadState) = true

    /**
     * IconViewHolder sizes its image from this parent's height when it is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = IconViewHolder(
        DataBindingUtil.inflate<ImageTextBaseBinding>(LayoutInflater.from(parent.context),
            R.layout.layout_source_item_title,
            parent, false),
            parent
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState)
    {
        with(holder as IconViewHolder) {

            // The text is resolved against the text view's context at each bind.
            val text = item.text.resolve(binding.textView.context)

            binding.textView.apply {
                setText(text)
                // An empty title hides the text view rather than leaving a blank line.
                isVisible = text.isNotEmpty()
            }

            // With no drawable the image view is left as the layout set it, neither filled nor
            // shown.
            item.drawable?.let {
                binding.imageView.apply {
                    setImageResource(it)
                    isVisible = true
                }
            }
        }
    }
}
