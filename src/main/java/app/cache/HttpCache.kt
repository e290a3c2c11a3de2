/*
 * Downloads files into a disk cache under cacheDir/http, naming each entry by the SHA-1 of its
 * URL. It serves the template catalogue, per-template data, a default config and down-sampled
 * bitmaps to callers through ResultCallback. fetchBytes is the core path: it returns a non-empty
 * cached file at once, otherwise downloads it, and on most network errors falls back to a cached
 * copy. The async loaders first check an in-memory result (cachedConfig, templates,
 * loadedTemplates or the bitmap LRU) and otherwise run a task on a four-thread executor.
 */
package app.cache

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.util.Log
import app.auth.FormatFunction
import app.auth.NamedThreadFactory
import app.util.ResultCallback
import com.syvivel.app.App
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class HttpCache(context: App) {

    val cacheDir: File
    @JvmField
    val executor: ExecutorService
    @JvmField
    val mainHandler: Handler
    @JvmField
    val bitmapCache: BitmapLruCache
    @JvmField
    val loadedTemplates = ConcurrentHashMap<String, EffectTemplate>()
    /**
     * computeIfAbsent keeps one future per URL, so repeated stale reads don't queue duplicate
     * refreshes while an entry is present.
     */
    @JvmField
    val pendingDownloads = ConcurrentHashMap<String, Future<*>>()
    /**
     * Once set, loadConfigAsync answers on the caller's own thread without touching the executor.
     */
    @JvmField
    @Volatile
    var cachedConfig: Defaults? = null
    /** The catalogue from index.json. */
    @JvmField
    @Volatile
    var templates: List<Template>? = null

    init {
        context.getSharedPreferences("alpha", 0)
        val dir = File(context.cacheDir, "http")
        dir.mkdirs()
        cacheDir = dir
        executor = Executors.newFixedThreadPool(4, NamedThreadFactory(2))
        mainHandler = Handler(Looper.getMainLooper())
        // Capacity is one eighth of the maximum heap; for example, 268435456 / 8 gives 33554432.
        bitmapCache = BitmapLruCache((Runtime.getRuntime().maxMemory() / 8).toInt())
    }

    fun getCacheFile(url: String): File {
        cacheDir.mkdirs()
        // Equal URLs always map to the same file name, because the name comes only from the digest
        // bytes.
        val digest = MessageDigest.getInstance("SHA-1").digest(url.toByteArray())
        val hash = digest.joinToString("") { FormatFunction(1).invoke(it) as String }
        return File(cacheDir, hash)
    }

    fun fetchBytes(url: String, bypassCache: Boolean): ByteArray {
        val file = getCacheFile(url)
        // Zero-length files count as missing, so an empty entry triggers a fresh download.
        if (!bypassCache && file.exists() && file.length() > 0L) {
            // Entries older than six hours are refreshed in the background; the cached copy is served now.
            val age = System.currentTimeMillis() - file.lastModified()
            if (age > 21600000L) {
                pendingDownloads.computeIfAbsent(url) { executor.submit(androidx.emoji2.text.l_2(this, url, file, 2)) }
            }
            return file.readBytes()
        }
        try {
            download(file, url)
            return file.readBytes()
        } catch (err: IOException) {
            // A 404 propagates even when a cached copy exists; any other IOException falls back to
            // a non-empty cached copy if there is one.
            if (err is HttpStatusException && err.statusCode == 404) throw err
            if (file.exists() && file.length() > 0L) {
                Log.w("Alpha", "offline, using cached $url")
                return file.readBytes()
            }
            throw err
        }
    }

    fun loadConfigAsync(callback: ResultCallback) {
        val cached = cachedConfig
        if (cached != null) {
            // A cache hit invokes the callback directly on the calling thread.
            callback.invoke(cached)
            return
        }
        executor.execute(RemoteFetchTask(this, callback, 1))
    }

    fun loadTemplatesAsync(forceRefresh: Boolean, callback: ResultCallback) {
        val cached = templates
        // forceRefresh skips the in-memory catalogue and always fetches again.
        if (cached != null && !forceRefresh) {
            callback.invoke(z3.Result(cached))
            return
        }
        executor.execute(RemoteFetchTask(this, callback, 0))
    }

    fun loadTemplateAsync(id: String, callback: ResultCallback) {
        val cached = loadedTemplates[id]
        if (cached != null) {
            callback.invoke(z3.Result(cached))
            return
        }
        executor.execute(androidx.emoji2.text.l_2(this, id, callback, 3))
    }

    fun fetchTemplateAsync(id: String, path: String, callback: ResultCallback) {
        executor.execute(com.razorpay.w_2(this, id, path, callback, 2))
    }

    /**
     * This blocks on the network when the entry is missing and throws IOException on failure, so
     * it must run off the main thread.
     */
    fun getTemplateFile(id: String, path: String): File {
        val url = buildTemplateUrl(id, path)
        fetchBytes(url, false)
        return getCacheFile(url)
    }

    fun loadBitmapAsync(url: String, targetSize: Int, callback: ResultCallback) {
        // The target size is part of the key, so each requested size of the same URL is cached
        // separately.
        val key = "$url@$targetSize"
        val cached = bitmapCache.get(key)
        if (cached != null) {
            callback.invoke(cached)
            return
        }
        executor.execute(BitmapLoadTask(this, key, url, targetSize, callback))
    }

    companion object {

        @JvmStatic
        fun decodeSampledBitmap(targetSize: Int, data: ByteArray): Bitmap? {
            var sampleSize = 1
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(data, 0, data.size, bounds)
            while (bounds.outWidth / (sampleSize * 2) >= targetSize) sampleSize *= 2
            val opts = BitmapFactory.Options().apply { inSampleSize = sampleSize }
            return BitmapFactory.decodeByteArray(data, 0, data.size, opts)
        }

        @JvmStatic
        @Throws(IOException::class)
        fun download(target: File, url: String) {
            val conn = URL(url).openConnection() as HttpURLConnection
            try {
                conn.connectTimeout = 12000
                conn.readTimeout = 20000
                conn.setRequestProperty("User-Agent", "AlphaApp/2.4.0 (Android)")
                if (target.exists() && target.length() > 0L) {
                    // This makes the request conditional on the file's modification time; a 304
                    // then only touches that time, which restarts the six-hour age check in
                    // fetchBytes.
                    conn.ifModifiedSince = target.lastModified()
                }
                val code = conn.responseCode
                if (code == 304) {
                    target.setLastModified(System.currentTimeMillis())
                    return
                }
                if (code !in 200..299) throw HttpStatusException(code, url)
                target.parentFile?.mkdirs()
                // The thread id keeps the temporary files of concurrent downloads of one URL
                // apart, and writing to a temporary file means target never holds a partial body.
                val tmp = File(target.path + "." + Thread.currentThread().id + ".part")
                conn.inputStream.use { input ->
                    tmp.outputStream().use { output -> input.copyTo(output, 65536) }
                }
                // If the rename fails, the body is copied over the target and the temporary file
                // is deleted.
                if (!tmp.renameTo(target)) {
                    tmp.copyTo(target, true)
                    tmp.delete()
                }
                // Using the server's Last-Modified time means the next If-Modified-Since sends the
                // server's own date.
                val lastMod = conn.lastModified
                if (lastMod > 0L) target.setLastModified(lastMod)
                else target.setLastModified(System.currentTimeMillis())
            } finally {
                conn.disconnect()
            }
        }

        @JvmStatic
        fun buildTemplateUrl(id: String, path: String): String =
            app.net.Hosts.at("https://www.studio-templates.example/alpha/studio-data/templates/${URLEncoder.encode(id, "UTF-8")}/$path")
    }
}
