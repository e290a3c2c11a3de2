package o1;

/**
 * Builder of app.core.SettingsRecord: the values it copies (timestamp a, count b_2, kind c,
 * status d, limit e, offset f, size g).
 */
public final class k_2 {
    public Object a;
    public Object b_2;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
}
