package graphics;

/**
 * Builder of the four device strings DeviceInfo copies (an ML Kit record builder; not the app's GL
 * helper, which is app.gl.EglHelper).
 */
public final class EglHelper {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
}
