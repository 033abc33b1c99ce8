/*
 * Runs image requests for the app. The registry passed in is extended with mappers, keyers,
 * fetcher factories and a bitmap decoder factory, and an engine interceptor is appended after its
 * interceptors. enqueue launches executeRequest in a main-thread supervisor scope. executeRequest
 * ties the request to its lifecycle and job, applies the loader defaults and shows a placeholder,
 * preferring a bitmap from the memory cache. It then resolves the size, runs the interceptor chain
 * and reports the outcome to the target, the event listener and the request listener. Cancellation
 * is reported and rethrown, any other failure becomes an ErrorResult, and the delegate is
 * completed on every path.
 */
package app.image.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import app.cache.DiskCache
import app.cache.MemoryCache
import app.collections.toImmutableList
import app.extensions.awaitStarted
import app.image.decode.BitmapDecoderFactory
import app.image.fetch.FetcherFactory
import app.image.fetch.HttpUriFetcherFactory
import app.image.intercept.EngineInterceptor
import app.image.intercept.RealInterceptorChain
import app.image.map.DataMapper
import app.image.request.ErrorResult
import app.image.request.ImageRequest
import app.image.request.ImageRequestBuilder
import app.image.request.ImageRequestDefaults
import app.image.request.ImageResult
import app.image.request.NullRequestData
import app.image.request.NullRequestDataException
import app.image.request.OneShotDisposable
import app.image.request.RequestDisposable
import app.image.request.SuccessResult
import app.image.service.RequestService
import app.image.target.ImageTarget
import app.image.transition.NoneTransitionFactory
import app.image.util.ImageLoaderOptions
import app.image.util.MemoryCallbacks
import app.image.util.getDrawableCompat
import app.image.util.requestManager
import app.imagekey.FileKeyer
import app.imagekey.UriKeyer
import app.net.CallFactory
import app.net.HttpUrl
import coil.request.BaseRequestDelegate
import coil.request.RequestDelegate
import coil.request.ViewTargetRequestDelegate
import coil.target.GenericViewTarget
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

/**
 * The caches and the call factory arrive as Lazy values. The memory cache is resolved at its first
 * read through delegation, and the disk cache and call factory lazies are handed on unresolved.
 */
internal class RealImageLoader(
    context: Context,
    override val defaults: ImageRequestDefaults,
    private val memoryCacheLazy: Lazy<MemoryCache?>,
    diskCacheLazy: Lazy<DiskCache?>,
    callFactoryLazy: Lazy<CallFactory>,
    private val eventListenerFactory: EventListenerFactory,
    componentRegistry: ComponentRegistry,
    options: ImageLoaderOptions,
) : ImageLoader {

    /**
     * SupervisorJob keeps one failing request from cancelling the scope or other requests.
     * Main.immediate starts each request on the main thread without a re-dispatch when already
     * there. Uncaught exceptions go to the loader's handler.
     */
    private val loaderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + ImageLoaderExceptionHandler(this))
    private val memoryCallbacks = MemoryCallbacks(this, context, options.networkObserverEnabled)
    private val requestService = RequestService(this, memoryCallbacks)
    private val memoryCache by memoryCacheLazy

    /**
     * Builds the registry that requests use from the one passed in plus the components added
     * below, turning each list into an immutable list.
     */
    private val componentRegistry: ComponentRegistry = ComponentRegistryBuilder(componentRegistry).run {
        // Mappers
        add(DataMapper(2), HttpUrl::class.java)
        add(DataMapper(5), String::class.java)
        add(DataMapper(1), Uri::class.java)
        add(DataMapper(4), Uri::class.java)
        add(DataMapper(3), Int::class.javaObjectType)
        add(DataMapper(0), ByteArray::class.java)
        // Keyers
        keyers.add(UriKeyer() to Uri::class.java)
        keyers.add(FileKeyer(options.addLastModifiedToFileCacheKey) to File::class.java)
        // Fetchers
        add(HttpUriFetcherFactory(callFactoryLazy, diskCacheLazy, options.respectCacheHeaders), Uri::class.java)
        add(FetcherFactory(5), File::class.java)
        add(FetcherFactory(0), Uri::class.java)
        add(FetcherFactory(3), Uri::class.java)
        add(FetcherFactory(6), Uri::class.java)
        add(FetcherFactory(4), Drawable::class.java)
        add(FetcherFactory(1), Bitmap::class.java)
        add(FetcherFactory(2), ByteBuffer::class.java)
        // Decoders
        decoderFactories.add(BitmapDecoderFactory(options.bitmapFactoryMaxParallelism, options.bitmapFactoryExifOrientationPolicy))
        ComponentRegistry(
            interceptors.toImmutableList(),
            mappers.toImmutableList(),
            keyers.toImmutableList(),
            fetcherFactories.toImmutableList(),
            decoderFactories.toImmutableList(),
        )
    }

    // The engine interceptor always runs last.
    private val interceptors = this.componentRegistry.interceptors + EngineInterceptor(this, requestService)
    private val shutdown: AtomicBoolean = AtomicBoolean(false)


    init {
        // Registers memoryCallbacks with the context at construction, so callbacks can arrive as
        // soon as the loader exists.
        context.registerComponentCallbacks(memoryCallbacks)
    }

    /**
     * async starts the request right away in loaderScope with t set to 0, so it waits for the
     * lifecycle to start. A view target returns the disposable from its view's request manager;
     * any other target gets a OneShotDisposable wrapping the job.
     */
    override fun enqueue(request: ImageRequest): RequestDisposable {
        val job = loaderScope.async {
            executeRequest(request, 0)
        }
        val flags = request.target
        return if (flags is GenericViewTarget<*>) {
            flags.view.requestManager.getDisposable()
        } else {
            OneShotDisposable(job)
        }
    }

    /**
     * Only a t of 0 makes the request wait for its lifecycle; any other value skips that wait.
     */
    private suspend fun executeRequest(request: ImageRequest, t: Int): ImageResult {
        // Wrap the request so that its lifecycle and target are tracked.
        val job = coroutineContext.job
        val lifecycle = request.lifecycle
        val requestTarget = request.target
        // View targets get a delegate that knows the view and the loader; other targets get one
        // that tracks only the lifecycle and the job.
        val preRequestDelegate: RequestDelegate = if (requestTarget is GenericViewTarget<*>) {
            ViewTargetRequestDelegate(requestService.imageLoader, request, requestTarget, lifecycle, job)
        } else {
            BaseRequestDelegate(lifecycle, job)
        }
        // Runs before the data check, so an inactive delegate stops the request before any
        // listener is created or called.
        preRequestDelegate.assertActive()
        val context = request.context
        // Copies the request and fills in this loader's defaults, so later reads such as
        // defaults.placeholder and defaults.fallback see them.
        val finalRequest =  ImageRequestBuilder(request, context).apply {
            defaults = this@RealImageLoader.defaults
            resolvedScale = 0
        }.build()
        val eventListener = eventListenerFactory.create(finalRequest)
        try {
            // Requests without data fail right away.
            if (finalRequest.data == NullRequestData) throw NullRequestDataException()
            preRequestDelegate.start()
            // Enqueued requests wait until the lifecycle is started.
            if (t == 0) finalRequest.lifecycle.awaitStarted()

            // Show the placeholder, taken from the memory cache where possible.
            val cache = memoryCache
            // Tries the strong cache, then the weak cache, and keeps only the bitmap. The result
            // is null when there is no cache, no placeholder key or no entry.
            val cachedPlaceholder = if (cache != null) {
                val key = finalRequest.placeholderMemoryCacheKey
                val value = if (key != null) {
                    cache.strongCache.get(key) ?: cache.weakCache.get(key)
                } else {
                    null
                }
                value?.bitmap
            } else {
                null
            }
            // A cached bitmap is wrapped for the context's resources. Otherwise getDrawableCompat
            // is given the explicit drawable, the resource id and the default placeholder.
            val placeholder = if (cachedPlaceholder != null) {
                BitmapDrawable(finalRequest.context.resources, cachedPlaceholder)
            } else {
                getDrawableCompat(finalRequest, finalRequest.placeholderDrawable, finalRequest.placeholderResId, finalRequest.defaults.placeholder)
            }
            finalRequest.target?.onStart(placeholder)
            eventListener.onStart(finalRequest)

            // Suspends until the size resolver answers, and the size then goes to the chain.
            val size = finalRequest.sizeResolver.size()
            eventListener.resolveSizeEnd(finalRequest, size)

            // Switches to the request's interceptor dispatcher. The chain starts at index 0, so
            // the registry's interceptors run first and the engine interceptor runs last. It is
            // also told whether a cached placeholder was found.
            val result = withContext(finalRequest.interceptorDispatcher) {
                RealInterceptorChain(finalRequest, interceptors, 0, finalRequest, size, eventListener, cachedPlaceholder != null)
                    .proceed(finalRequest)
            }

            when (result) {
                is SuccessResult -> {
                    val successTarget = finalRequest.target
                    val resultRequest = result.request
                    // The cast throws for any transition factory other than NoneTransitionFactory,
                    // before the target is updated.
                    if (successTarget is GenericViewTarget<*>) {
                        // Only the no-op transition is used, so the drawable is set directly.
                        resultRequest.transitionFactory as NoneTransitionFactory
                        successTarget.onSuccess(result.drawable)
                    } else {
                        successTarget?.onSuccess(result.drawable)
                    }
                    eventListener.onSuccess(resultRequest, result)
                    resultRequest.listener?.onSuccess(resultRequest, result)
                }
                is ErrorResult -> dispatchError(result, finalRequest.target, eventListener)
            }
            return result
        } catch (throwable: Throwable) {
            // Cancellation is passed to both listeners and then rethrown, so the coroutine stays
            // cancelled and no ErrorResult is made.
            if (throwable is CancellationException) {
                eventListener.onCancel(finalRequest)
                finalRequest.listener?.onCancel(finalRequest)
                throw throwable
            }
            // Missing data shows the fallback drawable, else the error drawable.
            val drawable = if (throwable is NullRequestDataException) {
                // When the fallback lookup yields null, the error drawable is used instead.
                getDrawableCompat(finalRequest, finalRequest.fallbackDrawable, finalRequest.fallbackResId, finalRequest.defaults.fallback)
                    ?: finalRequest.error
            } else {
                finalRequest.error
            }
            // Other failures are reported and returned as a result instead of being thrown to the
            // caller.
            val errorResult = ErrorResult(drawable, finalRequest, throwable)
            dispatchError(errorResult, finalRequest.target, eventListener)
            return errorResult
        } finally {
            // Runs on success, on error and on cancellation alike, so the delegate is always
            // completed.
            preRequestDelegate.complete()
        }
    }

    companion object {

        /**
         * Notifies the target first, then the event listener, then the request's own listener. A
         * null target is skipped.
         */
        private fun dispatchError(errorResult: ErrorResult, target: ImageTarget?, eventListener: EventListener) {
            val request = errorResult.request
            if (target is GenericViewTarget<*>) {
                // Only the no-op transition is used, so the drawable is set directly.
                request.transitionFactory as NoneTransitionFactory
                target.onError(errorResult.drawable)
            } else {
                target?.onError(errorResult.drawable)
            }
            eventListener.onError(request, errorResult)
            request.listener?.onError(request, errorResult)
        }
    }
}
