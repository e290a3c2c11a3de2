/*
 * Mutable working buffer for one analysis pass: five value arrays and the smoothed array are
 * allocated at a fixed capacity, while count, label, threshold, indices and ratio are filled in
 * later through setters. Getters hand back the stored arrays themselves, so writes through them
 * change the buffer.
 */
package app.analysis;

import java.util.ArrayList;

public final class SampleBuffer {
   public int count;
   public String label;
   public Double threshold;
   public int[] indices;
   public final double[] times;
   public final double[] values;
   public final double[] weights;
   public final double[] lows;
   public final double[] highs;
   public final ArrayList extras;
   public double ratio;
   public double[] smoothed;

   /**
    * Arrays start zero-filled; threshold, indices and label stay null and count stays 0 until set.
    */
   public SampleBuffer(int capacity) {
      super();
      this.times = new double[capacity];
      this.values = new double[capacity];
      this.weights = new double[capacity];
      this.lows = new double[capacity];
      this.highs = new double[capacity];
      this.extras = new ArrayList();
      this.smoothed = new double[capacity];
   }

   public final double[] getValues() {
      return this.values;
   }

   public final double[] getWeights() {
      return this.weights;
   }

   public final Double getThreshold() {
      return this.threshold;
   }

   public final int[] getIndices() {
      return this.indices;
   }

   public final double getRatio() {
      return this.ratio;
   }

   /**
    * Replaces the array reference, so its length need not match the capacity.
    */
   public final void setSmoothed(double[] smoothed) {
      this.smoothed = smoothed;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public final void setLabel(String label) {
      this.label = label;
   }

   public final void setThreshold(Double threshold) {
      this.threshold = threshold;
   }

   public final void setIndices(int[] indices) {
      this.indices = indices;
   }

   public final void setRatio(double ratio) {
      this.ratio = ratio;
   }
}
