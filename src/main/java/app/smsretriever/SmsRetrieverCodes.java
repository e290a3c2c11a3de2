package app.smsretriever;

/** The SMS-retriever service's call codes. */
public final class SmsRetrieverCodes {
    /** startSmsRetriever, the only call the app's factory makes. */
    public static final int code = 1;

    private SmsRetrieverCodes() {
    }
}
