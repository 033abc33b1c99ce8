/*
 * Row holder for a list style option, shown as a chip with the option's icon and name. Tapping the
 * chip passes the bound setting to the click listener.
 */
package app.core

import androidx.wear.watchface.style.UserStyleSetting.ListUserStyleSetting
import androidx.wear.watchface.style.UserStyleSetting.ListUserStyleSetting.ListOption
import app.databinding.ChipBindingBase
import kotlin.collections.Map.Entry

internal class ListViewHolder(
    binding: ChipBindingBase,
    val clickListener: (Any) -> Unit,
) : ConfigViewHolder(binding) {
    private var option: ListOption? = null
    private var setting: ListUserStyleSetting? = null

    init {
        binding.chip.setOnClickListener {
            // A tap before the first bind throws, since setting is only set in bind.
            val setting = requireNotNull(this.setting) { "ViewHolder not initialized" }
            clickListener(setting)
        }
    }

    override fun bind(entry: Entry<*, *>) {
        val (key, value) = entry
        val option = value as ListOption
        val setting = key as ListUserStyleSetting

        this.option = option
        this.setting = setting

        // The base class holds the binding as ViewBinding, so it is cast back to reach the chip.
        val binding = binding as ChipBindingBase
        binding.chip.chipIcon = option.icon?.loadDrawable(context)
        binding.chip.text = option.displayName
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
