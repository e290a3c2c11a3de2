package b3;

/**
 * firebase-encoders' ValueEncoder: an Encoder for values written as a single primitive.
 */
public interface f_2 extends a_2 {
}
