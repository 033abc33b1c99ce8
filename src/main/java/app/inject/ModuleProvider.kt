package app.inject

import android.net.ConnectivityManager
import app.auth.AuthManager
import app.billing.BillingManager
import app.billing.PurchaseStore
import app.network.NetworkRequestMonitor
import app.talrorio.TalroRioPrompt
import app.ui.AppUtils
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.dorvirix.photos.network.adapter.MediaTypeAdapter
import com.dorvirix.photos.network.adapter.UriAdapter
import com.dorvirix.photos.network.adapter.ZonedDateTimeAdapter
import com.dorvirix.photos.network.service.GooglePhotosService
import com.squareup.moshi.Moshi
import config.ClientConfig
import datastore.DataStoreProvider
import dispatch.AppDispatchers
import httplog.LoggingConfig
import o9.b_2
import app.net.Interceptor
import app.net.OkHttpClient
import paging.PagingHelper
import app.report.CrashlyticsLogger
import retrofit2.Retrofit
import app.request.MoshiConverterFactory
import settings.CrashlyticsSettings
import token.AuthInterceptor
import token.TokenAuthenticator
import token.TokenRepository
import util.ArrayUtils

/**
 * Creates the binding of the singleton component that belongs to [index].
 */
class ModuleProvider(
  val component: SingletonComponentImpl,
  val index: Int) : b_2<Any> {

  /**
   * Builds a new object for the given index on each call; any reuse depends on how the component
   * wraps this provider. Other bindings are fetched through the component's providers, and an
   * unknown index throws AssertionError.
   */
  override fun get(): Any {
    return when(index) {
      0 -> {
        AppUtils.checkNotNull(component.applicationContextModule.context).run(::TalroRioPrompt)
      }
      1 -> {
        val context = AppUtils.checkNotNull(component.applicationContextModule.context)
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        NetworkRequestMonitor(connectivity, component.firebaseAnalytics.get() as FirebaseAnalytics)
      }
      2 -> {
        Firebase.analytics
      }
      3 -> {
        val factory = component.switchingFactory
        val store = component.googleRepository.get() as PurchaseStore
        val pagingHelper = PagingHelper(21)
        BillingManager(factory,  store,  pagingHelper,  component.analyticsClient.get() as FirebaseCrashlytics,  component.firebaseAnalytics.get() as FirebaseAnalytics, AppUtils.checkNotNull(AppDispatchers.scope))
      }
      4 -> {
        val context = component.applicationContextModule.context
        DataStoreProvider(AppUtils.checkNotNull(context))
      }
      5 -> {
        val context = AppUtils.checkNotNull(
          component.applicationContextModule.context)
        PurchaseStore(
          context, component.flickrRepository.get() as Moshi)
      }
      6 -> {
        // Moshi consults adapters in the order they were added, so the earlier adapters here win
        // when two handle the same type.
        val adapters = ArrayUtils.of(3, 3, UriAdapter(), MediaTypeAdapter(), ZonedDateTimeAdapter())
        val builder = Moshi.Builder()
        for (adapter in adapters) {
          builder.add(adapter)
        }
        builder.build()
      }
      7 -> {
        FirebaseCrashlytics.getInstance()
      }
      8 -> {
        val crashlytics = CrashlyticsLogger()
        val settings = CrashlyticsSettings.getInstance()
        // Crash collection is switched off every time this binding is built, before the logger is
        // returned.
        settings.collectionEnabled = false
        crashlytics
      }
      9 -> {
        val context = AppUtils.checkNotNull(
          component.applicationContextModule.context)
        AuthManager(context)
      }
      10 -> {
        // The service depends on the Retrofit binding, which in turn needs the OkHttpClient and
        // Moshi bindings.
        val client = component.storageClient.get() as Retrofit
        client.create(GooglePhotosService::class.java)
      }
      11 -> {
        val client = component.photoMetadata.get() as OkHttpClient
        val moshi = component.flickrRepository.get() as Moshi
        // Retrofit rejects a base URL that does not end in "/", and relative endpoint paths
        // resolve under v1/.
        Retrofit.Builder()
          .baseUrl("https://photoslibrary.googleapis.com/v1/")
          .callFactory(client)
          .addConverterFactory(MoshiConverterFactory.create(moshi))
          .build()
      }
      12 -> {
        val interceptors = ArrayUtils.of(
          2, 2, AuthInterceptor(
            AppUtils.checkNotNull(component.applicationContextModule.context),
            component.mediaCache.get() as TokenRepository), LoggingConfig().apply {
              level = 1
            })
        // The interceptor and the authenticator each fetch a TokenRepository from the same
        // component provider.
        val authenticator = TokenAuthenticator(component.mediaCache.get() as TokenRepository)
        val builder = OkHttpClient.Builder()
        // Interceptors are registered in array order, so AuthInterceptor comes before the logging
        // config.
        for (interceptor in interceptors) {
          builder.addInterceptor(interceptor as Interceptor)
        }
        builder.authenticator(authenticator).build()
      }
      13 -> {
        val context = AppUtils.checkNotNull(
          component.applicationContextModule.context)
        TokenRepository(
          ClientConfig(context, 8), component.networkClient.get() as AuthManager,
          component.analyticsClient.get() as FirebaseCrashlytics)
      }
      else -> throw AssertionError(index)
    }
  }

}
