/*
 * Keeps the app's account state in the "alpha_auth" preferences and talks to the server for it.
 * Sign-in opens the browser with a random state nonce; a stored "token" then marks the user as
 * signed in. sendRequest does every blocking HTTP call, and a 401 on an authorized call wipes the
 * stored account through clearSession. refreshIfSignedIn runs refreshAccount on the single worker
 * thread and posts the result to the main thread. refreshAccount first pushes pending wishlist
 * toggles, then caches user, purchases, unlocks and subscription, which the read* methods parse
 * back with empty or null fallbacks.
 */
package app.auth

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.ImageView
import android.widget.LinearLayout
import app.core.LayoutFactoryKt.contextDpToPx
import app.core.LayoutFactoryKt.createHorizontalLayout
import app.core.LayoutFactoryKt.createLinearParams
import app.core.LayoutFactoryKt.createRippleDrawable
import app.core.LayoutFactoryKt.createRoundedDrawable
import app.core.LayoutFactoryKt.createStyledTextViewDefaults
import app.ui.BottomSheet
import app.ui.AppColors as Theme
import com.syvivel.app.MainActivity
import com.syvivel.app.R
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.max

/** The signed-in user: first = email, second = name, third = picture URL. */
typealias User = LabelTriple

/** Spends a plan credit on a template once the user confirms (see [AuthApi.confirmUseCredit]). */
typealias UseCreditAction = InitOnce

/**
 * The snapshot readSubscription builds from the stored JSON: plan, status, current_end, and the
 * cycle and daily usage and limits.
 */
typealias Subscription = PaymentProvider

/** Wishlist.java keeps its state in the singleton INSTANCE, which is also the lock used here. */
private val Wishlist get() = app.cache.Wishlist.INSTANCE

/**
 * Account bridge between the app and the server.
 *
 * Sign-in is the system-browser flow ([signInWithGoogle] opens `/auth/?app=android&state=`); the
 * session comes back as an app deep link, recognised by [isAuthCallback]. Everything after that is
 * `Authorization: Bearer <session>` REST. A `401` on an authorized call drops the session back to
 * signed-out.
 */
object AuthApi {
    /** The "Sign in to export" sheet, hidden once sign-in completes. */
    @JvmField
    var session: BottomSheet? = null

    /** `true` while a request is in flight; [confirmUseCredit] does nothing while it is set. */
    @JvmField
    @Volatile
    var busy = false

    /**
     * One worker thread, so queued account refreshes run one at a time in submission order and
     * never overlap a wishlist sync.
     */
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "alpha-auth") }

    /**
     * Results from the worker are posted here so callbacks run on the main thread and may touch
     * views.
     */
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /** Sends the session bearer only when signed in. */
    @JvmStatic
    fun authorizedRequest(
        ctx: Context,
        method: String?,
        path: String,
        body: JSONObject?
    ): JSONObject {
        // The bearer header and the 401 sign-out both depend on the last argument, so a signed-out
        // caller getting 401 keeps its (empty) state and just gets the error.
        return sendRequest(ctx, method, path, body, isSignedIn(ctx))
    }

    /** Opens the sign-in page in the browser with a fresh random state nonce, stored with its time. */
    @JvmStatic
    fun signInWithGoogle(act: MainActivity) {
        val bytes = ByteArray(16)
        SecureRandom().nextBytes(bytes)
        // Each byte becomes exactly two hex digits, even when negative (byte -1 gives "ff"), so
        // the nonce is always 32 characters.
        val state = bytes.joinToString("") { "%02x".format(it) }
        // apply() writes asynchronously; the browser is opened right after without waiting for the
        // write to finish.
        act.getSharedPreferences("alpha_auth", Context.MODE_PRIVATE).edit().putString("state", state)
            .putLong("stateAt", System.currentTimeMillis()).apply()
        val url = app.net.Hosts.at("https://www.site.example/alpha/auth/?app=android&state=" + state)
        Log.i("AlphaAuth", "sign-in: opening the browser")
        act.openUrlInBrowser(url)
    }

    /**
     * Clears every account key that refreshAccount writes, plus the token, and drops unsent
     * wishlist toggles so they are not pushed under the next account.
     */
    @JvmStatic
    fun clearSession(ctx: Context) {
        ctx.getSharedPreferences("alpha_auth", Context.MODE_PRIVATE).edit()
            .remove("token").remove("user").remove("purchases").remove("unlocks")
            .remove("subscription").apply()
        // Same lock syncWishlist holds while it rewrites the pending map, so the removal cannot
        // interleave with that read-modify-write.
        synchronized(Wishlist) {
            ctx.getSharedPreferences("alpha", Context.MODE_PRIVATE)
                .edit().remove("wishlist.pending").apply()
        }
    }

    /**
     * Asks before spending a credit; cb is called directly only when the template is already
     * unlocked, otherwise the dialog's action carries doExport and cb.
     */
    @JvmStatic
    fun confirmUseCredit(
        act: MainActivity,
        slug: String,
        title: String?,
        n: Int,
        planName: String,
        doExport: () -> Unit,
        cb: (Throwable?) -> Unit
    ) {
        // Returns without calling cb, so the caller hears nothing for this tap.
        if (busy) return
        if (isUnlocked(act, slug)) {
            cb(null); return
        }
        // The plural follows n: n = 1 reads "1 of your 1 … credit", n = 3 reads "credits".
        val msg = "Use 1 of your " + n + " " + planName + " credit" + (if (n == 1) "" else "s") +
                " on “" + title + "”? You'll export without the QR, and the template stays yours."
        act.showConfirmDialog("Use a plan credit?", msg, "Use credit", "Cancel", false,
            UseCreditAction(doExport, act, slug, cb))
    }

    /** Pushes each pending wishlist toggle; a toggle is dropped only if it did not change meanwhile. */
    @JvmStatic
    @Throws(JSONException::class)
    fun syncWishlist(ctx: Context) {
        // A snapshot; toggles made while the loop runs are not sent until the next sync.
        val p: MutableMap<String, Boolean> = Wishlist.loadPending(ctx)
        for (e in p.entries) {
            val id = e.key
            val on = e.value
            // Each toggle is its own authorized POST; an exception here ends the loop, leaving
            // this and later toggles pending for the next sync.
            val j = sendRequest(
                ctx, "POST", "api/me/wishlist",
                JSONObject().put("id", id).put("on", on), true
            )
            synchronized(Wishlist) {
                val cur: MutableMap<String, Boolean> = Wishlist.loadPending(ctx)
                // Example: {x: true} is posted, and meanwhile the user turns x off, so the pending
                // map holds false; false ≠ true keeps the entry so the newer choice is sent next
                // time.
                if (cur[id] == on) {
                    cur.remove(id); Wishlist.savePending(ctx, cur)
                }
            }
            // Merged after every POST, from the wishlist each response carries.
            Wishlist.mergeRemote(ctx, j.optJSONArray("wishlist"))
        }
    }

    @JvmStatic
    fun getGoogleButton(act: MainActivity, cb: () -> Unit): LinearLayout {
        // The 27dp value handed to both drawables is half the 54dp minimum height, so the button
        // ends are fully rounded at that height.
        val google = createHorizontalLayout(act, contextDpToPx(act, 10f), 17).apply {
            minimumHeight = contextDpToPx(act, 54f)
            contextDpToPx(act, 20f).also { setPadding(it, 0, it, 0) }
            background = createRippleDrawable(
                createRoundedDrawable(
                    -1,
                    contextDpToPx(act, 27f).toFloat(),
                    if (!Theme.isDarkTheme()) contextDpToPx(act, 1f) else 0,
                    0x33000000
                ),
                contextDpToPx(act, 27f).toFloat(),
                0x22000000
            )

            addView(
                ImageView(act).apply {
                    setImageResource(R.drawable.ic_google)
                },
                createLinearParams(contextDpToPx(act, 20f), contextDpToPx(act, 20f), 0, 0, 0, 0, 252)
            )
            addView(
                createStyledTextViewDefaults(
                    act,
                    "Continue with Google",
                    16f,
                    -14737633,
                    Theme.mediumFont,
                    0,
                    48
                )
            )
            isClickable = true
            contentDescription = "Continue with Google"
            // The button only calls cb; starting sign-in is up to the caller.
            setOnClickListener { cb() }
        }
        return google
    }

    /** Blocking HTTP round-trip against the server. */
    @JvmStatic
    fun sendRequest(
        ctx: Context,
        method: String?,
        path: String?,
        body: JSONObject?,
        authorized: Boolean
    ): JSONObject {
        // Blocks on network I/O, so callers must be off the main thread (Android rejects network
        // on it); refreshIfSignedIn uses the executor for this.
        val url = URL(app.net.Hosts.at("https://www.site.example/alpha/" + path))
        val c = (url.openConnection() as HttpURLConnection)
        try {
            c.setRequestMethod(method)
            c.setConnectTimeout(12000)
            c.setReadTimeout(20000)
            c.setRequestProperty("Accept", "application/json")
            c.setRequestProperty("User-Agent", "AlphaApp/2.4.0 (Android)")
            if (authorized) {
                val tok = ctx.getSharedPreferences("alpha_auth", Context.MODE_PRIVATE)
                    .getString("token", null)
                // With no stored token the request still goes out, just without the header, and a
                // 401 then still clears the session.
                if (tok != null) c.setRequestProperty("Authorization", "Bearer " + tok)
            }
            if (body != null) {
                c.setDoOutput(true)
                c.setRequestProperty("Content-Type", "application/json")
                c.getOutputStream().use { os ->
                    os.write(
                        body.toString().toByteArray(Charsets.UTF_8)
                    )
                }
            }
            val code = c.getResponseCode()
            val ok = code in 200..299
            // A failed status reads the error stream, which may be null; that case yields ""
            // instead of throwing.
            val text: String = (if (ok) c.getInputStream() else c.getErrorStream()).use { it ->
                if (it == null) return@use ""
                // The initial size is only a hint: available() may be 0, so at least 8192 bytes
                // are reserved and the buffer grows as copyTo writes.
                val buf = ByteArrayOutputStream(
                    max(
                        8192,
                        it.available()
                    )
                )
                it.copyTo(buf, 8192)
                String(buf.toByteArray(), Charsets.UTF_8)
            }
            // A rejected session: drop it so the app is signed out again.
            if (code == 401 && authorized) {
                // Checked before the generic error so a 401 clears the stored account instead of
                // only reporting "HTTP 401".
                clearSession(ctx); throw IOException("Your session ended — sign in again.")
            }
            if (!ok) {
                // Example: a 402 with {"error":"No credits"} throws "No credits"; an HTML 500 page
                // fails to parse and throws "HTTP 500".
                var msg = runCatching { JSONObject(text).optString("error") }.getOrNull()
                if (msg.isNullOrBlank()) msg = "HTTP " + code
                throw IOException(msg)
            }
            // An empty success body (such as 204) becomes {}; a non-JSON success body throws
            // JSONException.
            return if (text.isBlank()) JSONObject() else JSONObject(text)
        } finally {
            c.disconnect()
        }
    }

    @JvmStatic
    fun isAuthCallback(intent: Intent?): Boolean {
        val uri = intent?.data ?: return false
        // Only the scheme and host are checked; a null intent or one without data is not a
        // callback.
        return uri.scheme == "syvivel" && uri.host == "auth"
    }

    /** Syncs pending wishlist changes, then stores the account state returned by the server. */
    @JvmStatic
    fun refreshAccount(ctx: Context): JSONObject {
        try {
            // Runs first so the server's wishlist already holds local toggles when api/me returns
            // it; any failure here is ignored so the account still loads.
            syncWishlist(ctx)
        } catch (e: Throwable) {
        }
        val j = sendRequest(ctx, "GET", "api/me", null, true)
        if (j.has("wishlist")) Wishlist.mergeRemote(ctx, j.optJSONArray("wishlist"))
        val e = ctx.getSharedPreferences("alpha_auth", Context.MODE_PRIVATE).edit()
        val user = j.optJSONObject("user")
        // A missing user keeps the stored one, while the three keys below are replaced, by empty
        // JSON when absent, so stale purchases or plans do not linger.
        if (user != null) e.putString("user", user.toString())
        e.putString("purchases", (j.optJSONArray("purchases") ?: JSONArray()).toString())
        e.putString("unlocks", (j.optJSONArray("unlocks") ?: JSONArray()).toString())
        e.putString("subscription", (j.optJSONObject("subscription") ?: JSONObject()).toString())
        e.apply()
        return j
    }

    @JvmStatic
    fun isUnlocked(ctx: Context, slug: String?): Boolean {
        if (slug == null) return false
        run {
            val p = readPurchases(ctx)
            // Owned purchases are checked first; a null slug never matches.
            for (pu in p) if (pu.value == slug) return true
        }
        return readUnlocks(ctx).contains(slug)
    }

    @JvmStatic
    fun readPurchases(ctx: Context): List<NamedValue> {
        // The value at key, or null when it is missing, null or blank.
        fun str(o: JSONObject, key: String): String? {
            if (o.has(key) && !o.isNull(key)) {
                val v = o.optString(key)
                if (!v.isBlank()) return v
            }
            return null
        }

        // No stored purchases means an empty list, not an error.
        val s = ctx.getSharedPreferences("alpha_auth", Context.MODE_PRIVATE).getString("purchases", null)
            ?: return emptyList()
        try {
            val a = JSONArray(s)
            val out = ArrayList<NamedValue>(a.length())
            // Any malformed entry drops the whole list to empty, not just that entry.
            for (i in 0..<a.length()) {
                val o = a.getJSONObject(i)
                var slug = str(o, "slug")
                // Missing, null or blank slug and title become "", so every entry has both fields.
                if (slug == null) slug = ""
                var title = str(o, "title")
                if (title == null) title = ""
                str(o, "vn_code")
                str(o, "receipt")
                out.add(NamedValue(slug, title))
            }
            return out
        } catch (ignored: Throwable) {
        }
        return emptyList()
    }

    @JvmStatic
    fun refreshIfSignedIn(ctx: Context, cb: (Throwable?) -> Unit) {
        // Signed out: cb(null) runs at once on the calling thread and no request is made.
        if (!isSignedIn(ctx)) {
            cb(null); return
        }
        executor.execute(object : Runnable {
            override fun run() {
                var err: Throwable? = null
                try {
                    // Any Throwable, including the 401 sign-out IOException, is handed to cb
                    // instead of escaping the worker.
                    refreshAccount(ctx)
                } catch (e: Throwable) {
                    err = e
                }
                val fErr: Throwable? = err
                mainHandler.post(object : Runnable {
                    override fun run() {
                        // null means success; otherwise the exception, whose message the
                        // callbacks show.
                        cb(fErr)
                    }
                })
            }
        })
    }

    @JvmStatic
    fun isSignedIn(ctx: Context): Boolean {
        // Only checks that a token is stored; its validity is learned on the next authorized call.
        return ctx.getSharedPreferences("alpha_auth", Context.MODE_PRIVATE).getString("token", null) != null
    }

    @JvmStatic
    fun readSubscription(ctx: Context): Subscription? {
        val s = ctx.getSharedPreferences("alpha_auth", Context.MODE_PRIVATE).getString("subscription", null)
            ?: return null
        return runCatching {
            val o = JSONObject(s)
            // refreshAccount stores {} when the server sends no subscription, and that reads as no
            // subscription.
            if (o.length() == 0) {
                null
            } else {
                val currentEnd =
                    if (o.has("current_end") && !o.isNull("current_end")) o.optString("current_end").ifBlank { null }
                    else null
                Subscription(
                    o.optString("plan"),
                    o.optString("status"),
                    currentEnd,
                    o.optInt("used_cycle"),
                    o.optInt("used_today"),
                    o.optInt("limit_cycle"),
                    o.optInt("limit_day")
                )
            }
        }.getOrNull()
    }

    @JvmStatic
    fun readUnlocks(ctx: Context): Set<String> {
        val s = ctx.getSharedPreferences("alpha_auth", Context.MODE_PRIVATE).getString("unlocks", null)
            ?: return emptySet()
        return runCatching {
            val a = JSONArray(s)
            val out = ArrayList<String>()
            for (i in 0..<a.length()) {
                // Entries that are not objects or lack a non-blank slug are skipped; duplicate
                // slugs collapse in the set.
                val slug = a.optJSONObject(i)?.optString("slug")?.takeIf { !it.isBlank() }
                if (slug != null) out.add(slug)
            }
            out.toSet()
        }.getOrDefault(emptySet())
    }

    @JvmStatic
    fun readUser(ctx: Context): User? {
        val s = ctx.getSharedPreferences("alpha_auth", Context.MODE_PRIVATE).getString("user", null)
            ?: return null
        // Unparseable stored JSON reads as signed-out user data (null) instead of throwing.
        return runCatching { userOf(JSONObject(s)) }.getOrNull()
    }

    @JvmStatic
    fun userOf(o: JSONObject): User {
        // The value at key, or "" when it is missing or null.
        fun s(key: String) = if (o.has(key) && !o.isNull(key)) o.optString(key) else ""

        val id = s("id")
        val email = s("email")
        // A blank name falls back to the email, which may itself be "".
        val name = s("name").ifBlank { s("email") }
        val picture = s("picture")
        // A blank picture URL becomes null, so callers need only a null check.
        return User(id, email, name, if (picture.isBlank()) null else picture)
    }
}
