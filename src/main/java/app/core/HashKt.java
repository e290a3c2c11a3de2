package app.core;

public abstract class HashKt {
    // Mixes the bits of the object's hash code.
    public static int hash(Object obj) {
        // A null object hashes the same as a hash code of 0.
        return Integer.rotateLeft((obj == null ? 0 : obj.hashCode()) * (-862048943), 15) * 461845907;
    }
}
