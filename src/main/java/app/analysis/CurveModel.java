/*
 * Samples a nonnegative curve over [0, span]: a constant value when one is given, otherwise
 * interpolation through xs and ys with ys clamped at zero. Marker points are kept only when they
 * lie inside the span with a 0.08 margin. From the samples it derives a running trapezoidal
 * integral, its total, and the mean position of the low samples.
 */
package app.analysis;

import java.util.ArrayList;
import java.util.Objects;

import app.core.StatsKt;

public final class CurveModel {
   public final double span;
   public final Double constantValue;
   public final double[] xs;
   public final double[] ys;
   public final double offsetA;
   public final double offsetB;
   public final ArrayList points;
   public final double[] grid;
   public final double[] cumulative;
   public final double mean;
   public final double total;

   public CurveModel(double span, Double constantValue, double[] xs, double[] ys, ArrayList points, double offsetA, double offsetB) {
      super();
      this.span = span;
      this.constantValue = constantValue;
      this.xs = xs;
      this.ys = ys;
      this.offsetA = offsetA;
      this.offsetB = offsetB;
      ArrayList inner = new ArrayList();

      for (Object element : points) {
         double it = ((Number)element).doubleValue();
         // Keeps points more than 0.08 from both ends; with span 1.0, 0.5 stays while 0.05 and
         // 0.95 go, and a span of 0.16 or less keeps none.
         if (it > 0.08 && it < this.span - 0.08) {
            inner.add(element);
         }
      }

      this.points = inner;
      // 240 grid samples per unit of span, at least two.
      this.grid = new double[Math.max(2, (int)(this.span * 240) + 1)];
      int last = this.grid.length - 1;
      // Example: span 1.0 gives 241 entries, last 240 and step 1/240; the final entry is set to
      // span exactly so rounding cannot leave the grid short of the end.
      double step = this.span / last;
      int i = 0;

      for (; i <= last; i++) {
         this.grid[i] = i == last ? this.span : i * step;
      }

      double[] values = new double[this.grid.length];

      for (i = 0; i <= last; i++) {
         double value;
         if (this.constantValue != null) {
            value = this.constantValue;
         } else {
            // With no constant value, both xs and ys must be present or this throws.
            double[] knots = Objects.requireNonNull(this.xs);
            double[] levels = Objects.requireNonNull(this.ys);
            double[] clamped = new double[levels.length];

            for (int j = 0; j < clamped.length; j++) {
               clamped[j] = Math.max(0.0, this.ys[j]);
            }

            value = StatsKt.interpolate(this.grid[i], knots, clamped);
         }

         values[i] = value;
      }

      // Running trapezoidal integral over the grid.
      this.cumulative = new double[this.grid.length];

      for (i = 1; i <= last; i++) {
         // Example: values 1 and 3 across a step of 0.5 add 1.0; cumulative[0] keeps its default
         // 0.
         this.cumulative[i] = this.cumulative[i - 1] + (values[i] + values[i - 1]) / 2 * (this.grid[i] - this.grid[i - 1]);
      }

      // Mean position, as a fraction of the span, of the samples below 0.6.
      double mean = 0.0;
      int count = 0;

      for (i = 0; i <= last; i++) {
         if (values[i] < 0.6) {
            count++;
            mean = mean + this.grid[i];
         }
      }

      // Example: span 2 with low samples at 0.5 and 1.5 gives 2 / 2 / 2 = 0.5; when no sample or
      // every sample is low, 0.55 is used instead.
      this.mean = count != 0 && count != this.grid.length ? mean / count / this.span : 0.55;
      this.total = this.cumulative[last];
   }
}
