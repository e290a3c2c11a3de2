package app.clock;

/** A time source (GMS's Clock); SmsRetrieverFactory answers with the wall clock. */
public interface Clock {
    long now();
}
