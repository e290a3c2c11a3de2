/*
 * Unchecked exception that ExportTask catches to report an export as cancelled.
 */
package app.audio;

public final class ExportAbortedException extends RuntimeException {}
