/*
 * Checks the Hilt component tree the application builds. The singleton component holds one
 * BillingManager and one TalroRioPrompt, but gives a new billing client builder on each get. The
 * activity-retained component is shared across recreation and cleared once the finishing activity
 * is destroyed. Fragment, view and service components all lead back to the same singleton. Tests
 * cast to the generated implementation classes so their fields show which parent each child holds.
 * FragmentHost supplies a Hilt-shaped activity, and PlainService a bare service for
 * ServiceComponentManager.
 */
package com.dorvirix.photos

import android.app.Service
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import app.billing.BillingManager
import app.inject.ActivityCImpl
import app.inject.FragmentCImpl
import app.inject.ServiceComponentImpl
import app.inject.SingletonComponentImpl
import app.inject.ViewCImpl
import app.talrorio.TalroRioPrompt
import com.google.firebase.provider.FirebaseInitProvider
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.android.internal.managers.ServiceComponentManager
import dagger.hilt.android.internal.managers.ViewComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's graph on the hilt-android runtime, from the application the manifest names. */
@RunWith(RobolectricTestRunner::class)
class DependencyWiringTest {
    /**
     * A bare service with no binding, enough for ServiceComponentManager to build a service
     * component for it.
     */
    class PlainService : Service() {
        override fun onBind(intent: Intent?) = null
    }

    /**
     * The cast reaches generatedComponent, the root every other component here leads back to.
     */
    private val app get() = RuntimeEnvironment.getApplication() as PhotoApplication

    @Before
    fun startFirebase() {
        Robolectric.buildContentProvider(FirebaseInitProvider::class.java).create("com.dorvirix.photos.firebaseinitprovider")
    }

    @Test
    fun singletonBindingsAreOneObjectButTheBillingClientBuilderIsNewEachTime() {
        val component = app.generatedComponent() as SingletonComponentImpl
        // A second call gives the same object, so the application holds one singleton component.
        assertSame(component, app.generatedComponent())
        val billing = component.billingManagerProvider.get()
        assertTrue(billing is BillingManager)
        assertSame(billing, component.billingManagerProvider.get())
        assertTrue(component.talroRioPromptProvider.get() is TalroRioPrompt)
        assertSame(component.talroRioPromptProvider.get(), component.talroRioPromptProvider.get())
        // Two gets give two builders, so this binding is unscoped, unlike BillingManager and
        // TalroRioPrompt above.
        assertNotSame(component.billingClientBuilderProvider.get(), component.billingClientBuilderProvider.get())
    }

    @Test
    fun retainedComponentOutlivesRecreationAndIsClearedWhenTheActivityFinishes() {
        val controller = Robolectric.buildActivity(FragmentHost::class.java).setup()
        val first = controller.get().generatedComponent() as ActivityCImpl
        assertSame(app.generatedComponent(), first.singletonImpl)
        // recreate builds a new activity instance, so its ActivityCImpl differs while the retained
        // component must stay the same.
        controller.recreate()
        val second = controller.get().generatedComponent() as ActivityCImpl
        assertNotSame(first, second)
        assertSame(first.activityRetainedImpl, second.activityRetainedImpl)
        var cleared = 0
        // Registered on the second activity's retained component, which must be cleared exactly
        // once.
        second.activityRetainedImpl.activityRetainedLifecycle.addOnClearedListener { cleared++ }
        controller.get().finish()
        // finish alone does not destroy the activity; pause, stop and destroy complete the
        // teardown at which a finishing activity's retained component is cleared.
        controller.pause().stop().destroy()
        assertEquals(1, cleared)
    }

    @Test
    fun fragmentViewAndServiceComponentsReachTheApplicationsSingletons() {
        val activity = Robolectric.buildActivity(FragmentHost::class.java).setup().get()
        val fragment = Fragment()
        // commitNow attaches the fragment at once, so FragmentComponentManager can reach its
        // activity's component right away.
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        val singleton = app.generatedComponent()
        assertSame(singleton, (FragmentComponentManager(fragment).generatedComponent() as FragmentCImpl).singletonImpl)
        // false builds the view's component under the activity rather than under a fragment.
        assertSame(singleton, (ViewComponentManager(View(activity), false).generatedComponent() as ViewCImpl).singletonImpl)
        val service = Robolectric.setupService(PlainService::class.java)
        assertSame(singleton, (ServiceComponentManager(service).generatedComponent() as ServiceComponentImpl).singletonImpl)
    }
}
