@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.image.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import app.imagekey.UriKeyer
import coil.ComponentRegistry
import coil.ComponentRegistry.Builder as ComponentRegistryBuilder
import coil.decode.BitmapFactoryDecoder.Factory as BitmapDecoderFactory
import coil.disk.DiskCache
import coil.EventListener
import coil.EventListener.Factory as EventListenerFactory
import coil.fetch.AssetUriFetcher
import coil.fetch.BitmapFetcher
import coil.fetch.ByteBufferFetcher
import coil.fetch.ContentUriFetcher
import coil.fetch.DrawableFetcher
import coil.fetch.Fetcher
import coil.fetch.FileFetcher
import coil.fetch.HttpUriFetcher.Factory as HttpUriFetcherFactory
import coil.fetch.ResourceUriFetcher
import coil.ImageLoader
import coil.intercept.EngineInterceptor
import coil.intercept.RealInterceptorChain
import coil.key.FileKeyer
import coil.map.ByteArrayMapper
import coil.map.FileUriMapper
import coil.map.HttpUrlMapper
import coil.map.Mapper
import coil.map.ResourceIntMapper
import coil.map.ResourceUriMapper
import coil.map.StringMapper
import coil.memory.MemoryCache
import coil.request.BaseRequestDelegate
import coil.request.DefaultRequestOptions as ImageRequestDefaults
import coil.request.Disposable as RequestDisposable
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.ImageRequest.Builder as ImageRequestBuilder
import coil.request.ImageResult
import coil.request.NullRequestData
import coil.request.NullRequestDataException
import coil.request.OneShotDisposable
import coil.request.RequestDelegate
import coil.request.RequestService
import coil.request.SuccessResult
import coil.request.ViewTargetRequestDelegate
import coil.target.GenericViewTarget
import coil.target.Target as ImageTarget
import coil.transition.NoneTransition.Factory as NoneTransitionFactory
import coil.util.awaitStarted
import coil.util.ImageLoaderOptions
import coil.util.requestManager
import coil.util.SystemCallbacks as MemoryCallbacks
import java.io.File
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.withContext
import okhttp3.Call.Factory as CallFactory
import okhttp3.HttpUrl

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
     * SupervisorJob keeps one failed request from cancelling the others, and Main.immediate skips
     * a redispatch when the caller is already on the main thread.
     */
    private val loaderScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate + CoroutineExceptionHandler { _, _ -> })

    /**
     * Coil's SystemCallbacks pass memory trims and connectivity to a coil.RealImageLoader: this one,
     * over the same caches and options, receives them for this loader.
     */
    private val imageLoader = coil.RealImageLoader(context, defaults, memoryCacheLazy, diskCacheLazy, callFactoryLazy, eventListenerFactory, componentRegistry, options, null)
    private val memoryCallbacks = MemoryCallbacks(imageLoader)
    private val requestService = RequestService(this, memoryCallbacks, null)
    override val memoryCache by memoryCacheLazy
    override val diskCache by diskCacheLazy

    /**
     * The built-in mappers, keyers, fetchers and decoder are added to a builder seeded with the
     * given registry, then frozen into immutable lists.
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
        build()
    }
    override val components get() = componentRegistry

    // The engine interceptor always runs last.
    private val interceptors = this.componentRegistry.interceptors + EngineInterceptor(this, memoryCallbacks, requestService, null)
    private val shutdown: AtomicBoolean = AtomicBoolean(false)


    init {
        context.registerComponentCallbacks(memoryCallbacks)
    }

    override fun enqueue(request: ImageRequest): RequestDisposable {
        // Enqueued work passes 0, so executeRequest waits for the request lifecycle to reach
        // started before loading.
        val job = loaderScope.async {
            executeRequest(request, 0)
        }
        val flags = request.target
        // View targets return the disposable held by the view's request manager; any other target
        // gets a one-shot disposable wrapping this job.
        return if (flags is GenericViewTarget<*>) {
            flags.view.requestManager.getDisposable(job)
        } else {
            OneShotDisposable(job)
        }
    }

    /**
     * Returns an ErrorResult for any failure except cancellation, which is rethrown after the
     * listeners hear of it; with t equal to 0 it first waits for the lifecycle to start.
     */
    private suspend fun executeRequest(request: ImageRequest, t: Int): ImageResult {
        // Wrap the request so that its lifecycle and target are tracked.
        val job = coroutineContext.job
        val lifecycle = request.lifecycle
        val requestTarget = request.target
        val preRequestDelegate: RequestDelegate = if (requestTarget is GenericViewTarget<*>) {
            ViewTargetRequestDelegate(this, request, requestTarget, lifecycle, job)
        } else {
            BaseRequestDelegate(lifecycle, job)
        }
        preRequestDelegate.assertActive()
        val context = request.context
        // The loader defaults are attached to a rebuilt request, and resolvedScale is reset to 0.
        val finalRequest =  ImageRequestBuilder(request, context).apply {
            defaults(this@RealImageLoader.defaults)
        }.build()
        val eventListener = eventListenerFactory.create(finalRequest)
        try {
            // Requests without data fail right away.
            if (finalRequest.data == NullRequestData) throw NullRequestDataException()
            // The delegate is started only after the null-data check, so a request without data
            // fails before this point.
            preRequestDelegate.start()
            // Enqueued requests wait until the lifecycle is started.
            if (t == 0) finalRequest.lifecycle.awaitStarted()

            // Show the placeholder, taken from the memory cache where possible.
            val cache = memoryCache
            val cachedPlaceholder = if (cache != null) {
                val key = finalRequest.placeholderMemoryCacheKey
                val value = if (key != null) {
                    // The strong cache is checked before the weak cache, and a missing key skips
                    // both.
                    cache[key]
                } else {
                    null
                }
                value?.bitmap
            } else {
                null
            }
            val placeholder = if (cachedPlaceholder != null) {
                BitmapDrawable(finalRequest.context.resources, cachedPlaceholder)
            } else {
                finalRequest.placeholder
            }
            // The placeholder is shown before size resolution, which may suspend.
            finalRequest.target?.onStart(placeholder)
            eventListener.onStart(finalRequest)
            finalRequest.listener?.onStart(finalRequest)

            eventListener.resolveSizeStart(finalRequest)
            val size = finalRequest.sizeResolver.size()
            eventListener.resolveSizeEnd(finalRequest, size)

            // The chain starts at index 0 on the request's interceptor dispatcher, and is told
            // whether the placeholder came from the memory cache.
            val result = withContext(finalRequest.interceptorDispatcher) {
                RealInterceptorChain(finalRequest, interceptors, 0, finalRequest, size, eventListener, cachedPlaceholder != null)
                    .proceed(finalRequest)
            }

            when (result) {
                is SuccessResult -> {
                    val successTarget = finalRequest.target
                    val resultRequest = result.request
                    if (successTarget is GenericViewTarget<*>) {
                        // Only the no-op transition is used, so the drawable is set directly.
                        resultRequest.transitionFactory as NoneTransitionFactory
                        successTarget.onSuccess(result.drawable)
                    } else {
                        // A null target is skipped, but both listeners are still notified.
                        successTarget?.onSuccess(result.drawable)
                    }
                    eventListener.onSuccess(resultRequest, result)
                    resultRequest.listener?.onSuccess(resultRequest, result)
                }
                is ErrorResult -> dispatchError(result, finalRequest.target, eventListener)
            }
            return result
        } catch (throwable: Throwable) {
            // Cancellation shows no error drawable and is rethrown so the coroutine stays
            // cancelled.
            if (throwable is CancellationException) {
                eventListener.onCancel(finalRequest)
                finalRequest.listener?.onCancel(finalRequest)
                throw throwable
            }
            // Missing data shows the fallback drawable, else the error drawable.
            val drawable = if (throwable is NullRequestDataException) {
                finalRequest.fallback
                    ?: finalRequest.error
            } else {
                finalRequest.error
            }
            val errorResult = ErrorResult(drawable, finalRequest, throwable)
            dispatchError(errorResult, finalRequest.target, eventListener)
            return errorResult
        } finally {
            // Runs on success, error and cancellation alike.
            preRequestDelegate.complete()
        }
    }

    override suspend fun execute(request: ImageRequest): ImageResult = coroutineScope {
        // Executed requests pass 1: they start at once, whatever the lifecycle.
        val job = async(Dispatchers.Main.immediate) {
            executeRequest(request, 1)
        }
        val target = request.target
        if (target is GenericViewTarget<*>) {
            target.view.requestManager.getDisposable(job)
        }
        job.await()
    }

    override fun shutdown() {
        if (shutdown.getAndSet(true)) return
        loaderScope.cancel()
        imageLoader.context.unregisterComponentCallbacks(memoryCallbacks)
        memoryCallbacks.shutdown()
        memoryCache?.clear()
    }

    override fun newBuilder() = imageLoader.newBuilder()

    companion object {

        /**
         * Notifies in the same order as the success path: target first, then event listener, then
         * request listener.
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

/** Coil's built-in mappers, by the number the registry above gives each. */
@Suppress("UNCHECKED_CAST")
private fun <T : Any> DataMapper(kind: Int) = when (kind) {
    0 -> ByteArrayMapper()
    1 -> FileUriMapper()
    2 -> HttpUrlMapper()
    3 -> ResourceIntMapper()
    4 -> ResourceUriMapper()
    else -> StringMapper()
} as Mapper<T, *>

/** Coil's built-in fetcher factories, by the number the registry above gives each. */
@Suppress("UNCHECKED_CAST")
private fun <T : Any> FetcherFactory(kind: Int) = when (kind) {
    0 -> AssetUriFetcher.Factory()
    1 -> BitmapFetcher.Factory()
    2 -> ByteBufferFetcher.Factory()
    3 -> ContentUriFetcher.Factory()
    4 -> DrawableFetcher.Factory()
    5 -> FileFetcher.Factory()
    else -> ResourceUriFetcher.Factory()
} as Fetcher.Factory<T>
