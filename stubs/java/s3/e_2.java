// Stand-in for ML Kit's pose detector options builder (com.google.mlkit.vision.pose, obfuscated as
// s3.e_2; ML Kit is only in Google's Maven repository). It records the detector mode and the model
// files asked for; the stand-in detector uses no model.
package s3;

public final class e_2 {
    /** Detector mode: 1 stream, 2 single image. */
    public int a;
    public String personModel;
    public String landmarkModel;
    public boolean useGpu;

    public e_2(int mode) {
        this.a = mode;
    }

    public final e_2 a(String personModel, String landmarkModel, boolean useGpu) {
        this.personModel = personModel;
        this.landmarkModel = landmarkModel;
        this.useGpu = useGpu;
        return this;
    }
}
