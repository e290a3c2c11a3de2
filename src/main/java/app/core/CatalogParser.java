/*
 * Turns a JSON catalog string into a Defaults value and maps names to drawable resource ids.
 * parseCategories reads "cards" and "chips" through parseCards, the "main" and "all" arrays into
 * groups and entries, and nested "subs" through parseSubcategories, while every "templates" array
 * goes through parseTemplateSet. Missing or malformed pieces fall back rather than fail: absent
 * arrays give empty results, elements that are not objects are skipped, and bad colors use fixed
 * defaults. Of the JSON calls here, only the JSONObject constructor in parseCategories can throw
 * JSONException.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import android.content.res.Resources;
import android.graphics.Color;

import app.cache.ClipEntry;
import app.cache.Defaults;
import app.cache.EffectEntry;
import app.cache.EffectGroup;
import app.cache.SourceGroup;
import app.cache.TemplateCategories;

import com.syvivel.app.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CatalogParser {
    /**
     * Lowercases with Locale.ROOT so the result does not depend on the device locale.
     * Character.isLetterOrDigit also accepts non-ASCII letters, so "é" is kept, and "Core & Abs"
     * becomes "core___abs".
     */
    public static int resourceIdForName(MainActivity activity, String name) {
        Intrinsics.checkNotNullParameter(activity, "ctx");
        Resources res = activity.getResources();
        String lower = name.toLowerCase(Locale.ROOT);
        Intrinsics.checkNotNullExpressionValue(lower, "toLowerCase(...)");
        ArrayList sanitized = new ArrayList(lower.length());
        int i = 0;
        while (true) {
            if (i < lower.length()) {
                char c = lower.charAt(i);
                // Anything other than letters and digits becomes an underscore
                if (!Character.isLetterOrDigit(c)) {
                    c = '_';
                }
                sanitized.add(c);
                i++;
            } else {
                // The "cat_art_" text and the sanitized characters feed getIdentifier for a
                // drawable in the activity's package, and getIdentifier returns 0 when no such
                // drawable exists.
                return res.getIdentifier(androidx.emoji2.text.t_2.k("cat_art_", a4.k_2.z(sanitized, "", null, 62)), "drawable", activity.getPackageName());
            }
        }
    }

    /**
     * Any Throwable from Color.parseColor, such as one for "" or for an unknown color name, yields
     * fallback. For example, "#1E88E5" parses, while "blue-ish" returns fallback.
     */
    public static int parseColorOr(int fallback, String hex) {
        Object result;
        try {
            result = Integer.valueOf(Color.parseColor(hex));
        } catch (Throwable th) {
            result = new z3.Failure(th);
        }
        return ((Number) ((result instanceof z3.Failure) ? Integer.valueOf(fallback) : result)).intValue();
    }

    /**
     * A missing key or a non-array value returns early with a4.t_2.c. Elements that are not
     * objects are skipped, and absent string fields become "" through optString.
     */
    public static final List parseCards(JSONObject parent, String key) {
        JSONArray arr = parent.optJSONArray(key);
        if (arr == null) {
            return a4.t_2.c;
        }
        p4.a_2 indices = r2.n7.d(0, arr.length());
        ArrayList result = new ArrayList();
        Iterator it = indices.iterator();
        while (((p4.b) it).e) {
            int i = ((p4.b) it).nextInt();
            JSONObject o = arr.optJSONObject(i);
            if (o != null) {
                Defaults defaults = Defaults.EMPTY;
                String slug = o.optString("slug");
                Intrinsics.checkNotNullExpressionValue(slug, "optString(...)");
                String name = o.optString("name");
                Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                String group = o.optString("group");
                Intrinsics.checkNotNullExpressionValue(group, "optString(...)");
                String icon = o.optString("icon");
                Intrinsics.checkNotNullExpressionValue(icon, "optString(...)");
                Set<String> templates = parseTemplateSet(o.optJSONArray("templates"));
                TemplateCategories.optNonEmptyString(o, "cover");
                result.add(new SourceGroup(slug, name, group, icon, templates));
            }
        }
        return result;
    }

    /**
     * Same shape as parseCards, but it takes the array itself and reads "emoji" where cards read
     * "group" and "icon"; a null array returns early.
     */
    public static final List parseSubcategories(JSONArray arr) {
        if (arr == null) {
            return a4.t_2.c;
        }
        p4.a_2 indices = r2.n7.d(0, arr.length());
        ArrayList result = new ArrayList();
        Iterator it = indices.iterator();
        while (((p4.b) it).e) {
            int i = ((p4.b) it).nextInt();
            JSONObject o = arr.optJSONObject(i);
            if (o != null) {
                Defaults defaults = Defaults.EMPTY;
                String slug = o.optString("slug");
                Intrinsics.checkNotNullExpressionValue(slug, "optString(...)");
                String name = o.optString("name");
                Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                String emoji = o.optString("emoji");
                Intrinsics.checkNotNullExpressionValue(emoji, "optString(...)");
                result.add(new ClipEntry(slug, name, emoji, parseTemplateSet(o.optJSONArray("templates"))));
            }
        }
        return result;
    }

    /**
     * Cards are parsed before "main" because an empty main list is rebuilt from them further down.
     */
    public static Defaults parseCategories(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        List cards = parseCards(root, "cards");
        List chips = parseCards(root, "chips");
        JSONArray mainArr = root.optJSONArray("main");
        List main = a4.t_2.c;
        if (mainArr != null) {
            p4.a_2 indices = r2.n7.d(0, mainArr.length());
            ArrayList result = new ArrayList();
            Iterator it = indices.iterator();
            while (((p4.b) it).e) {
                JSONObject o = mainArr.optJSONObject(((p4.b) it).nextInt());
                EffectGroup effectGroup = null;
                if (o != null) {
                    JSONArray colors = o.optJSONArray("colors");
                    List<ClipEntry> subs = parseSubcategories(o.optJSONArray("subs"));
                    String slug = o.optString("slug");
                    Intrinsics.checkNotNullExpressionValue(slug, "optString(...)");
                    String name = o.optString("name");
                    Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                    Defaults defaults = Defaults.EMPTY;
                    // colors[0] and colors[1] give the two colors. A missing array passes null and
                    // a missing index gives "", and both fall back to the fixed start and end
                    // values.
                    int startColor = parseColorOr(-13668432, colors != null ? colors.optString(0) : null);
                    int endColor = parseColorOr(-14988154, colors != null ? colors.optString(1) : null);
                    // A missing "illustration" falls back to the slug string.
                    String illustration = o.optString("illustration", o.optString("slug"));
                    Intrinsics.checkNotNullExpressionValue(illustration, "optString(...)");
                    effectGroup = new EffectGroup(slug, name, startColor, endColor, illustration, parseTemplateSet(o.optJSONArray("templates")), subs);
                }
                if (effectGroup != null) {
                    result.add(effectGroup);
                }
            }
            main = result;
        }
        // Without a "main" section, build a single group out of the cards
        if (main.isEmpty() && !cards.isEmpty()) {
            // A "main" array that is present but yields no groups triggers this too. All card
            // templates are merged into one set for the group, and each card also becomes a clip
            // with its id, label, an empty emoji and its own templates.
            ArrayList mergedTemplates = new ArrayList();
            Iterator cardIterator = cards.iterator();
            while (cardIterator.hasNext()) {
                a4.q_2.r(((SourceGroup) cardIterator.next()).items, mergedTemplates);
            }
            Set<String> templateSet = a4.k_2.P(mergedTemplates);
            ArrayList cardClips = new ArrayList(a4.m_2.p(cards));
            Iterator clipSourceIterator = cards.iterator();
            while (clipSourceIterator.hasNext()) {
                SourceGroup g = (SourceGroup) clipSourceIterator.next();
                cardClips.add(new ClipEntry(g.id, g.label, "", g.items));
            }
            // The built group reuses the same fixed colors as the per-group fallbacks, and uses
            // "gym" as both slug and illustration.
            main = a4.l_2.i(new EffectGroup("gym", "Gym workouts", -13668432, -14988154, "gym", templateSet, cardClips));
        }
        List all = a4.t_2.c;
        JSONArray allArr = root.optJSONArray("all");
        if (allArr != null) {
            p4.a_2 allIndices = r2.n7.d(0, allArr.length());
            ArrayList allResult = new ArrayList();
            Iterator allIterator = allIndices.iterator();
            while (((p4.b) allIterator).e) {
                JSONObject allObject = allArr.optJSONObject(((p4.b) allIterator).nextInt());
                EffectEntry effectEntry = null;
                if (allObject != null) {
                    String slug = allObject.optString("slug");
                    Intrinsics.checkNotNullExpressionValue(slug, "optString(...)");
                    String name = allObject.optString("name");
                    Intrinsics.checkNotNullExpressionValue(name, "optString(...)");
                    String emoji = allObject.optString("emoji");
                    Intrinsics.checkNotNullExpressionValue(emoji, "optString(...)");
                    Defaults defaults = Defaults.EMPTY;
                    effectEntry = new EffectEntry(slug, name, emoji, parseTemplateSet(allObject.optJSONArray("templates")), parseSubcategories(allObject.optJSONArray("subs")));
                }
                if (effectEntry != null) {
                    allResult.add(effectEntry);
                }
            }
            all = allResult;
        }
        // all_visible defaults to 12 and is clamped to at least 1, so 0 or -5 both become 1.
        return new Defaults(main, all, Math.max(1, root.optInt("all_visible", 12)), cards, chips);
    }

    /**
     * A null array counts as length 0. Each element is read with optString, and only strings
     * failing the s4.f_2.k test are passed to a4.k_2.P; because the result is a Set, duplicate
     * template names collapse.
     */
    public static Set parseTemplateSet(JSONArray arr) {
        p4.a_2 indices = r2.n7.d(0, arr != null ? arr.length() : 0);
        ArrayList raw = new ArrayList(a4.m_2.p(indices));
        Iterator it = indices.iterator();
        while (((p4.b) it).e) {
            int i = ((p4.b) it).nextInt();
            Intrinsics.checkNotNull(arr);
            raw.add(arr.optString(i));
        }
        ArrayList nonBlank = new ArrayList();
        for (Object element : raw) {
            String value = (String) element;
            Intrinsics.checkNotNull(value);
            if (!s4.f_2.k(value)) {
                nonBlank.add(element);
            }
        }
        return a4.k_2.P(nonBlank);
    }
}
