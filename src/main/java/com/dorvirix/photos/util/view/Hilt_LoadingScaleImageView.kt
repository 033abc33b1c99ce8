/*
 * Injects the view's network monitor and analytics from the singleton component, which it reaches
 * through its view component. The injection runs from the constructor, so both fields are set
 * before any other code uses the view.
 */
package com.dorvirix.photos.util.view

import android.content.Context
import android.util.AttributeSet
import app.inject.ViewCImpl
import app.network.NetworkRequestMonitor
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.hilt.android.internal.managers.ViewComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/** Hilt base of LoadingScaleImageView: injects it from its view component as it is created. */
abstract class Hilt_LoadingScaleImageView(context: Context, attrs: AttributeSet?) :
    SubsamplingScaleImageView(context, attrs), GeneratedComponentManager<Any> {

    /**
     * Lazy, so the manager is created on first use, which is inject during construction.
     */
    private val componentManager by lazy { ViewComponentManager(this, false) }
    /**
     * Makes inject run once, so the fields are set only the first time.
     */
    private var injected = false

    init {
        inject()
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    private fun inject() {
        if (injected) return
        injected = true
        // Both fields come from the singleton component, so every such view shares the same
        // monitor.
        val singleton = (generatedComponent() as ViewCImpl).singletonImpl
        (this as LoadingScaleImageView).networkManager = singleton.networkRequestMonitorProvider.get() as NetworkRequestMonitor
        analytics = singleton.analytics.get() as FirebaseAnalytics
    }
}
