/*
 * Turns a JSON payload of template descriptions into a list of Template objects, one per usable
 * element, in input order. The payload is either a bare array or an object whose "templates" field
 * holds the array; an object without that array yields an empty list, and malformed JSON throws
 * JSONException. Each element gets defaults for absent fields and a normalised category before its
 * values go to the Template constructor.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import app.cache.Template;
import app.cache.TemplateCategories;
import kotlin.text.StringsKt;

public abstract class TemplateParser {
    public static ArrayList parseTemplates(String jsonString) throws JSONException {
        // Trimming first lets leading whitespace come before the "[" check.
        String body = StringsKt.trim((CharSequence) jsonString).toString();
        JSONArray arr = body.startsWith("[") ? new JSONArray(body) : new JSONObject(body).optJSONArray("templates");
        // A missing or non-array "templates" field gives an empty result instead of an error.
        if (arr == null) {
            arr = new JSONArray();
        }

        ArrayList out = new ArrayList();
        int n = arr.length();

        for (int i = 0; i < n; ++i) {
            // Non-object elements and elements with a missing or empty id are skipped without
            // notice.
            JSONObject item = arr.optJSONObject(i);
            if (item != null) {
                String id = item.optString("id", "");
                if (id.length() != 0) {
                    // An absent title defaults to the id, and a present but empty one is replaced
                    // by it below.
                    String title = item.optString("title", id);
                    if (title.length() == 0) {
                        title = id;
                    }

                    double duration = item.optDouble("duration", 0.0);
                    // A NaN duration is stored as 0.0.
                    if (Double.isNaN(duration)) {
                        duration = 0.0;
                    }

                    int slots = item.optInt("slots", 0);
                    String thumb = TemplateCategories.optNonEmptyString(item, "thumb");
                    if (thumb == null) {
                        thumb = "thumbs/s1.jpg";
                    }

                    String song = TemplateCategories.optNonEmptyString(item, "song");
                    if (song == null) {
                        song = "";
                    }

                    // The category is lowercased with Locale.ROOT and stripped of everything but
                    // a-z; for example, "Mini-Vlog 2" becomes "minivlog".
                    String categoryRaw = item.optString("category", "");
                    String categoryLower = categoryRaw.toLowerCase(Locale.ROOT);
                    Pattern pattern = Pattern.compile("[^a-z]");
                    String category = pattern.matcher(categoryLower).replaceAll("");
                    // Unrecognised categories are derived from the id prefix.
                    if (!Template.knownIds.contains(category) || category.equals("all")) {
                        if (category.equals("minivlog")) {
                            category = "vlog";
                        } else {
                            String templateId = item.optString("id", "");
                            pattern = Pattern.compile("^v\\d");
                            if (pattern.matcher(templateId).find()) {
                                category = "vlog";
                            } else {
                                pattern = Pattern.compile("^(c|r)\\d");
                                if (pattern.matcher(templateId).find()) {
                                    category = "comeback";
                                } else {
                                    pattern = Pattern.compile("^(a|f)\\d");
                                    if (pattern.matcher(templateId).find()) {
                                        category = "flex";
                                    } else {
                                        category = "random";
                                    }
                                }
                            }
                        }
                    }

                    String preview = null;
                    // An explicit JSON null keeps preview null; otherwise, if optNonEmptyString
                    // returns null, it becomes "preview.mp4".
                    if (item.has("preview") && item.isNull("preview")) {
                        preview = null;
                    } else {
                        preview = TemplateCategories.optNonEmptyString(item, "preview");
                        if (preview == null) {
                            preview = "preview.mp4";
                        }
                    }

                    // Each alpha_only element is read with optString into a list sized to the
                    // array length; without the field the shared empty list is used.
                    JSONArray alphaOnly = item.optJSONArray("alpha_only");
                    List alphaList;
                    if (alphaOnly != null) {
                        IntRange range = RangesKt.until(0, alphaOnly.length());
                        alphaList = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
                        Iterator iterator = range.iterator();

                        while (iterator.hasNext()) {
                            int j = ((IntIterator) iterator).nextInt();
                            alphaList.add(alphaOnly.optString(j));
                        }
                    } else {
                        alphaList = EmptyList.INSTANCE;
                    }

                    // slug may stay null, and price defaults to 0.
                    String slug = TemplateCategories.optNonEmptyString(item, "slug");
                    int price = item.optInt("price", 0);
                    item.optBoolean("on_sale", false);
                    TemplateCategories.optNonEmptyString(item, "vn_code");
                    Template template = new Template(
                            id,
                            title,
                            duration,
                            slots,
                            thumb,
                            song,
                            category,
                            preview,
                            alphaList,
                            slug,
                            price
                    );
                    // Only elements that reach this point are added, so output positions need not
                    // match input positions.
                    out.add(template);
                }
            }
        }

        return out;
    }
}
