package util;

/**
 * Guava's Hashing.smear: spreads a hash code's bits so that masked low bits pick buckets well.
 */
public abstract class HashMixer {
    public static int smear(int hashCode) {
        return Integer.rotateLeft(hashCode * -862048943, 15) * 461845907;
    }
}
