/*
 * Robolectric check that each app layout inflates under the app theme and binds into its binding
 * class, with each binding field pointing at the expected view.
 */
package app.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import com.dorvirix.photos.R
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// PhotoApplication does not build yet, so a plain Application hosts the layouts.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w227dp-h227dp-round-watch-hdpi")
class DataBindingTest {

    /** Inflates [layout] and binds it into the class the mapper names for it, then runs its bindings. */
    private fun <T : ViewDataBinding> bind(layout: Int, binder: (View) -> T): T {
        // Wrapping the app theme round the application lets themed attributes in the layouts
        // resolve.
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_Photos)
        val root = LayoutInflater.from(context).inflate(layout, null)
        val binding = binder(root)
        // The binding stores itself in the root's data-binding tag slot and leaves the plain tag
        // null.
        assertSame(binding, root.getTag(R.id.dataBinding))
        assertNull(root.tag)
        // One pass must flush everything, so nothing is left pending afterwards.
        binding.executePendingBindings()
        assertFalse(binding.hasPendingBindings())
        return binding
    }

    private fun View.byId(id: Int): View? = findViewById(id)

    @Test
    fun layoutsBindTheirViews() {
        // For single-view layouts the root itself is the bound view, so the field must be that
        // same object.
        bind(R.layout.activity_list_selection, ::RecyclerOnlyBinding).apply { assertSame(root, recyclerView) }
        bind(R.layout.activity_quick_tip, ::ImageMessageBinding).apply {
            assertSame(root.byId(R.id.image), imageView)
            assertSame(root.byId(R.id.message), textView)
        }
        bind(R.layout.layout_config_screen_complications, ::FrameOnlyBinding).apply { assertSame(root, frameLayout) }
        bind(R.layout.layout_config_screen_list, ::SelectionChipBinding).apply { assertSame(root.byId(R.id.selection), chip) }
        bind(R.layout.layout_item_option, ::SingleChipBinding).apply { assertSame(root, chip) }
        bind(R.layout.layout_item_title, ::TextOnlyBinding).apply { assertSame(root, title) }
        // Layouts with no bound fields are checked only by the helper's own assertions.
        bind(R.layout.layout_no_photos, ::PlainOnlyBinding)
        bind(R.layout.layout_photo_preview, ::PhotoCardBinding).apply { assertSame(root.byId(R.id.photo), imageView) }
        bind(R.layout.layout_purchase, ::ListItemBinding).apply { assertSame(root.byId(R.id.summary), textView) }
        bind(R.layout.layout_source_item_error, ::ImageOnlyBinding)
        bind(R.layout.layout_source_item_loading, ::PlainFrameBinding)
        bind(R.layout.layout_source_item_title, ::IconTitleItemBinding).apply {
            assertSame(root.byId(R.id.icon), imageView)
            assertSame(root.byId(R.id.title), textView)
        }
    }
}
