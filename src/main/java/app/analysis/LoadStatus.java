/*
 * Four load states; every TrackState starts at IDLE.
 */
package app.analysis;

public enum LoadStatus {
    IDLE,
    RUNNING,
    DONE,
    FAILED
}
