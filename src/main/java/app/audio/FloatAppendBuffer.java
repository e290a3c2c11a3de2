/*
 * Appends runs of floats to a growable array, tracking the filled length in count and reallocating
 * by copy when capacity runs out.
 */
package app.audio;

import java.util.Arrays;

public final class FloatAppendBuffer {
   public int count;
   // holds a float[] (for append), or whatever array the two-argument constructor was given
   public Object buffer;

   public FloatAppendBuffer(int count, Object[] buffer) {
      this.count = count;
      this.buffer = buffer;
   }

   public void append(float[] src, int length) {
      int required = this.count + length;
      float[] current = (float[]) this.buffer;
      if (required > current.length) {
         int doubled = current.length * 2;
         // Doubling keeps repeated appends cheap; e.g. capacity 4, count 3, length 6 gives
         // required 9 and doubled 8, so the new size is 9.
         int newSize = Math.max(doubled, required);
         float[] grown = Arrays.copyOf(current, newSize);
         this.buffer = grown;
      }

      System.arraycopy(src, 0, (float[]) this.buffer, this.count, length);
      this.count += length;
   }

   public FloatAppendBuffer() {
   }
}
