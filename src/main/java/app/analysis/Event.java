/*
 * Immutable value object for one timed event of a given kind at a position, carrying an optional
 * initial radius, an index, a duration, an arm count, an arrival time and a from-value. One
 * constructor zeroes the arguments picked by a bit mask, copyWith derives a walk-in copy, and
 * equals and hashCode compare all nine fields by value.
 */
package app.analysis;

import java.util.Objects;

public final class Event {
   public final Double initialRadius;
   public final double t;
   public final String kind;
   public final double position;
   public final int index;
   public final double duration;
   public final int arms;
   public final double arriveTime;
   public final double fromValue;

   // Bits 0x10 to 0x100 of mask reset the matching argument to zero.
   public Event(double t, String kind, double position, int index, double duration, int arms, double arriveTime, double fromValue, int mask) {
      // Example: mask 48 (bits 16 and 32) stores index 0 and duration 0.0 and keeps the other
      // arguments; bits below 16 have no effect here, and initialRadius is always null from this
      // constructor.
      this(t, kind, position, null, (mask & 16) != 0 ? 0 : index, (mask & 32) != 0 ? 0.0 : duration, (mask & 64) != 0 ? 0 : arms,
            (mask & 128) != 0 ? 0.0 : arriveTime, (mask & 256) != 0 ? 0.0 : fromValue);
   }

   public Event(double t, String kind, double position, Double initialRadius, int index, double duration, int arms, double arriveTime, double fromValue) {
      super();
      this.t = t;
      this.kind = kind;
      this.position = position;
      this.initialRadius = initialRadius;
      this.index = index;
      this.duration = duration;
      this.arms = arms;
      this.arriveTime = arriveTime;
      this.fromValue = fromValue;
   }

   // Copies the event as a walk-in; set bits of mask keep the source's kind, position or initial radius.
   public static Event copyWith(Event event, double position, Double initialRadius, int mask) {
      // Example: mask 6 keeps the source's kind and position but takes initialRadius from the
      // argument, while mask 0 gives a walk-in at the new position. Time, index, duration, arms,
      // arrival time and from-value are always copied.
      double t = event.t;
      String kind = (mask & 2) != 0 ? event.kind : "walk_in";
      double newPosition = (mask & 4) != 0 ? event.position : position;
      Double radius = (mask & 8) != 0 ? event.initialRadius : initialRadius;
      int index = event.index;
      double duration = event.duration;
      int arms = event.arms;
      double arriveTime = event.arriveTime;
      double fromValue = event.fromValue;
      return new Event(t, kind, newPosition, radius, index, duration, arms, arriveTime, fromValue);
   }

   @Override
   public String toString() {
      return "Ev(t="
         + this.t
         + ", kind="
         + this.kind
         + ", s="
         + this.position
         + ", r0="
         + this.initialRadius
         + ", i="
         + this.index
         + ", dur="
         + this.duration
         + ", arms="
         + this.arms
         + ", arrive="
         + this.arriveTime
         + ", from="
         + this.fromValue
         + ")";
   }

   @Override
   public int hashCode() {
      // Combines every field with the multiplier 31, so events equal under equals hash alike;
      // Double.hashCode separates 0.0 from -0.0 just as Double.compare does.
      int result = Double.hashCode(this.t);
      result = result * 31 + this.kind.hashCode();
      result = result * 31 + Double.hashCode(this.position);
      result = result * 31 + (this.initialRadius == null ? 0 : this.initialRadius.hashCode());
      result = result * 31 + Integer.hashCode(this.index);
      result = result * 31 + Double.hashCode(this.duration);
      result = result * 31 + Integer.hashCode(this.arms);
      result = result * 31 + Double.hashCode(this.arriveTime);
      return result * 31 + Double.hashCode(this.fromValue);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Event)) {
         return false;
      } else {
         Event event = (Event)other;
         // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
         // keeps equals consistent with hashCode.
         if (Double.compare(this.t, event.t) != 0) {
            return false;
         } else if (!Objects.equals(this.kind, event.kind)) {
            return false;
         } else if (Double.compare(this.position, event.position) != 0) {
            return false;
         } else if (!Objects.equals(this.initialRadius, event.initialRadius)) {
            return false;
         } else if (this.index != event.index) {
            return false;
         } else if (Double.compare(this.duration, event.duration) != 0) {
            return false;
         } else if (this.arms != event.arms) {
            return false;
         } else if (Double.compare(this.arriveTime, event.arriveTime) != 0) {
            return false;
         } else {
            return Double.compare(this.fromValue, event.fromValue) == 0;
         }
      }
   }
}
