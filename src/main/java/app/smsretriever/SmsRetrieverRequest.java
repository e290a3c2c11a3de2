package app.smsretriever;

/** The request that starts an SMS-retriever session; it carries nothing the app reads. */
public final class SmsRetrieverRequest {
}
