/*
 * Hosts the main pager screen and keeps its own dependency-component plumbing: a lazily created
 * activity component manager, shared by generatedComponent and injectOnCreate, and a saved-state
 * holder captured at create and cleared at destroy. onCreate and onDestroy route through
 * injectOnCreate and injectOnDestroy, so each super call runs once, before the rest of each
 * method. After injection, onCreate binds the layout to the view model and feeds its pager items
 * to the pager adapter through an observer.
 */
package com.dorvirix.photos

import android.os.Bundle
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.databinding.ActivityMainBinding
import app.inject.FunctionObserver
import app.talrorio.MainTalroRio
import app.talrorio.TalroRioPrompt
import app.ui.AdapterUpdater
import app.ui.MainPagerAdapter
import activity.ContextAvailableAdapter
import androidx.fragment.app.FragmentActivity
import com.dorvirix.photos.viewmodel.MainActivityViewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import util.RotaryScroll

class MainActivity : FragmentActivity(), GeneratedComponentManager<Any> {
    lateinit var talroRioManager: TalroRioPrompt

    /**
     * Stays null when the application is not a GeneratedComponentManager; injectOnDestroy checks
     * for that.
     */
    private var savedComponent: SavedStateHandleHolder? = null
    var injected = false
    private val lock = Any()

    /**
     *   Reuse Manager
     */
    @Volatile
    private var componentManager: dagger.hilt.android.internal.managers.ActivityComponentManager? = null

    /**
     * The listener is added before onCreate runs and fires once the context becomes available
     * during super.onCreate, which is called from injectOnCreate.
     */
    init {
        addOnContextAvailableListener(ContextAvailableAdapter(this, 1))
    }

    final override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = dagger.hilt.android.internal.managers.ActivityComponentManager(this@MainActivity)
                }
            }
        }
        // Both creation paths assign the same field, so generatedComponent and injectOnCreate
        // always share one manager.
        return componentManager!!.generatedComponent()
    }

    /**
     * Created lazily through the overridden defaultViewModelProviderFactory, which wraps the
     * superclass factory.
     */
    private val viewModel: MainActivityViewModel by viewModels()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    /**
     * This calls super.onCreate, so onCreate must call it first and exactly once. If the
     * application is not a GeneratedComponentManager, savedComponent stays null.
     */
    fun injectOnCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application !is GeneratedComponentManager<*>) {
            return
        }
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = dagger.hilt.android.internal.managers.ActivityComponentManager(this@MainActivity)
                }
            }
        }
        val savedStateHandleHolder: SavedStateHandleHolder = componentManager!!.getSavedStateHandleHolder()
        savedComponent = savedStateHandleHolder

        // Extras are set only when the holder reports itself invalid, so a holder that is already
        // valid keeps its extras.
        if (savedStateHandleHolder.isInvalid) {
            savedStateHandleHolder.setExtras(defaultViewModelCreationExtras)
        }
    }


    /**
     * Clear Saved Component
     */
    fun injectOnDestroy() {
        super.onDestroy()

        // Read into a local so the null check and clear() use the same value.
        val pagerComponent = savedComponent

        if (pagerComponent != null) {
            pagerComponent.clear()
        }
    }

    /**
     * Only injectOnDestroy calls super.onDestroy, so it must not be called here too.
     */
    override fun onDestroy() {
        injectOnDestroy()
    }

    /**
     * Injection must come first, because its super.onCreate triggers the context-available
     * listener before any view work.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        injectOnCreate(savedInstanceState)
        val activityMainBinding: ActivityMainBinding = DataBindingUtil.setContentView(this@MainActivity, R.layout.activity_main)
        // Setting the lifecycle owner lets the binding's expressions follow lifecycle-aware data
        // from the view model.
        activityMainBinding.lifecycleOwner = this@MainActivity
        val cardAdapter = MainPagerAdapter(this)

        activityMainBinding.viewModel = viewModel
        lifecycle.addObserver(viewModel)
        // Tied to this activity's lifecycle, so pager updates reach the adapter only while the
        // activity can receive them.
        viewModel.pagerItems.observe(
            this,
            FunctionObserver(
                0,
                AdapterUpdater(
                    cardAdapter,
                    6,
                    activityMainBinding
                )
            )
        )

        activityMainBinding.pager.apply {
            this.adapter = cardAdapter
            RotaryScroll.configure(this, RotaryScroll.scrollBy)
        }

        // The indicator is attached after the pager has its adapter.
        activityMainBinding.indicator.setViewPager2(activityMainBinding.pager)

        // talroRioManager is lateinit and must be assigned before this line, or access throws
        // UninitializedPropertyAccessException.
        talroRioManager.showTip(this, MainTalroRio)
    }

}
