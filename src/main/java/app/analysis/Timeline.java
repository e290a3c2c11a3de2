/*
 * Holds a timed series: a times array, a values array, an attribute map, a kind label, an event
 * list and a duration. Only values is non-final and can be replaced after construction.
 */
package app.analysis;

import java.util.LinkedHashMap;
import java.util.List;

public final class Timeline {
   public final double[] times;
   public double[] values;
   public final LinkedHashMap attributes;
   public final String kind;
   public final List events;
   public final double duration;

   public Timeline(double[] times, double[] values, LinkedHashMap attributes, String kind, List events, double duration) {
      super();
      this.times = times;
      this.values = values;
      this.attributes = attributes;
      this.kind = kind;
      this.events = events;
      this.duration = duration;
   }
}
