/*
 * Parses a recipe JSON object into lookup maps in the constructor, and nothing changes them
 * afterwards. WEIGHTS, SCENE_WANT and RECIPE_EVENTS are required; if one is missing, getJSONObject
 * throws JSONException. BEAT_W and EVENT_R0 are optional.
 */
package app.analysis;

import kotlin.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecipeConfig {
    public final LinkedHashMap seriesByName;
    public final double beatWeight;
    public final HashMap eventRates;
    public final HashMap sceneWants;
    public final HashMap recipeEvents;

    public RecipeConfig(JSONObject jSONObject) throws JSONException {
        this.seriesByName = new LinkedHashMap();
        // Falls back to 0.1 when BEAT_W is absent or cannot be read as a number.
        this.beatWeight = jSONObject.optDouble("BEAT_W", 0.1d);
        this.eventRates = new HashMap();
        this.sceneWants = new HashMap();
        this.recipeEvents = new HashMap();
        // Each WEIGHTS entry is itself an object mapping names to numbers, and a non-numeric value
        // makes getDouble throw.
        JSONObject weights = jSONObject.getJSONObject("WEIGHTS");
        Iterator<String> itKeys = weights.keys();
        while (itKeys.hasNext()) {
            String next = itKeys.next();
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            JSONObject series = weights.getJSONObject(next);
            Iterator<String> itKeys2 = series.keys();
            while (itKeys2.hasNext()) {
                String next2 = itKeys2.next();
                linkedHashMap.put(next2, Double.valueOf(series.getDouble(next2)));
            }
            this.seriesByName.put(next, linkedHashMap);
        }
        JSONObject eventRates = jSONObject.optJSONObject("EVENT_R0");
        if (eventRates != null) {
            Iterator<String> itKeys3 = eventRates.keys();
            while (itKeys3.hasNext()) {
                String next3 = itKeys3.next();
                this.eventRates.put(next3, Double.valueOf(eventRates.getDouble(next3)));
            }
        }
        JSONObject sceneWants = jSONObject.getJSONObject("SCENE_WANT");
        Iterator<String> itKeys4 = sceneWants.keys();
        while (itKeys4.hasNext()) {
            String next4 = itKeys4.next();
            JSONArray jSONArray = sceneWants.getJSONArray(next4);
            // Only elements 2 and 3 of each SCENE_WANT array are kept. Element 2 must exist.
            // Element 3 may be absent, in which case it reaches parseStrings as null.
            this.sceneWants.put(next4, new Pair(jSONArray.getString(2), parseStrings(jSONArray.optJSONArray(3))));
        }
        JSONObject recipeEvents = jSONObject.getJSONObject("RECIPE_EVENTS");
        Iterator<String> itKeys5 = recipeEvents.keys();
        while (itKeys5.hasNext()) {
            String next5 = itKeys5.next();
            // A JSON null is stored as a null value, unlike a missing key, so callers can tell the
            // two cases apart with containsKey.
            this.recipeEvents.put(next5, recipeEvents.isNull(next5) ? null : parseStrings(recipeEvents.getJSONArray(next5)));
        }
    }

    public static List parseStrings(JSONArray jSONArray) throws JSONException {
        // A null array yields a4.t_2.c rather than a new list.
        if (jSONArray == null) {
            return a4.t_2.c;
        }
        // Reads each index from the range r2.n7.d(0, length) with getString, into a list presized
        // with a4.m_2.p of that range.
        p4.a_2 intRange = r2.n7.d(0, jSONArray.length());
        ArrayList arrayList = new ArrayList(a4.m_2.p(intRange));
        Iterator it = intRange.iterator();
        while (((p4.b) it).e) {
            arrayList.add(jSONArray.getString(((p4.b) it).nextInt()));
        }
        return arrayList;
    }
}
