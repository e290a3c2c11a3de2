/*
 * Lists four export resolutions, each with a label, short and long sides in pixels, and a target
 * bitrate in Mbps.
 */
package app.audio;

public enum Resolution {
    R720("720p", 720, 1280, 6.0d),
    R1080("1080p", 1080, 1920, 12.0d),
    R2K("2K", 1440, 2560, 20.0d),
    R4K("4K", 2160, 3840, 40.0d);

   public final String label;
   public final double bitrateMbps;

   Resolution(String label, int shortSide, int longSide, double bitrateMbps) {
       this.label = label;
       this.shortSide = shortSide;
       this.longSide = longSide;
       this.bitrateMbps = bitrateMbps;
   }

   public final String getLabel() {
       return this.label;
   }

   /**
    * Declared after the constructor but still assigned there.
    */
   public final int shortSide;
   public final int longSide;
}
