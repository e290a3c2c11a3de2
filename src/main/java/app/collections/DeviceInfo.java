/*
 * Holds four strings copied from an EglHelper's first to fourth fields when built.
 */
package app.collections;

import graphics.EglHelper;

public final class DeviceInfo {

    public final String first;

    public final String second;

    public final String third;

    public final String fourth;

    /**
     * Each cast throws ClassCastException if that field holds a non-String; null values pass
     * through.
     */
    public DeviceInfo(EglHelper eglHelper) {
        this.first = (String) eglHelper.first;
        this.second = (String) eglHelper.second;
        this.third = (String) eglHelper.third;
        this.fourth = (String) eglHelper.fourth;
    }
}
