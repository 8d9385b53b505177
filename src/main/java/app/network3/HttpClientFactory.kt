/*
 * Builds OkHttp clients that all share one setup path: createBuilder sets a 16-second connect
 * timeout and adds the caller's interceptors, then configureTls installs a TlsSocketFactory backed
 * either by certificates bundled in the "certificates" asset folder or by the platform's default
 * trust, and a few variants also attach a disk cache. Each create…Client method returns a newly
 * built client. They differ in whether the Context reaches createBuilder (which adds
 * TimeDiffInterceptor), whether bundled certificates may be used, whether network interceptors are
 * accepted, and which cache is attached. The only shared state is the cacheReferences map, which
 * is read when a cache is attached.
 */
package app.network3

import android.content.Context
import app.cache2.CacheControlProvider
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.io.File
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import network.interceptor.TimeDiffInterceptor

class HttpClientFactory {
    companion object {

        /**
         * Looked up by cache name in attachCache. A provider registered under a name lets its
         * cache be reused instead of a new Cache being opened on the same directory. If its get()
         * yields null, a new Cache is created.
         */
        private val cacheReferences = mutableMapOf<String, CacheControlProvider>()

        /**
         * Collects every X.509 certificate in the files of the "certificates" asset folder into a
         * new in-memory KeyStore. load(null, null) initialises it empty, which must happen before
         * any entry can be set. A missing folder returns that empty store instead of failing.
         */
        private fun buildKeyStore(context: Context): KeyStore {
            val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply {
                load(null, null)
            }

            val certLocations = context.assets.list("certificates") ?: return trustStore

            // Aliases come from one counter across all files. Two certificates in a first file and
            // one in a second are stored as "0", "1" and "2"; restarting the count per file would
            // overwrite earlier entries.
            var index = 0
            certLocations.forEach { possibleCert ->
                val certInputStream = context.assets.open("certificates/$possibleCert")
                val certFactory = CertificateFactory.getInstance("X.509")
                // One asset may hold several certificates, and use closes the stream once they are
                // parsed.
                val certificates = certInputStream.use { certFactory.generateCertificates(it) }
                // A file with no certificate throws IllegalArgumentException, which configureTls
                // catches before falling back to the default trust manager.
                require(!certificates.isEmpty()) { "expected non-empty set of trusted certificates" }

                certificates.forEach { certificate ->
                    trustStore.setCertificateEntry(index.toString(), certificate)
                    index++
                }
            }

            return trustStore
        }

        /**
         * Turns the bundled store into the single X509TrustManager the TLS context needs. The
         * check throws IllegalStateException unless the factory yields exactly one
         * X509TrustManager, so the cast at the end cannot fail.
         */
        private fun createTrustManager(keyStore: KeyStore): X509TrustManager {
            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).init(keyStore, null)

            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keyStore)

            val trustManagers = trustManagerFactory.trustManagers
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                "Unexpected default trust managers:" + trustManagers.contentToString()
            }

            return trustManagers[0] as X509TrustManager
        }

        /**
         * Applies the same single-manager check as createTrustManager, but init with a null
         * KeyStore makes the factory use the platform's default trusted certificate authorities.
         */
        private fun defaultTrustManager(): X509TrustManager {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)

            val trustManagers = trustManagerFactory.trustManagers
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) {
                "Unexpected default trust managers:" + trustManagers.contentToString()
            }

            return trustManagers[0] as X509TrustManager
        }

        /**
         * Attaches a disk cache of at most size bytes, in a subdirectory of the app cache dir
         * named cacheName, reusing a cache from cacheReferences when one is registered under that
         * name.
         */
        private fun attachCache(
            context: Context,
            builder: OkHttpClient.Builder,
            cacheName: String,
            size: Long
        ) {
            val cache = cacheReferences[cacheName]?.get() ?: Cache(File(context.cacheDir, cacheName), size)
            builder.cache(cache)
        }

        // Trusts the bundled certificates when requested, otherwise falls back to the system trust manager.
        private fun configureTls(
            context: Context?,
            useLocalKeystore: Boolean,
            builder: OkHttpClient.Builder
        ) {
            // Only NoSuchAlgorithmException and KeyManagementException are caught at this level.
            // The two trust-manager steps catch their own exceptions, so a failure there moves on
            // to the next option.
            try {
                val sslContext = SSLContext.getInstance("TLS")

                var trustManager: X509TrustManager? = null
                // Bundled certificates are tried only when a Context is given and useLocalKeystore
                // is true. Any error, such as an unreadable asset, leaves trustManager null.
                if (context != null && useLocalKeystore) {
                    try {
                        val trustStore = buildKeyStore(context)
                        trustManager = createTrustManager(trustStore)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Runs both when local certificates were not requested and when loading them
                // failed.
                if (trustManager == null) {
                    try {
                        trustManager = defaultTrustManager()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // If neither trust manager could be built, no socket factory is set and the
                // builder keeps OkHttp's default socket factory and trust.
                if (trustManager != null) {
                    sslContext.init(null, arrayOf(trustManager), null)
                    // Wraps the context's socket factory so each socket gets TlsSocketFactory's
                    // protocol list. OkHttp receives the same trust manager the context was
                    // initialised with.
                    sslContext.socketFactory.also {
                        val sslSocketFactory = TlsSocketFactory(it)
                        builder.sslSocketFactory(sslSocketFactory, trustManager)
                    }
                }
            } catch (e: NoSuchAlgorithmException) {
                e.printStackTrace()
            } catch (e: KeyManagementException) {
                e.printStackTrace()
            }
        }

        /**
         * Used by every client method. Only the connect timeout is set, so read and write timeouts
         * keep OkHttp's defaults.
         */
        fun createBuilder(
            followRedirects: Boolean,
            interceptors: List<Interceptor>? = null,
            networkInterceptors: List<Interceptor>? = null,
            context: Context? = null
        ): OkHttpClient.Builder {
            val builder = OkHttpClient.Builder()
            builder.connectTimeout(16, TimeUnit.SECONDS)

            // Application and network interceptors are added in list order, and a null list adds
            // none.
            interceptors?.forEach { builder.addInterceptor(it) }
            networkInterceptors?.forEach { builder.addNetworkInterceptor(it) }
            // TimeDiffInterceptor is added after the caller's network interceptors, so it is the
            // last in that chain. Only the methods that pass context to this function get it.
            if (context != null) builder.addNetworkInterceptor(TimeDiffInterceptor(context))

            return builder
        }

        /**
         * Takes application interceptors only and gets no TimeDiffInterceptor. certLocation
         * chooses bundled certificates over system trust.
         */
        fun createClient(context: Context, certLocation: Boolean, interceptors: List<Interceptor>?): OkHttpClient {
            val builder = createBuilder(true, interceptors)
            configureTls(context, certLocation, builder)

            return builder.build()
        }

        /**
         * Uses system trust only, because no Context is available to load bundled certificates.
         */
        fun createPlainClient(interceptors: List<Interceptor>? = null, networkInterceptors: List<Interceptor>? = null): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors)
            configureTls(null, false, builder)

            return builder.build()
        }

        fun createContextClient(
            context: Context,
            certLocation: Boolean,
            interceptors: List<Interceptor>? = null,
            networkInterceptors: List<Interceptor>? = null
        ): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors)
            configureTls(context, certLocation, builder)

            return builder.build()
        }

        fun createNetworkClient(
            context: Context,
            certLocation: Boolean,
            interceptors: List<Interceptor>? = null,
            networkInterceptors: List<Interceptor>? = null
        ): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors)
            configureTls(context, certLocation, builder)

            return builder.build()
        }

        /**
         * Configured exactly like createClient, with no cache attached.
         */
        fun createCachedClient(context: Context, certLocation: Boolean, interceptors: List<Interceptor>?): OkHttpClient {
            val builder = createBuilder(true, interceptors)
            configureTls(context, certLocation, builder)

            return builder.build()
        }

        fun createCustomClient(
            context: Context,
            certLocation: Boolean,
            interceptors: List<Interceptor>? = null,
            networkInterceptors: List<Interceptor>? = null
        ): OkHttpClient {
            // Passing context here adds TimeDiffInterceptor, whereas createContextClient and
            // createNetworkClient use the context for TLS only.
            val builder = createBuilder(true, interceptors, networkInterceptors, context)
            configureTls(context, certLocation, builder)

            return builder.build()
        }

        fun createResponseCachingClient(
            context: Context,
            certLocation: Boolean,
            cache: Boolean,
            interceptors: List<Interceptor>? = null,
            networkInterceptors: List<Interceptor>? = null
        ): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors, context)
            configureTls(context, certLocation, builder)
            // A cache is added only when cache is true. 5242880 bytes is 5 × 1024 × 1024, a 5 MiB
            // limit, stored in the "responses_normal" directory.
            if (cache) attachCache(context, builder,"responses_normal", 5242880L)

            return builder.build()
        }

        /**
         * Configured exactly like createClient.
         */
        fun createTlsClient(context: Context, certLocation: Boolean, interceptors: List<Interceptor>?): OkHttpClient {
            val builder = createBuilder(true, interceptors)
            configureTls(context, certLocation, builder)

            return builder.build()
        }

        fun createDefaultClient(): OkHttpClient {
            val builder = createBuilder(true)
            configureTls(null, false, builder)

            return builder.build()
        }

        fun createStaticCachingClient(
            context: Context,
            certLocation: Boolean,
            interceptors: List<Interceptor>? = null,
            networkInterceptors: List<Interceptor>? = null
        ): OkHttpClient {
            val builder = createBuilder(true, interceptors, networkInterceptors, context)
            configureTls(context, certLocation, builder)
            // Always attached, with the same 5 MiB limit, in its own "responses_static" directory.
            attachCache(context, builder, "responses_static", 5242880L)

            return builder.build()
        }
    }
}
