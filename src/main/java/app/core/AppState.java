/*
 * Walks a tree of tables stored in a ByteBuffer and copies string pairs from the chosen entries
 * into a caller-supplied HashMap, which is both the lookup source and the output. fill reads the
 * root's string at 4 and acts only when map already has that string as a key; the mapped value
 * becomes the lookup key for the root's entries. Entries are picked either by a linear scan with
 * an ordering test or by a binary search for an exact key. Each picked entry's pairs are then put
 * into map, and its children go through fill with the same map, so values written at one level
 * steer lookups at deeper levels.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class AppState {
    /**
     * map is both read and written in the same call; a null root makes the very first offset read
     * throw.
     */
    public static void fill(com.google.android.gms.internal.mlkit_acceleration.w2_2 root, HashMap map) {
        int nameOffset = root.b(4);
        // Nothing happens unless map already holds the root's string; when nameOffset is 0 the
        // null key is tested, which HashMap allows.
        if (map.containsKey(nameOffset != 0 ? root.e(nameOffset + root.a) : null)) {
            int keyOffset = root.b(4);
            // The mapped value is cast to String, so a non-String value throws ClassCastException,
            // and a null value makes the comparisons below throw as soon as there is an entry to
            // compare.
            String key = (String) map.get(keyOffset != 0 ? root.e(keyOffset + root.a) : null);
            ArrayList hits = new ArrayList();
            int rangeOffset = root.b(6);
            // A nonzero byte selects the linear scan with an ordering test; zero, including an
            // offset of 0, selects the exact binary-search match.
            if ((rangeOffset != 0 ? root.b.get(rangeOffset + root.a) : (byte) 0) != 0) {
                int i = 0;
                while (true) {
                    int entriesOffset = root.b(8);
                    // The bound is re-read on each pass; offset 0 gives a count of 0, so the body
                    // only runs when the vector exists and entry is never null when compared.
                    if (i >= (entriesOffset != 0 ? root.d(entriesOffset) : 0)) {
                        break;
                    }
                    a0.c_2 entry = new com.google.android.gms.internal.mlkit_acceleration.x2_2(1);
                    int vectorOffset = root.b(8);
                    if (vectorOffset != 0) {
                        // Each vector element is a 4-byte relative offset, and the entry's table
                        // sits at the element's own position plus the int stored there; for i = 2
                        // and a vector starting at 100 the element is read at 108.
                        int elementPos = (i * 4) + root.c(vectorOffset);
                        entry.f(root.b.getInt(elementPos) + elementPos, root.b);
                    } else {
                        entry = null;
                    }
                    int modeOffset = root.b(6);
                    // Mode 1 keeps entries whose key is at or below the lookup key; any other
                    // nonzero mode keeps those at or above it. For lookup key "m", entries "k" and
                    // "m" pass in mode 1, while "m" and "p" pass otherwise.
                    if ((modeOffset != 0 ? root.b.get(modeOffset + root.a) : (byte) 0) == 1) {
                        int entryKeyOffset = entry.b(4);
                        if (key.compareTo(entryKeyOffset != 0 ? entry.e(entryKeyOffset + entry.a) : null) >= 0) {
                            hits.add(entry);
                        }
                    } else {
                        int entryKeyOffset = entry.b(4);
                        if (key.compareTo(entryKeyOffset != 0 ? entry.e(entryKeyOffset + entry.a) : null) <= 0) {
                            hits.add(entry);
                        }
                    }
                    i++;
                }
            } else {
                int entriesOffset = root.b(8);
                a0.c_2 match = null;
                if (entriesOffset != 0) {
                    // Binary search over the entries, which are sorted by their key string
                    int vectorStart = root.c(entriesOffset);
                    ByteBuffer byteBuffer = root.b;
                    byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
                    // The int just before the vector start is the element count, used as the first
                    // search span.
                    int span = byteBuffer.getInt(vectorStart - 4);
                    int low = 0;
                    while (span != 0) {
                        int half = span / 2;
                        int elementPos = ((low + half) * 4) + vectorStart;
                        int tablePos = byteBuffer.getInt(elementPos) + elementPos;
                        // tableStart works out to tablePos; the int stored at the table start is
                        // subtracted to reach the position whose short at +4 gives the key field's
                        // offset from the table.
                        int fromEnd = byteBuffer.capacity() - tablePos;
                        int tableStart = byteBuffer.capacity() - fromEnd;
                        int fieldPos = byteBuffer.getShort(tableStart + 4 - byteBuffer.getInt(tableStart)) + tableStart;
                        // The key field holds a relative offset to the string, whose first 4 bytes
                        // are its length and whose UTF-8 bytes follow, hence stringPos + 4 below.
                        int stringPos = byteBuffer.getInt(fieldPos) + fieldPos;
                        int stringLength = byteBuffer.getInt(stringPos);
                        int min = Math.min(stringLength, bytes.length);
                        int index = 0;
                        int diff;
                        while (true) {
                            if (index >= min) {
                                // On a shared prefix the shorter string sorts first: stored "ab"
                                // against key "abc" gives diff -1.
                                diff = stringLength - bytes.length;
                                break;
                            }
                            int bytePos = stringPos + 4 + index;
                            // Bytes are compared as signed Java bytes, the same way the bytes from
                            // getBytes are compared.
                            if (byteBuffer.get(bytePos) != bytes[index]) {
                                diff = byteBuffer.get(bytePos) - bytes[index];
                                break;
                            }
                            index++;
                        }
                        // A smaller stored key moves low past the probe, a larger one halves the
                        // span, and an equal one ends the search. For stored keys a, c, e, g, i
                        // and key "g": probe 2 ("e") gives low 3 and span 2, probe 4 ("i") gives
                        // span 1, and probe 3 matches.
                        if (diff <= 0) {
                            if (diff < 0) {
                                half++;
                                low += half;
                                span -= half;
                                continue;
                            }
                            match = new com.google.android.gms.internal.mlkit_acceleration.x2_2(1);
                            match.f(tablePos, byteBuffer);
                            break;
                        }
                        span = half;
                    }
                }
                if (match != null) {
                    hits.add(match);
                }
            }
            // Hits are applied in list order, so when two hits carry the same pair key, the later
            // hit's value is the one left in map.
            int size = hits.size();
            int hitIndex = 0;
            while (hitIndex < size) {
                Object o = hits.get(hitIndex);
                hitIndex++;
                a0.c_2 hit = (com.google.android.gms.internal.mlkit_acceleration.x2_2) o;
                int pairIndex = 0;
                while (true) {
                    int pairsOffset = hit.b(8);
                    if (pairIndex >= (pairsOffset != 0 ? hit.d(pairsOffset) : 0)) {
                        break;
                    }
                    a0.c_2 pair = new com.google.android.gms.internal.mlkit_acceleration.w2_2(1);
                    int vectorOffset = hit.b(8);
                    if (vectorOffset != 0) {
                        int elementPos = (pairIndex * 4) + hit.c(vectorOffset);
                        pair.f(hit.b.getInt(elementPos) + elementPos, hit.b);
                    } else {
                        pair = null;
                    }
                    // Pairs are written before any child is visited, so a child's lookup can use
                    // values its parent just put in map; an offset of 0 stores a null key or
                    // value.
                    int pairKeyOffset = pair.b(4);
                    String pairKey = pairKeyOffset != 0 ? pair.e(pairKeyOffset + pair.a) : null;
                    int pairValueOffset = pair.b(6);
                    map.put(pairKey, pairValueOffset != 0 ? pair.e(pairValueOffset + pair.a) : null);
                    pairIndex++;
                }
                int childIndex = 0;
                while (true) {
                    int childrenOffset = hit.b(6);
                    if (childIndex >= (childrenOffset != 0 ? hit.d(childrenOffset) : 0)) {
                        break;
                    }
                    com.google.android.gms.internal.mlkit_acceleration.w2_2 child = new com.google.android.gms.internal.mlkit_acceleration.w2_2(1);
                    int vectorOffset = hit.b(6);
                    if (vectorOffset != 0) {
                        int elementPos = (childIndex * 4) + hit.c(vectorOffset);
                        child.f(hit.b.getInt(elementPos) + elementPos, hit.b);
                    } else {
                        child = null;
                    }
                    // Each recursive call repeats the map check for its own root, so a child whose
                    // string is not yet in map adds nothing; the recursion is as deep as the
                    // nesting of child tables.
                    fill(child, map);
                    childIndex++;
                }
            }
        }
    }
}
