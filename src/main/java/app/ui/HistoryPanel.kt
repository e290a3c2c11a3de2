/*
 * Builds a search screen: a rounded query box over a scrolling page that is rebuilt on each
 * refreshResults call. With an empty query it lists the recent searches, kept as a JSON array of
 * at most eight entries under "recent" in the "alpha" preferences, along with suggestion chips
 * taken from catalog entries linked to the templates in selectedFilters. With a query it splits
 * the text on whitespace and keeps every template whose combined text contains every word, then
 * fills recentLayout with cards and shows panel. onHide, onPause and onDestroy all hide panel, and
 * onShow starts an asynchronous template load before refreshing.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.emoji2.text.s_2
import app.anim.ExportCallback
import app.auth.ActiveScreen
import app.cache.ClipEntry
import app.cache.EffectGroup
import app.cache.Defaults
import app.cache.EffectEntry
import app.cache.SourceGroup
import app.cache.TaskRunnable
import app.cache.Template
import app.cache.Wishlist
import app.core.*
import app.util.CachedResult
import com.syvivel.app.MainActivity
import com.syvivel.app.R
import org.json.JSONArray
import java.util.ArrayList
import java.util.regex.Pattern

class HistoryPanel(activity: MainActivity, @JvmField val host: TabNavigator) : ActiveScreen(activity), ActionCallback {
    @JvmField val prefs: SharedPreferences = activity.getSharedPreferences("alpha", Context.MODE_PRIVATE)
    @JvmField val searchInput: EditText = EditText(activity)
    /**
     * Hidden with INVISIBLE rather than GONE when the query is empty, so the box keeps its layout
     * space.
     */
    private val clearButton: ImageView = createIconButton(activity, R.drawable.ic_close, "Clear search", 18, AppColors.colorIconGray(), EventHandler(this, 2))
    private val resultsLayout: LinearLayout = createVerticalLayoutDefaults(activity, contextDpToPx(activity, 14f), 1)
    @JvmField val recentLayout: LinearLayout = createVerticalLayoutDefaults(activity, contextDpToPx(activity, 22f), 1)
    private val scrollView: ScrollView = ScrollView(activity)
    /**
     * The templates that searches and suggestions are drawn from. While it is empty no query
     * matches and only the fixed fallback suggestions appear.
     */
    @JvmField var selectedFilters: List<Template> = emptyList()
    /**
     * Holds the clip groups, filters, transitions and overlays that supply names and labels for
     * each template's searchable text. It starts as Defaults.EMPTY.
     */
    @JvmField var catalog: Defaults = Defaults.EMPTY

    init {
        searchInput.hint = "Search templates, songs, effects"
        searchInput.setHintTextColor(AppColors.colorTextPrimary())
        searchInput.setTextColor(AppColors.colorTextSecondary())
        searchInput.textSize = 16f
        searchInput.typeface = AppColors.mediumFont
        searchInput.background = null
        searchInput.isSingleLine = true
        searchInput.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // A custom cursor drawable can only be set from API 29 up. Older devices keep the default
        // cursor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val cursor = GradientDrawable()
            cursor.setColor(AppColors.colorAccent())
            cursor.setSize(contextDpToPx(activity, 2f), contextDpToPx(activity, 22f))
            searchInput.textCursorDrawable = cursor
        }
        searchInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        searchInput.addTextChangedListener(SearchTextWatcher(1, this))
        searchInput.setOnEditorActionListener(SearchSubmitListener(this, searchInput))

        val box = createHorizontalLayoutDefaults(activity, contextDpToPx(activity, 8f), 2)
        box.minimumHeight = contextDpToPx(activity, 52f)
        box.setPadding(contextDpToPx(activity, 16f), 0, contextDpToPx(activity, 4f), 0)
        val fill = if (AppColors.isDarkTheme()) AppColors.colorSurface() else AppColors.colorWhite()
        box.background = createRoundedDrawable(fill, contextDpToPx(activity, 26f), contextDpToPx(activity, 1f), AppColors.colorDivider())
        box.addView(createIcon(activity, R.drawable.ic_search, 20, AppColors.colorIconGray()))
        box.addView(searchInput, createLinearParams(0, -2, 0, 0, 0, 0, 248))
        box.addView(clearButton)

        val page = createVerticalLayoutDefaults(activity, 0, 3)
        page.setPadding(contextDpToPx(activity, 16f), contextDpToPx(activity, 12f), contextDpToPx(activity, 16f), contextDpToPx(activity, 100f))
        page.addView(createStyledTextViewDefaults(activity, "Search", 27f, AppColors.colorTextSecondary(), AppColors.boldFallbackFont, 0, 48), createLinearParams(0, 0, 0, 0, 0, contextDpToPx(activity, 14f), 191))
        page.addView(box)
        page.addView(resultsLayout, createLinearParams(0, 0, 0, contextDpToPx(activity, 18f), 0, 0, 239))
        page.addView(recentLayout, createLinearParams(0, 0, 0, contextDpToPx(activity, 4f), 0, 0, 239))
        scrollView.addView(page)
        scrollView.isVerticalScrollBarEnabled = false
        // Disabling clipToPadding lets content scroll through the 100 dp bottom padding set on
        // page.
        scrollView.clipToPadding = false
    }

    /**
     * The value that Wishlist.register returns is invoked in onDestroy.
     */
    private val loader = Wishlist.register(TaskRunnable(11, this, activity))
    /**
     * Wraps the scroll view and recentLayout. refreshResults hides it before changing recentLayout
     * and shows it again only after result cards have been put there.
     */
    @JvmField val panel = ExportCallback(activity, scrollView, recentLayout, CachedResult(14, this))

    /**
     * Empties the query and focuses the box, then posts a follow-up 200 ms later.
     */
    override fun run() {
        searchInput.setText("")
        searchInput.requestFocus()
        searchInput.postDelayed(s_2(10, this), 200)
    }

    override fun onShow() {
        // Refreshes right away with the current data. It does not wait for the asynchronous
        // template load.
        DataCache.getCache().loadTemplatesAsync(false, EventHandler(this, 1))
        refreshResults()
    }

    override fun getView(): View {
        return scrollView
    }

    override fun onDestroy() {
        panel.hide()
        loader.invoke()
    }

    override fun onHide() {
        panel.hide()
        val im = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the search box's window token, so the keyboard is hidden for the window this screen
        // belongs to.
        im.hideSoftInputFromWindow(searchInput.windowToken, 0)
    }

    override fun onPause() {
        panel.hide()
    }

    /**
     * Falls back to an empty list when nothing is stored, which gives "[]", or when the stored
     * value cannot be read as a string array.
     */
    fun loadRecentSearches(): List<String> {
        return try {
            val arr = JSONArray(prefs.getString("recent", "[]"))
            val list = ArrayList<String>()
            for (i in 0..<arr.length()) list.add(arr.getString(i))
            list
        } catch (e: Throwable) {
            emptyList()
        }
    }

    /**
     * A term under two characters after trimming is not saved. Otherwise it goes first and older
     * copies that differ only in case are dropped. Example: stored ["glitch","Flex"] plus "flex"
     * gives ["flex","glitch"]. Only the first eight entries are kept.
     */
    fun saveRecentSearch(term: String) {
        val t = term.trim()
        if (t.length < 2) return
        val words = listOf(t)
        val kept = ArrayList<String>()
        for (s in loadRecentSearches()) {
            if (!s.equals(t, ignoreCase = true)) kept.add(s)
        }
        val merged = (words + kept).take(8)
        prefs.edit().putString("recent", JSONArray(merged).toString()).apply()
    }

    fun refreshResults() {
        // Both the query and each template's text are lowercased, so matching ignores case.
        val term = searchInput.text.toString().trim().lowercase()
        clearButton.visibility = if (term.isEmpty()) View.INVISIBLE else View.VISIBLE
        resultsLayout.removeAllViews()
        if (term.isEmpty()) {
            // recentLayout may still hold cards from an earlier query, so it is cleared and panel
            // hidden before the suggestion chips are built.
            recentLayout.removeAllViews()
            panel.hide()
            val recent = loadRecentSearches()
            if (!recent.isEmpty()) {
                val header = createHorizontalLayoutDefaults(activity, 0, 3)
                header.addView(createStyledTextViewDefaults(activity, "Recent searches", 15.5f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 48), createLinearParams(0, -2, 0, 0, 0, 0, 248))
                val clear = createStyledTextViewDefaults(activity, "Clear", 13.5f, AppColors.colorAccent(), AppColors.boldFont, 0, 48)
                clear.setPadding(contextDpToPx(activity, 8f), contextDpToPx(activity, 6f), 0, contextDpToPx(activity, 6f))
                clear.setOnClickListener(DispatchClickListener(2, this))
                header.addView(clear)
                resultsLayout.addView(header)
                val flow = FlowLayout(activity, contextDpToPx(activity, 8f), contextDpToPx(activity, 8f))
                for (s in recent) flow.addView(buildSuggestion(R.drawable.ic_clock, s))
                resultsLayout.addView(flow)
            }
            // Collects names of clip entries whose tags contain the id of any selected template. A
            // group contributes nothing when selectedFilters is empty.
            val audio = ArrayList<String>()
            for (g in catalog.clips.filterIsInstance<EffectGroup>()) {
                val clips = ArrayList<ClipEntry>()
                for (a in (g.entries as List<*>).filterIsInstance<ClipEntry>()) {
                    val tpl = selectedFilters
                    if (tpl.isEmpty()) continue
                    val keep = tpl.any { a.tags.contains(it.templateId) }
                    if (keep) clips.add(a)
                }
                val names = ArrayList<String>()
                for (a in clips) names.add(a.name)
                audio.addAll(names)
            }
            val transitions = ArrayList<EffectEntry>()
            for (t in (catalog.filters as List<*>).filterIsInstance<EffectEntry>()) {
                val tpl2 = selectedFilters
                if (!tpl2.isEmpty() && tpl2.any { t.templateIds.contains(it.templateId) }) transitions.add(t)
            }
            val transitionNames = ArrayList<String>()
            for (t in transitions) transitionNames.add(t.name)
            // Clip names come before filter names. Duplicates are removed and at most 12 chips are
            // shown. If nothing matched, a fixed list is used instead.
            var suggestions = (audio + transitionNames).distinct().take(12)
            if (suggestions.isEmpty()) suggestions = listOf("Glitch", "Comeback", "Flex", "Electric", "Loading bar")
            resultsLayout.addView(createStyledTextViewDefaults(activity, "Try", 15.5f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 48))
            val flow2 = FlowLayout(activity, contextDpToPx(activity, 8f), contextDpToPx(activity, 8f))
            for (s in suggestions) flow2.addView(buildSuggestion(R.drawable.ic_sparkle, s))
            resultsLayout.addView(flow2)
            return
        }
        // Splits the query on runs of whitespace. For example "slow   motion" becomes ["slow",
        // "motion"]. Any empty pieces are dropped below.
        val p = Pattern.compile("\\s+")
        val tokenizer = p.matcher(term)
        val rawTerms: List<String>
        if (!tokenizer.find()) {
            rawTerms = listOf(term)
        } else {
            val list = ArrayList<String>(10)
            var last = 0
            do {
                list.add(term.subSequence(last, tokenizer.start()).toString())
                last = tokenizer.end()
            } while (tokenizer.find())
            list.add(term.subSequence(last, term.length).toString())
            rawTerms = list
        }
        val tokens = ArrayList<String>()
        for (t in rawTerms) if (!t.isEmpty()) tokens.add(t)

        // Each template's searchable text joins several parts: its name from details.value, the
        // names of clip groups and tagged clip entries linked to its id, matching filter entries,
        // transition and overlay labels whose items include the id, and "premium" when version is
        // above 0, otherwise "free". Example: "Neon Rush", version 0, in group "Electric" gives
        // "neon rush electric free". That text matches "rush free" but not "rush premium".
        val results = ArrayList<Template>()
        for (tpl in selectedFilters) {
            val nameWords = listOf(tpl.details.value as String)
            val id = tpl.templateId
            val songs = ArrayList<EffectGroup>()
            for (g in catalog.clips.filterIsInstance<EffectGroup>()) if (g.templateIds.contains(id)) songs.add(g)
            val songNames = ArrayList<String>()
            for (g in songs) songNames.add(g.name)
            val audioEntries = ArrayList<ClipEntry>()
            for (g in catalog.clips.filterIsInstance<EffectGroup>()) for (a in (g.entries as List<*>).filterIsInstance<ClipEntry>()) if (a.tags.contains(id)) audioEntries.add(a)
            val allSongs = songNames + audioEntries.map { it.name }
            val transitionMatches = ArrayList<EffectEntry>()
            for (t in (catalog.filters as List<*>).filterIsInstance<EffectEntry>()) if (t.templateIds.contains(id)) transitionMatches.add(t)
            val allTrend = allSongs + transitionMatches.map { it.name }
            val allFilters = (catalog.transitions as List<*>).filterIsInstance<SourceGroup>() + (catalog.overlays as List<*>).filterIsInstance<SourceGroup>()
            val styleMatches = ArrayList<SourceGroup>()
            for (f in allFilters) if (f.items.contains(id)) styleMatches.add(f)
            val labels = allTrend + styleMatches.map { f -> f.label }
            val tier = (nameWords + labels) + listOf(if (tpl.version > 0) "premium" else "free")
            val corpus = tier.joinToString(" ").lowercase()
            // A word only has to appear as a substring anywhere in the text. For example "ash"
            // matches a template with "flash" in it.
            val inAll = tokens.isEmpty() || tokens.all { corpus.contains(it, false) }
            if (inAll) results.add(tpl)
        }

        if (results.isEmpty()) {
            recentLayout.removeAllViews()
            panel.hide()
            val empty = createCardLayout(activity, 22, 10)
            empty.gravity = Gravity.CENTER_HORIZONTAL
            val ic = createIcon(activity, R.drawable.ic_search, 30, AppColors.colorTextPrimary())
            empty.addView(ic, createLinearParams(contextDpToPx(activity, 30f), contextDpToPx(activity, 30f), 0, 0, 0, 0, 124))
            // The message quotes the trimmed query as typed, not the lowercased copy used for
            // matching.
            empty.addView(createStyledTextViewDefaults(activity, "Nothing for “" + searchInput.text.toString().trim() + "” yet", 16.5f, AppColors.colorTextSecondary(), AppColors.boldFont, 0, 16))
            empty.addView(createStyledTextViewDefaults(activity, "Try a song name, a style like “glitch” or “slow motion”, or a category like “comeback”. New templates land every week.", 14f, AppColors.colorIconGray(), null, 0, 24))
            resultsLayout.addView(empty)
            return
        }
        // Example: one match reads "1 template" and three read "3 templates".
        resultsLayout.addView(createStyledTextViewDefaults(activity, results.size.toString() + " template" + (if (results.size == 1) "" else "s"), 14f, AppColors.colorIconGray(), AppColors.mediumFont, 0, 48))
        panel.hide()
        val list: LinearLayout = this.recentLayout
        // The cards go into recentLayout, not resultsLayout, which holds only the count line.
        ProductCardViews.populateList(activity, list, results, EventHandler(this, 4), EventHandler(this, 0))
        panel.show()
    }

    /**
     * Builds a pill-shaped chip with a ripple, an icon and the label. Both recent-search chips and
     * suggestion chips use it, and the click listener is given the chip's label.
     */
    fun buildSuggestion(iconRes: Int, label: String): LinearLayout {
        val row = createHorizontalLayout(activity, contextDpToPx(activity, 6), Gravity.CENTER)
        row.minimumHeight = contextDpToPx(activity, 38f)
        row.setPadding(contextDpToPx(activity, 12f), 0, contextDpToPx(activity, 14f), 0)
        val fill = if (AppColors.isDarkTheme()) AppColors.colorSurface() else AppColors.colorWhite()
        val bg = createRoundedDrawable(fill, contextDpToPx(activity, 19f), contextDpToPx(activity, 1f), AppColors.colorOutline())
        row.background = createRippleDrawableDefaults(bg, contextDpToPx(activity, 19f))
        row.addView(createIcon(activity, iconRes, 15, AppColors.colorIconGray()))
        row.addView(createStyledTextViewDefaults(activity, label, 14f, AppColors.colorTextSecondary(), AppColors.mediumFont, 0, 48))
        row.setOnClickListener(ActionClickListener(row, this, label, 3))
        return row
    }
}
