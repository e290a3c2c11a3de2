/*
 * Builds an in-memory classifier bundle from one parsed JSON object in a single constructor pass.
 * The keys "features", "mu", "sd" and "types" are required, so getJSONArray or getJSONObject
 * throws JSONException when any is absent. The keys "model_types", "blend" and "hedge" are
 * optional and fall back to a seven-name default list, zero blend parameters and an empty hedge
 * map. The fields are final, but callers can still change the arrays and maps they hold.
 */
package app.analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;

/**
 * Trained classifier bundle: feature names, z-score {@code mu}/{@code sd},
 * one weight vector and bias per detection type, blend parameters and a
 * hedge table.
 */
public final class ClassifierModel {
    public final ArrayList<String> features;
    public final double[] mu;
    public final double[] sd;
    public final java.util.List<String> modelTypes;
    /**
     * Keyed by type name in the order keys() yields them; each Pair holds the weight vector w
     * first and the bias b second.
     */
    public final LinkedHashMap<String, Pair<double[], Double>> typeWeights;
    public final double blendBeta;
    public final double blendGamma;
    public final HashMap<String, String> hedges;

    public ClassifierModel(JSONObject obj) throws JSONException {
        JSONArray featArr = obj.getJSONArray("features");
        ArrayList<String> feats = new ArrayList<>();
        for (int i = 0; i < featArr.length(); i++) feats.add(featArr.getString(i));
        this.features = feats;

        JSONArray muArr = obj.getJSONArray("mu");
        double[] muVal = new double[muArr.length()];
        for (int i = 0; i < muVal.length; i++) muVal[i] = muArr.getDouble(i);
        this.mu = muVal;

        JSONArray sdArr = obj.getJSONArray("sd");
        double[] sdVal = new double[sdArr.length()];
        for (int i = 0; i < sdVal.length; i++) sdVal[i] = sdArr.getDouble(i);
        this.sd = sdVal;

        // When present, the names are taken as listed, duplicates included; the fallback below
        // comes from Arrays.asList, so that list is fixed-size and rejects add or remove.
        JSONArray typesArr = obj.optJSONArray("model_types");
        java.util.List<String> types;
        if (typesArr != null) {
            types = new ArrayList<>();
            for (int i = 0; i < typesArr.length(); i++) types.add(typesArr.getString(i));
        } else {
            // Default detection types when the bundle lists none.
            types = Arrays.asList(
                "lift", "flex", "pose", "walk_in", "selfie_talk", "gear_up", "action");
        }
        this.modelTypes = types;

        LinkedHashMap<String, Pair<double[], Double>> typeWeights = new LinkedHashMap<>();
        JSONObject typesObj = obj.getJSONObject("types");
        java.util.Iterator<String> keys = typesObj.keys();
        while (keys.hasNext()) {
            String t = keys.next();
            // Each entry must itself be an object with a "w" array and a numeric "b"; a missing
            // key throws JSONException and stops construction.
            JSONObject homeScope = typesObj.getJSONObject(t);
            JSONArray wArr = homeScope.getJSONArray("w");
            double[] w = new double[wArr.length()];
            for (int i = 0; i < w.length; i++) w[i] = wArr.getDouble(i);
            Double b = homeScope.getDouble("b");
            typeWeights.put(t, new Pair<>(w, b));
        }
        this.typeWeights = typeWeights;

        JSONObject blend = obj.optJSONObject("blend");
        // A missing "blend" object, or a missing beta or gamma inside it, yields 0.0.
        this.blendBeta = blend != null ? blend.optDouble("beta", 0.0) : 0.0;
        this.blendGamma = blend != null ? blend.optDouble("gamma", 0.0) : 0.0;

        HashMap<String, String> hedges = new HashMap<>();
        JSONObject hedgeObj = obj.optJSONObject("hedge");
        // hedges is never null: without a "hedge" object it stays empty.
        if (hedgeObj != null) {
            java.util.Iterator<String> hk = hedgeObj.keys();
            while (hk.hasNext()) {
                String k = hk.next();
                hedges.put(k, hedgeObj.getString(k));
            }
        }
        this.hedges = hedges;
    }
}
