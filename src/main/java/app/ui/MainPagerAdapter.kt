package app.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import pager.PagerItem

/** The main pager's pages: one fragment per [PagerItem], made by the activity's FragmentFactory. */
class MainPagerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {
    var items: List<PagerItem> = emptyList()

    override fun getItemCount() = items.size

    override fun createFragment(position: Int): Fragment = items[position].let {
        activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, it.fragment).apply { arguments = it.args }
    }

    // A page is known by its item, so a replaced item gets a new fragment.
    override fun getItemId(position: Int) = System.identityHashCode(items[position]).toLong()

    override fun containsItem(itemId: Long) = items.any { System.identityHashCode(it).toLong() == itemId }
}
