package app.smsretriever;

/** A connected SMS-retriever client; p() hands out the service it is bound to. */
public abstract class SmsRetrieverClient {
    public abstract Object p();
}
