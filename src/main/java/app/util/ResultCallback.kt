package app.util

/**
 * The callback HttpCache's loaders take: it gets the result (a z3.Result wrapping the value or a
 * z3.Failure, a Defaults, or a Bitmap, as each loader says) on the main thread.
 */
typealias ResultCallback = (Any?) -> Any?
