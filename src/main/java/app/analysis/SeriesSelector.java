/*
 * Returns one named series from a shared map when invoked: kind 0 gives "sharp", 1 "exposure", 2
 * "steady", 3 "disc", 4 "person", and any other kind "face". A key that is absent or maps to null
 * throws NullPointerException.
 */
package app.analysis;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class SeriesSelector implements Function0 {
    public final int kind;
    public final LinkedHashMap<String, double[]> result;

    /**
     * Only the map reference is kept and the lookup happens at invoke time, so entries added after
     * construction are seen.
     */
    public SeriesSelector(LinkedHashMap<String, double[]> result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                double[] dsp = result.get("sharp");
                if (dsp == null) throw new NullPointerException();
                return dsp;
            case 1:
                double[] ddo = result.get("exposure");
                if (ddo == null) throw new NullPointerException();
                return ddo;
            case 2:
                double[] dvv = result.get("steady");
                if (dvv == null) throw new NullPointerException();
                return dvv;
            case 3:
                double[] dxb = result.get("disc");
                if (dxb == null) throw new NullPointerException();
                return dxb;
            case 4:
                double[] dym = result.get("person");
                if (dym == null) throw new NullPointerException();
                return dym;
            default:
                double[] dcz = result.get("face");
                if (dcz == null) throw new NullPointerException();
                return dcz;
        }
    }
}
