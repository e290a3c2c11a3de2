/*
 * Keeps a chained hash index in parallel arrays. A bucket table holds 1-based entry indices, with
 * 0 meaning empty, and each int in entries packs the hash bits above mask together with the next
 * entry's 1-based index below mask. newTable picks the narrowest array type for the bucket count,
 * and tableGet and tableSet hide that choice. remove uses them to walk one chain and relink it.
 */
package app.core;

import androidx.emoji2.text.t_2;

public abstract class CompactHashing {
   /** Unlinks the matching entry from its bucket chain and returns its index, or -1 if absent. */
   public static int remove(Object key, Object value, int mask, Object table, int[] entries, Object[] keys, Object[] values) {
      int hash = HashKt.hash(key);
      // The low hash bits pick the bucket: with mask 15, hash 0x53 lands in bucket 3.
      int tableIndex = hash & mask;
      int next = tableGet(tableIndex, table);
      if (next != 0) {
         // Bits outside mask are stored in each entry as a prefix, so an entry whose prefix
         // differs is rejected before equals is called.
         int hashPrefixMask = ~mask;
         int hashPrefix = hash & hashPrefixMask;
         int lastEntryIndex = -1;

         do {
            // Stored links are 1-based so that 0 can end a chain.
            int entryIndex = next - 1;
            int entry = entries[entryIndex];
            next = entry & mask;
            // When values is null, only the key has to match.
            if ((entry & hashPrefixMask) == hashPrefix && ObjectsUtil.equal(key, keys[entryIndex]) && (values == null || ObjectsUtil.equal(value, values[entryIndex]))) {
               if (lastEntryIndex == -1) {
                  // The match was the chain head, so the bucket now points at its successor, or 0
                  // if it was the last entry.
                  tableSet(tableIndex, next, table);
               } else {
                  int lastEntry = entries[lastEntryIndex];
                  // Keeps the predecessor's prefix and splices its link past the removed entry.
                  entries[lastEntryIndex] = lastEntry & hashPrefixMask | next & mask;
               }

               return entryIndex;
            }

            lastEntryIndex = entryIndex;
        } while(next != 0);
      }

      return -1;
   }

   public static int tableGet(int index, Object table) {
      if (table instanceof byte[]) {
         // Masking with 255 reads the byte as unsigned, so links up to 255 survive the round trip.
         return ((byte[])table)[index] & 255;
      } else {
         return table instanceof short[] ? ((short[])table)[index] & '\uffff' : ((int[])table)[index];
      }
   }

   public static Object newTable(int buckets) {
      // For example, 300 fails because highestOneBit gives 256, while 512 passes and gets a short
      // table.
      if (buckets < 2 || buckets > 1073741824 || Integer.highestOneBit(buckets) != buckets) {
         throw new IllegalArgumentException(t_2.i(buckets, "must be power of 2 between 2^1 and 2^30: "));
      }
      if (buckets <= 256) {
         return new byte[buckets];
      }
      if (buckets <= 65536) {
         return new short[buckets];
      }
      return new int[buckets];
   }

   public static void tableSet(int index, int entry, Object table) {
      if (table instanceof byte[]) {
         ((byte[])table)[index] = (byte) entry;
         return;
      }
      if (table instanceof short[]) {
         ((short[])table)[index] = (short) entry;
         return;
      }
      ((int[])table)[index] = entry;
   }
}
