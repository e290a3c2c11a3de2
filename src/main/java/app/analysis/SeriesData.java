package app.analysis;

import java.util.LinkedHashMap;

import util.EmptyCollection;

/**
 * Per-track analysis data. The smoothed arrays start null, and start and end markers both start as
 * the same shared empty instance.
 */
public final class SeriesData {
   public int frameIndex;
   public final int sampleRate;
   public final double duration;
   public final int channels;
   public final int frameCount;
   public final double[] timeline;
   public final LinkedHashMap series;
   public double[] smoothedTimes;
   public double[] smoothedValues;
   public double[] faceScores;
   public double[] bodyScores;
   public double durationS;
   public double[] faceTimes;
   public double[] faceWeights;
   public double[] faceArea;
   public double[] bodyTimes;
   public double[] bodyWeights;
   public double[] bodyArea;
   public double[] personTimes;
   public double[] personScores;
   public double[] personWeights;
   public double[] personArea;
   public double[] handTimes;
   public double[] handWeights;
   public double[] handArea;
   public final double[] rawValues;
   /**
    * Per-detector arrays and label are not set by the constructor and stay null until assigned.
    */
   public String label;
   public Object startMarker;
   public Object endMarker;

   public SeriesData(int sampleRate, double duration, int channels, int frameCount, double[] timeline, LinkedHashMap series, double[] rawValues) {
      super();
      this.sampleRate = sampleRate;
      this.duration = duration;
      this.channels = channels;
      this.frameCount = frameCount;
      this.timeline = timeline;
      this.series = series;
      this.smoothedTimes = null;
      this.smoothedValues = null;
      this.rawValues = rawValues;
      this.endMarker = this.startMarker = EmptyCollection.instance;
   }

   public final double[] getFaceArea() {
      return this.faceArea;
   }

   public final double[] getPersonArea() {
      return this.personArea;
   }
}
