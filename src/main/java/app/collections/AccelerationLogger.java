/*
 * Builds acceleration analytics events stamped with device, GPU and pipeline details and hands
 * them to a background log task, while the same three untyped fields take other types depending on
 * which method an instance serves. The options constructor fills client with an analytics logger,
 * deviceInfo with Build values and config with pipeline info. createEvent reads deviceInfo and
 * config and fills a process-wide GPU cache once under lock, and logEvents sends the result
 * through client. registerEncoder instead treats client and deviceInfo as HashMaps. attempt treats
 * all three fields as installation client, installation ID and timer state, posts a
 * create-installation request and stores the parsed token.
 */
package app.collections;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import acceleration.AccelerationException;
import acceleration.AccelerationOptions;
import acceleration.InfraErrorListener;
import acceleration.PoseAccelerationOptions;
import auth.ApiCredentials;
import config.EncoderRegistry;
import encoder.BiConsumerCallback;
import events.ExportCallback;
import events.LogEvent;
import executors.BackgroundExecutor;
import graphics.EglHelper;
import logging.LogEventBuilder;
import stats.ErrorReport;
import tasks.LogTask;
import util.JsonText;

import java.util.HashMap;

/**
 * Logs pipeline acceleration events; the three untyped fields are also reused to hold other values.
 */
public class AccelerationLogger implements EncoderRegistry, InfraErrorListener, RetryableTask {
    /**
     * Shared by all instances and filled at most once by createEvent while holding lock; after a
     * failed GL read it holds a GpuInfo built from an empty holder, so the read is not tried
     * again.
     */
    public static GpuInfo cachedGpuInfo;
    public static final ClipParams clipParams = new ClipParams(1);
    /**
     * Guards both the null check and the fill of cachedGpuInfo, so concurrent first calls read the
     * GL details only once.
     */
    public static final Object lock = new Object();
    /**
     * These three fields are read back through casts, so each method works only on an instance
     * whose fields were filled for that role; a mismatched type throws ClassCastException.
     */
    public Object client;
    public Object deviceInfo;
    public Object config;

    public AccelerationLogger(AccelerationOptions options) {
        AnalyticsLogger logger = AnalyticsLoggers.get("acceleration");
        this.client = logger;
        DeviceInfoBuilder builder = new DeviceInfoBuilder();
        builder.sdkVersion = Build.VERSION.SDK_INT;
        builder.buildId = Build.ID;
        builder.brand = Build.BRAND;
        builder.device = Build.DEVICE;
        builder.hardware = Build.HARDWARE;
        builder.manufacturer = Build.MANUFACTURER;
        builder.model = Build.MODEL;
        builder.product = Build.PRODUCT;
        this.deviceInfo = new DeviceInfo(builder);
        EglHelper eglHelper = new EglHelper(0);
        // Only pose options are accepted; any other AccelerationOptions subtype throws
        // ClassCastException here.
        PoseAccelerationOptions poseOptions = (PoseAccelerationOptions) options;
        eglHelper.runtime = "mediapipe";
        eglHelper.feature = "mlkit-pose";
        eglHelper.component = "pose-detection-common";
        eglHelper.variant = poseOptions.variant;
        this.config = new PipelineInfo(eglHelper);
    }

    /**
     * Leaves all three fields null; createEvent uses such instances as plain holders for GL
     * version, vendor and renderer before passing them to GpuInfo.
     */
    public AccelerationLogger() {}

    /**
     * Synchronized on this for the event and on the static lock for the GPU cache; both monitors
     * are reentrant, which the failure path below relies on when it calls createEvent again on the
     * same thread.
     */
    public synchronized AccelerationEventBuilder createEvent() {
        GpuInfo gpuInfo;
        AccelerationEventBuilder event = new AccelerationEventBuilder();
        // Converts boot-relative nanoseconds to microseconds, e.g. 5,000,000,000 ns since boot
        // gives a timestamp of 5,000,000.
        event.timestampMicros = SystemClock.elapsedRealtimeNanos() / 1000L;
        event.deviceInfo = (DeviceInfo) this.deviceInfo;
        synchronized (lock) {
            if (cachedGpuInfo == null) {
                try {
                    GlDetails details = GlDetailsReader.read();
                    AccelerationLogger holder = new AccelerationLogger();
                    // The holder's fields are reused here: GL version in deviceInfo, vendor in
                    // client and renderer in config.
                    holder.deviceInfo = details.version;
                    holder.client = details.vendor;
                    holder.config = details.renderer;
                    cachedGpuInfo = new GpuInfo(holder);
                } catch (GlDetailsException | RuntimeException e) {
                    AccelerationLogger emptyHolder = new AccelerationLogger();
                    // The cache is set before the nested createEvent call below, so that call
                    // finds it non-null and returns instead of reading GL details again and
                    // recursing.
                    cachedGpuInfo = new GpuInfo(emptyHolder);
                    logError("Failed to get GpuInfo", e);
                    // Stays -1 when the failure is a plain RuntimeException, which carries no
                    // error code.
                    int errorCode = -1;
                    if (e instanceof GlDetailsException) {
                        errorCode = ((GlDetailsException) e).errorCode;
                    }
                    AccelerationEventBuilder errorEvent = createEvent();
                    errorEvent.errorType = AccelerationErrorType.CANNOT_GET_SYSTEM_INFO;
                    androidx.emoji2.text.r_2 backendError = new androidx.emoji2.text.r_2(28, false);
                    backendError.d = AccelerationBackend.OPEN_GL;
                    backendError.e = errorCode;
                    errorEvent.errorDetails = ListFactory.fromArray(new Object[] {new BackendError(backendError)}, 1);
                    // A null report leaves the log event without export details.
                    logEvents(null, ListFactory.fromArray(new Object[] {new AccelerationEvent(errorEvent)}, 1));
                }
            }
            // Read while still holding lock, so the event gets whatever the cache holds after any
            // fill above.
            gpuInfo = cachedGpuInfo;
        }
        event.gpuInfo = gpuInfo;
        event.pipelineInfo = (PipelineInfo) this.config;
        return event;
    }

    /**
     * Wraps the optional report and the event list into one LogEvent and queues a LogTask on the
     * shared background executor, so the method returns before the event is written. Requires
     * client to be the AnalyticsLogger set by the options constructor.
     */
    public void logEvents(ErrorReport report, ReadyListener events) {
        LogEventBuilder builder = new LogEventBuilder();
        // Without a report no ExportDetails is attached, and only the events go out.
        if (report != null) {
            ExportCallback exportCallback = new ExportCallback();
            exportCallback.payload = report.build();
            builder.exportDetails = new ExportDetails(exportCallback);
        }
        builder.events = events;
        AnalyticsLogger logger = (AnalyticsLogger) this.client;
        LogEvent logEvent = LogEvent.of(builder);
        LoadReason reason = LoadReason.PIPELINE_ACCELERATION_ANALYTICS;
        String name = logger.getName();
        LogTask task = new LogTask(logger, logEvent, reason, name, 3);
        BackgroundExecutor.INSTANCE.execute(task);
    }

    public static void logError(String message, Exception exception) {
        // Writes only when debug logging (level 3, Log.DEBUG) is enabled for this tag; otherwise
        // failures passed here leave no trace in the log.
        if (Log.isLoggable("MlKitAccLogger", 3)) {
            Log.d("MlKitAccLogger", message, exception);
        }
    }

    /**
     * Every error goes to the debug log. Type 1 also records a storage error event, type 2 records
     * a system-info error carrying the exception's code, and other types record nothing further.
     */
    public void logAccelerationInfraError(AccelerationException error) {
        logError("logAccelerationInfraError", error);
        int type = error.type;
        if (type == 1) {
            AccelerationEventBuilder event = createEvent();
            event.errorType = AccelerationErrorType.CANNOT_ACCESS_STORAGE;
            logEvents(null, ListFactory.fromArray(new Object[] {new AccelerationEvent(event)}, 1));
        } else if (type == 2) {
            AccelerationEventBuilder event = createEvent();
            event.errorType = AccelerationErrorType.CANNOT_GET_SYSTEM_INFO;
            androidx.emoji2.text.r_2 backendError = new androidx.emoji2.text.r_2(28, false);
            backendError.d = AccelerationBackend.OPEN_GL;
            backendError.e = error.code;
            event.errorDetails = ListFactory.fromArray(new Object[] {new BackendError(backendError)}, 1);
            logEvents(null, ListFactory.fromArray(new Object[] {new AccelerationEvent(event)}, 1));
        }
    }

    /**
     * Here client and deviceInfo must both be HashMaps: the encoder is stored by type in client,
     * and any entry for the same type is dropped from deviceInfo. Returns this so registrations
     * can be chained.
     */
    @Override
    public EncoderRegistry registerEncoder(Class type, BiConsumerCallback encoder) {
        ((HashMap) this.client).put(type, encoder);
        ((HashMap) this.deviceInfo).remove(type);
        return this;
    }

    /**
     * Posts one create-installation request and returns true only when a response arrives and
     * every expected field parses. Parse and traversal failures report an ErrorCode to the sample
     * controller; a null response returns false without one. The finally block logs the request
     * timer on every exit.
     */
    @Override
    public boolean attempt() {
        InstallationsClient installationsClient = (InstallationsClient) this.client;
        InstallationId installationId = (InstallationId) this.deviceInfo;
        TimerState timerState = (TimerState) this.config;
        HomeController homeController = timerState.allSamples;
        androidx.lifecycle.c0 eventLogger = installationsClient.eventLogger;
        String baseUrl = installationsClient.baseUrl;
        ApiCredentials credentials = installationsClient.credentials;
        String url = baseUrl + "/projects/PROJECT_NUMBER/installations";
        androidx.fragment.app.e_2 headers = new androidx.fragment.app.e_2(20);
        headers.h("x-goog-api-key", credentials.apiKey);
        androidx.lifecycle.c0 request = new androidx.lifecycle.c0(headers);
        String body = androidx.emoji2.text.t_2.l("{fid: '", installationId.fid,
                "', appId: 'APP_ID', authVersion: 'FIS_v2', sdkVersion: 'o:a:mlkit:1.0.0'}");
        // Captured before the request, so the token expiry is measured from when the request
        // started, not from when the response came back.
        long currentTimeMillis = System.currentTimeMillis();
        TimerState requestTimer = new TimerState();
        // The timer brackets only the post call; setError may mark it later, and the finally block
        // logs it.
        requestTimer.start();
        String response = installationsClient.post(request, url, body, timerState, requestTimer);
        requestTimer.stop();
        try {
            // Returns without reporting an error code, though the finally block still logs the
            // timer.
            if (response == null) {
                return false;
            }
            JsonObjectValue json;
            try {
                // Text that does not parse as a JSON object is reported as a malformed result; a
                // parsed object that lacks a field or holds one of the wrong type is reported as
                // an invalid result below.
                json = JsonText.parse(response).asObject();
            } catch (IllegalStateException | NullPointerException | JsonFormatException e) {
                Log.e("MLKitFbInstsRestClient",
                        "Error parsing JSON object returned from <" + url + ">:\n" + response, e);
                ErrorCode error = ErrorCode.RPC_RETURNED_MALFORMED_RESULT;
                requestTimer.setError(error);
                homeController.reportError(error);
                return false;
            }
            try {
                String name = json.get("name").asString();
                InstallationId newId = new InstallationId(json.get("fid").asString());
                String refreshToken = json.get("refreshToken").asString();
                JsonObjectValue authToken = json.authTokenObject();
                String token = authToken.get("token").asString();
                String expiresIn = authToken.get("expiresIn").asString();
                // expiresIn is given in seconds with an "s" suffix
                long expiry = Long.parseLong(expiresIn.replaceFirst("s$", "")) * 1000L + currentTimeMillis;
                Log.i("MLKitFbInstsRestClient", "installation name: " + name);
                Log.d("MLKitFbInstsRestClient", "fid: " + newId.fid);
                Log.d("MLKitFbInstsRestClient", "auth token expires in: ".concat(expiresIn));
                Log.d("MLKitFbInstsRestClient", "auth token expiry: " + expiry);
                // The stored token is replaced only here, after every field has been read, so a
                // failed parse leaves the previous one in place.
                installationsClient.installation = new InstallationToken(newId, refreshToken, token, expiry);
                return true;
            } catch (IllegalStateException | NullPointerException | ClassCastException e) {
                Log.e("MLKitFbInstsRestClient",
                        "Error traversing JSON object returned from url <" + url + ">:\nraw json:\n" + response
                        + "\nparsed json:\n" + json.toString(), e);
                ErrorCode error = ErrorCode.RPC_RETURNED_INVALID_RESULT;
                requestTimer.setError(error);
                homeController.reportError(error);
                return false;
            }
        } finally {
            // Runs on every return, including the null-response path, recording the timer under
            // the create-installation reason.
            eventLogger.r(LoadReason.INSTALLATION_ID_FIS_CREATE_INSTALLATION, requestTimer);
        }
    }
}
