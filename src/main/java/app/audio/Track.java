/*
 * Holds a named value with an enabled flag, plus mutable momentum, drift and tempo fields that
 * start at zero.
 */
package app.audio;

public final class Track {

    public final String name;
    public final double value;
    public final boolean enabled;
    public double momentum;
    public double drift;
    public double tempo;


    public Track(String string2, double d, boolean bl) {
        this.name = string2;
        this.value = d;
        this.enabled = bl;
        this.momentum = 0.0;
        this.drift = 0.0;
        this.tempo = 0.0;
    }


}
