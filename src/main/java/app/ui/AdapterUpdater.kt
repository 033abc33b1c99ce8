package app.ui

import app.databinding.ActivityMainBinding
import pager.PagerItem

/** Hands a new page list to the pager's [adapter] (the indicator follows) and shows its first page. */
class AdapterUpdater(private val adapter: MainPagerAdapter, private val kind: Int, private val binding: ActivityMainBinding) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(items: Any?) {
        adapter.items = items as List<PagerItem>
        adapter.notifyDataSetChanged()
        binding.pager.currentItem = 0
    }
}
