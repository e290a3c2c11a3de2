/*
 * Loads ColorStateLists through a shared cache keyed by Resources and theme, and passes drawables
 * to DrawableRegistry. loadColorStateList first checks the cache under ColorStateListCache.lock
 * and discards entries whose configuration or theme hash have changed. On a miss it resolves the
 * resource and inflates any non-color-int value from XML, caching the result. Otherwise it returns
 * ColorStateListFallback.loadFallback.
 */
package app.core;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import app.drawable.DrawableRegistry;
import app.res.CacheEntry;
import app.res.ColorStateListCache;
import app.res.ColorStateListFallback;
import app.res.ColorStateListParser;
import app.res.ResourceKey;
import java.util.WeakHashMap;

public abstract class ResourcesCompatHelper {
   public static ColorStateList loadColorStateList(Context context, int id) {
      Resources r = context.getResources();
      Resources.Theme theme = context.getTheme();
      ResourceKey key = new ResourceKey(r, theme);
      ColorStateList cached = null;
      // Lookup and insertion take the lock separately, and inflation runs outside it.
      synchronized (ColorStateListCache.lock) {
         SparseArray entries = (SparseArray) ColorStateListCache.cache.get(key);
         if (entries != null && entries.size() > 0) {
            CacheEntry entry = (CacheEntry) entries.get(id);
            if (entry != null) {
               // A cached entry is only valid for the same configuration and theme.
               if (entry.configuration.equals(r.getConfiguration())
                     && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                  cached = entry.value;
               } else {
                  // A stale entry is removed so this id is inflated again below and re-cached.
                  entries.remove(id);
               }
            }
         }
      }
      if (cached != null) {
         return cached;
      }

      // One TypedValue per thread is reused across calls instead of allocating one each time.
      ThreadLocal typedValueHolder = ColorStateListCache.typedValue;
      TypedValue value = (TypedValue) typedValueHolder.get();
      if (value == null) {
         value = new TypedValue();
         typedValueHolder.set(value);
      }
      // Passing true resolves references, so type is that of the final value.
      r.getValue(id, value, true);
      int type = value.type;
      ColorStateList csl = null;
      // Plain color ints are left to the framework; anything else is inflated from XML.
      if (type < 28 || type > 31) {
         XmlResourceParser xml = r.getXml(id);
         try {
            csl = ColorStateListParser.parse(r, xml, theme);
         } catch (Exception e) {
            // A parse failure is logged and falls through to the fallback instead of throwing.
            Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
         }
      }
      if (csl != null) {
         synchronized (ColorStateListCache.lock) {
            WeakHashMap cache = ColorStateListCache.cache;
            SparseArray entries = (SparseArray) cache.get(key);
            if (entries == null) {
               entries = new SparseArray<>();
               cache.put(key, entries);
            }
            // The configuration is captured at store time, and the lookup above compares against
            // it.
            entries.append(id, new CacheEntry(csl, key.resources.getConfiguration(), theme));
         }
         return csl;
      } else {
         // This path covers color ints and failed inflations, and its result is not cached here.
         return ColorStateListFallback.loadFallback(r, id, theme);
      }
   }

   public static Drawable loadDrawable(Context context, int id) {
      // Drawables bypass this cache and go to the object returned by
      // DrawableRegistry.getInstance().
      return DrawableRegistry.getInstance().loadDrawable(context, id);
   }
}
