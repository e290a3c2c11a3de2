/*
 * Wraps a JSONObject with typed getters that return null or a caller's default, instead of
 * throwing, when a key is absent, null or malformed.
 */
package app.cache

import app.anim.Curve
import org.json.JSONObject
import java.util.ArrayList

class JsonConfig(@JvmField val json: JSONObject) {

    /**
     * True for JSON true, for the string "true" (which optBoolean accepts), and for any nonzero
     * number such as 1 or 0.5.
     */
    fun getFlag(key: String): Boolean {
        val obj = json
        return obj.optBoolean(key, false) || (obj.opt(key) is Number && (obj.opt(key) as Number).toDouble() != 0.0)
    }

    /**
     * Returns null when there are fewer than three elements and ignores any extras; non-numeric
     * entries become 0 through optInt.
     */
    fun getIntTriple(key: String): IntArray? {
        val arr = json.optJSONArray(key) ?: return null
        if (arr.length() < 3) return null
        return intArrayOf(arr.optInt(0), arr.optInt(1), arr.optInt(2))
    }

    /**
     * Non-numeric entries become NaN, because that is optDouble's default.
     */
    fun getDoubleArray(key: String): DoubleArray? {
        val arr = json.optJSONArray(key) ?: return null
        val doubles = DoubleArray(arr.length())
        for (i in doubles.indices) {
            doubles[i] = arr.optDouble(i)
        }
        return doubles
    }

    /**
     * Each element must be a pair with a numeric second value. One bad pair rejects the whole
     * curve, and an empty array also gives null.
     */
    fun getCurve(key: String): Curve? {
        val arr = json.optJSONArray(key) ?: return null
        val x = ArrayList<Double>()
        val y = ArrayList<Double>()
        for (i in 0 until arr.length()) {
            val pair = arr.optJSONArray(i)
            if (pair == null || pair.length() < 2 || pair.opt(1) !is Number) return null
            x.add(pair.optDouble(0))
            y.add(pair.optDouble(1))
        }
        if (x.isEmpty()) return null
        return Curve(x.toDoubleArray(), y.toDoubleArray())
    }

    fun getDouble(key: String, default: Double): Double {
        val obj = json
        if (!obj.has(key) || obj.isNull(key)) return default
        val value = obj.optDouble(key, default)
        // NaN covers values that can't be read as numbers, such as non-numeric strings.
        return if (value.isNaN()) default else value
    }

    fun getString(key: String): String? {
        val obj = json
        if (!obj.has(key) || obj.isNull(key)) return null
        // optString turns numbers and booleans into their string form.
        return obj.optString(key)
    }

    companion object {
        init {
            JSONObject()
        }
    }
}
