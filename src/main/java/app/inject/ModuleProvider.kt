/*
 * Builds each object of the app's singleton graph on request, and the integer index it was created
 * with picks which object. Branches that need other objects fetch them through the shared
 * component's providers, so one get can trigger further construction. For example, the Retrofit
 * branch asks for OkHttp and Moshi, and the OkHttp branch asks for the token repository, which in
 * turn asks for the auth manager. Whether those calls reuse instances depends on how the component
 * scopes its providers.
 */
package app.inject

import android.net.ConnectivityManager
import app.auth.AuthManager
import app.billing.BillingManager
import app.billing.PurchaseStore
import app.network.NetworkRequestMonitor
import app.talrorio.TalroRioPrompt
import com.android.billingclient.api.BillingClient
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dorvirix.photos.network.adapter.MediaTypeAdapter
import com.dorvirix.photos.network.adapter.UriAdapter
import com.dorvirix.photos.network.adapter.ZonedDateTimeAdapter
import com.dorvirix.photos.network.service.GooglePhotosService
import com.squareup.moshi.Moshi
import config.ClientConfig
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import dagger.internal.Provider
import kotlinx.coroutines.Dispatchers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import paging.PagingHelper
import flickr.FlickrClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import token.AuthInterceptor
import token.TokenAuthenticator
import token.TokenRepository

/**
 * Creates the binding of the singleton component that belongs to [index].
 */
class ModuleProvider(
  val component: SingletonComponentImpl,
  val index: Int) : Provider<Any> {

  /**
   * Branches that call constructors create a new object on each call, while the analytics and
   * Crashlytics branches return the library's shared instances; any index outside 0 to 13 throws
   * an AssertionError carrying the index.
   */
  override fun get(): Any {
    return when(index) {
      0 -> {
        // The application context goes straight into the TalroRioPrompt constructor through run
        // with a constructor reference.
        ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule).run(::TalroRioPrompt)
      }
      1 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
        // getSystemService returns null when the service is unavailable, and the value is passed
        // on exactly as returned.
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        NetworkRequestMonitor(connectivity, component.analytics.get() as FirebaseAnalytics)
      }
      2 -> {
        Firebase.analytics
      }
      3 -> {
        @Suppress("UNCHECKED_CAST")
        val factory = component.billingClientBuilderProvider as Provider<BillingClient.Builder>
        val store = component.purchaseStoreProvider.get() as PurchaseStore
        val pagingHelper = PagingHelper(21)
        // checkNotNullFromProvides throws if its argument is null and otherwise returns it, so
        // BillingManager receives the IO dispatcher.
        BillingManager(factory,  store,  pagingHelper,  component.crashlyticsProvider.get() as FirebaseCrashlytics,  component.analytics.get() as FirebaseAnalytics, Preconditions.checkNotNullFromProvides(Dispatchers.IO))
      }
      4 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule)
        // The builder is returned unbuilt, and configuring and building the client is left to
        // whoever obtains it.
        BillingClient.newBuilder(context)
      }
      5 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(
          component.applicationContextModule)
        PurchaseStore(
          context, component.moshiProvider.get() as Moshi)
      }
      6 -> {
        // setOf keeps insertion order, so the adapters are added as Uri, MediaType, then
        // ZonedDateTime, and Moshi checks adapters added earlier first.
        val adapters = setOf(UriAdapter(), MediaTypeAdapter(), ZonedDateTimeAdapter())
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
        val flickr = FlickrClient()
        val settings = FirebaseCrashlytics.getInstance()
        // Crash collection is switched off every time this binding is built, before the client is
        // returned.
        settings.setCrashlyticsCollectionEnabled(false)
        flickr
      }
      9 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(
          component.applicationContextModule)
        AuthManager(context)
      }
      10 -> {
        val client = component.retrofitProvider.get() as Retrofit
        client.create(GooglePhotosService::class.java)
      }
      11 -> {
        val client = component.okHttpClientProvider.get() as OkHttpClient
        val moshi = component.moshiProvider.get() as Moshi
        Retrofit.Builder()
          .baseUrl(System.getProperty("photos.googlePhotosUrl") ?: "https://photoslibrary.googleapis.com/v1/")
          .callFactory(client)
          .addConverterFactory(MoshiConverterFactory.create(moshi))
          .build()
      }
      12 -> {
        // OkHttp runs application interceptors in the order they were added, so AuthInterceptor
        // runs first and the BASIC logger sees the request after it.
        val interceptors = setOf(
          AuthInterceptor(
            ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule),
            component.tokenRepositoryProvider.get() as TokenRepository), HttpLoggingInterceptor().apply {
              level = HttpLoggingInterceptor.Level.BASIC
            })
        // OkHttp consults the authenticator when a response asks for authentication, such as a
        // 401.
        val authenticator = TokenAuthenticator(component.tokenRepositoryProvider.get() as TokenRepository)
        val builder = OkHttpClient.Builder()
        for (interceptor in interceptors) {
          builder.addInterceptor(interceptor as Interceptor)
        }
        builder.authenticator(authenticator).build()
      }
      13 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(
          component.applicationContextModule)
        // The repository takes its auth manager and Crashlytics instance from the component's
        // providers.
        TokenRepository(
          ClientConfig(context, 8), component.authManagerProvider.get() as AuthManager,
          component.crashlyticsProvider.get() as FirebaseCrashlytics)
      }
      else -> throw AssertionError(index)
    }
  }

}
