package app.analysis;

import java.util.LinkedHashMap;

import kotlin.collections.EmptyList;

/**
 * Per-track analysis data. The smoothed arrays start null, and the event lists both start as the
 * same shared empty instance.
 */
public final class SeriesData {
   /** Number of sampled frames (3 per second). */
   public final int sampleRate;
   public final double duration;
   public final int frameHeight;
   public final int frameWidth;
   /** Pose keypoints, frame-major: 19 groups of (x, y, visibility) per frame. */
   public final double[] keypoints;
   public final LinkedHashMap series;
   /** Audio RMS envelope on the frame timeline. */
   public double[] smoothedTimes;
   /** Audio onset (spectral flux) envelope on the frame timeline. */
   public double[] smoothedValues;
   /** 1 where a pose was found in the frame. */
   public final double[] detections;
   public double[] personArea;
   public double[] personCx;
   public double[] personCy;
   public double[] faceArea;
   public double[] faceConf;
   /** Visible joint groups per frame. */
   public double[] poseSeen;
   /** Arms raised above the shoulders (flexing). */
   public double[] flex;
   public double[] facing;
   /** Hands close together. */
   public double[] hands;
   /** Rise speed of the person (walking up to the camera). */
   public double[] approach;
   /** Face turned to the front. */
   public double[] front;
   public double[] hold;
   /** Periodicity of the movement. */
   public double[] rhythm;
   /** Inside the repetition window. */
   public double[] inset;
   public int repCount;
   public double repConfidence;
   /** Per-detector arrays and the rep series stay null until PoseMetrics assigns them. */
   public String repSeries;
   public Object events;
   public Object walkIns;

   public SeriesData(int sampleRate, double duration, int frameHeight, int frameWidth, double[] keypoints, LinkedHashMap series, double[] detections) {
      super();
      this.sampleRate = sampleRate;
      this.duration = duration;
      this.frameHeight = frameHeight;
      this.frameWidth = frameWidth;
      this.keypoints = keypoints;
      this.series = series;
      this.smoothedTimes = null;
      this.smoothedValues = null;
      this.detections = detections;
      this.walkIns = this.events = EmptyList.INSTANCE;
   }

   public final double[] getDetections() {
      return this.detections;
   }

   public final double[] getFaceArea() {
      return this.faceArea;
   }

   public final double[] getPersonArea() {
      return this.personArea;
   }
}
