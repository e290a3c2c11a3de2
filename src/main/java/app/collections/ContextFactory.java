/*
 * Builds context helpers from a ServiceComponent container, passes byte arrays through a
 * transformer hook, and fills a serializer registry with encoders. The kind field is set at
 * construction and is the only per-instance state. It matters to createComponent, where 2 selects
 * AltContextHelper and any other value selects ContextHelper, each built from the container's
 * Context. registerSerializers reads no instance state and pairs payload classes with encoder
 * singletons in the given registry. DEFAULT holds kind 1, and ensureInstance creates a shared
 * kind-0 instance on its first call.
 */
package app.collections;

import android.content.Context;
import app.components.ServiceComponent;
import app.components.ServiceProvider;
import app.registry.SerializerRegistry;
import app.transform.ByteTransformer;

public final class ContextFactory implements ServiceProvider, ByteTransformer {
    /**
     * ensureInstance fills this with a kind-0 factory when it finds null; kind 0 makes
     * createComponent build a ContextHelper.
     */
    public static ContextFactory instance;
    /**
     * Kind 1 is treated by createComponent like every value other than 2, so this instance also
     * builds ContextHelper objects.
     */
    public static final ContextFactory DEFAULT = new ContextFactory(1);
    /**
     * Any int is accepted here; apart from 2, every value makes createComponent behave the same
     * way.
     */
    public final int kind;

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 3:
                return (byte[]) obj;
            default:
                return (byte[]) obj;
        }
    }

    @Override
    public final Object createComponent(ServiceComponent container) {
        switch (this.kind) {
            case 2:
                return new AltContextHelper((Context) container.get(Context.class));
            default:
                return new ContextHelper((Context) container.get(Context.class));
        }
    }

    /**
     * Calls registerEncoder once per line in a fixed order, each call pairing a class with the
     * static INSTANCE of an encoder class. No encoder objects are created here, so the same
     * singletons are handed to every registry this runs against. Running it twice on one registry
     * repeats every registration, and how a repeated key is handled is up to the registry.
     */
    public final void registerSerializers(SerializerRegistry serializerRegistry) {
        // The field types of ResponseConfig include PrimaryConfig, TimeoutConfig, BatchConfig and
        // ErrorStats, and each of these gets its own encoder in this method.
        serializerRegistry.registerEncoder(ResponseConfig.class, Payload1.INSTANCE);
        // PrimaryConfig is the type of ResponseConfig.primaryConfig.
        serializerRegistry.registerEncoder(PrimaryConfig.class, Payload3.INSTANCE);
        serializerRegistry.registerEncoder(Payload4.class, Payload5.INSTANCE);
        // The encode method of FourTagEncoder always ends by throwing the result of t_2.g(obj), so
        // a Payload6 passed to this encoder is never written. Its config argument is ignored.
        serializerRegistry.registerEncoder(Payload6.class, FourTagEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload7.class, Payload8.INSTANCE);
        serializerRegistry.registerEncoder(Payload9.class, Payload10.INSTANCE);
        serializerRegistry.registerEncoder(Payload11.class, RejectingEncoderF5.INSTANCE);
        serializerRegistry.registerEncoder(Payload12.class, RejectingEncoder5.INSTANCE);
        serializerRegistry.registerEncoder(Payload13.class, Payload14.INSTANCE);
        // TwoTagEncoder behaves the same way: encode throws the result of t_2.g(obj) for every
        // value, null included, so a Payload15 is never written through it.
        serializerRegistry.registerEncoder(Payload15.class, TwoTagEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload16.class, Payload17.INSTANCE);
        serializerRegistry.registerEncoder(AbstractOptions.class, Payload18.INSTANCE);
        serializerRegistry.registerEncoder(Payload19.class, Payload20.INSTANCE);
        serializerRegistry.registerEncoder(Payload21.class, Payload22.INSTANCE);
        serializerRegistry.registerEncoder(Payload23.class, Payload24.INSTANCE);
        serializerRegistry.registerEncoder(Payload25.class, Payload26.INSTANCE);
        serializerRegistry.registerEncoder(Payload27.class, Payload28.INSTANCE);
        serializerRegistry.registerEncoder(Payload29.class, ThrowHandlerSkip.INSTANCE);
        serializerRegistry.registerEncoder(Payload30.class, Payload31.INSTANCE);
        serializerRegistry.registerEncoder(Payload32.class, Payload33.INSTANCE);
        serializerRegistry.registerEncoder(Payload34.class, NestedDepth5Encoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload35.class, Payload36.INSTANCE);
        serializerRegistry.registerEncoder(Payload37.class, NestedDepth1BEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload38.class, Payload39.INSTANCE);
        serializerRegistry.registerEncoder(Payload40.class, Payload41.INSTANCE);
        serializerRegistry.registerEncoder(Payload42.class, Payload43.INSTANCE);
        serializerRegistry.registerEncoder(Payload44.class, Payload45.INSTANCE);
        serializerRegistry.registerEncoder(Payload46.class, Payload47.INSTANCE);
        serializerRegistry.registerEncoder(Payload48.class, Payload49.INSTANCE);
        serializerRegistry.registerEncoder(Payload50.class, NestedDepth5AltEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload51.class, NestedDepth4AltEncoder.INSTANCE);
        serializerRegistry.registerEncoder(AbstractEventHeader.class, Payload52.INSTANCE);
        // TimeoutConfig is the type of ResponseConfig.timeoutConfig.
        serializerRegistry.registerEncoder(TimeoutConfig.class, Payload54.INSTANCE);
        serializerRegistry.registerEncoder(Payload55.class, Payload56.INSTANCE);
        serializerRegistry.registerEncoder(Payload57.class, Payload58.INSTANCE);
        serializerRegistry.registerEncoder(Payload59.class, Payload60.INSTANCE);
        serializerRegistry.registerEncoder(Payload61.class, Payload62.INSTANCE);
        serializerRegistry.registerEncoder(Payload63.class, RejectingEncoder9.INSTANCE);
        serializerRegistry.registerEncoder(Payload64.class, Payload65.INSTANCE);
        serializerRegistry.registerEncoder(Payload66.class, Payload67.INSTANCE);
        serializerRegistry.registerEncoder(Payload68.class, Payload69.INSTANCE);
        serializerRegistry.registerEncoder(Payload70.class, Payload71.INSTANCE);
        serializerRegistry.registerEncoder(Payload72.class, Payload73.INSTANCE);
        // ExceptionEncoder's encode throws the result of t_2.g(obj) for every input, so no
        // Payload74 is written through it. Only its static block differs from the shorter tag
        // encoders, chaining eight tags.
        serializerRegistry.registerEncoder(Payload74.class, ExceptionEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload75.class, Options.INSTANCE);
        serializerRegistry.registerEncoder(Payload76.class, Payload77.INSTANCE);
        serializerRegistry.registerEncoder(Payload78.class, Payload79.INSTANCE);
        // ThreeTagAltEncoder throws from encode for every Payload80, exactly as ThreeTagEncoder
        // does for DraftController further down.
        serializerRegistry.registerEncoder(Payload80.class, ThreeTagAltEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload81.class, Payload82.INSTANCE);
        serializerRegistry.registerEncoder(Payload83.class, Payload84.INSTANCE);
        serializerRegistry.registerEncoder(AbstractEventBase.class, Payload85.INSTANCE);
        serializerRegistry.registerEncoder(Payload86.class, Payload87.INSTANCE);
        serializerRegistry.registerEncoder(Payload88.class, NestedDepth3Encoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload89.class, NestedDepth2AltEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload90.class, Payload91.INSTANCE);
        serializerRegistry.registerEncoder(AbstractMarker.class, Payload92.INSTANCE);
        serializerRegistry.registerEncoder(CategoryStrip.class, Payload93.INSTANCE);
        serializerRegistry.registerEncoder(Payload94.class, Payload95.INSTANCE);
        serializerRegistry.registerEncoder(HomeHost.class, Payload96.INSTANCE);
        serializerRegistry.registerEncoder(Payload97.class, Payload98.INSTANCE);
        serializerRegistry.registerEncoder(Payload99.class, Payload100.INSTANCE);
        serializerRegistry.registerEncoder(Payload101.class, NestedDepth2Encoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload102.class, NestedDepth3AltEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload103.class, Payload104.INSTANCE);
        serializerRegistry.registerEncoder(Payload105.class, Payload106.INSTANCE);
        serializerRegistry.registerEncoder(PreviewHolder.class, Payload107.INSTANCE);
        serializerRegistry.registerEncoder(Payload108.class, Payload109.INSTANCE);
        serializerRegistry.registerEncoder(ErrorDetailScreen.class, ThrowHandlerDeep.INSTANCE);
        serializerRegistry.registerEncoder(Payload110.class, Payload111.INSTANCE);
        serializerRegistry.registerEncoder(Payload112.class, Payload113.INSTANCE);
        serializerRegistry.registerEncoder(DraftClickListener.class, Payload114.INSTANCE);
        serializerRegistry.registerEncoder(UpdateRunnable.class, Payload115.INSTANCE);
        serializerRegistry.registerEncoder(ExportClickListener.class, Payload116.INSTANCE);
        serializerRegistry.registerEncoder(ActionListener.class, NestedDepth4Encoder.INSTANCE);
        serializerRegistry.registerEncoder(Toggler.class, Payload117.INSTANCE);
        serializerRegistry.registerEncoder(Payload118.class, Payload119.INSTANCE);
        // BatchConfig, the type of ResponseConfig.batchConfig, is paired with EventStatsEncoder.
        serializerRegistry.registerEncoder(BatchConfig.class, EventStatsEncoder.INSTANCE);
        serializerRegistry.registerEncoder(TemplatesPagerAdapter.class, Payload120.INSTANCE);
        serializerRegistry.registerEncoder(Screen.class, Payload121.INSTANCE);
        serializerRegistry.registerEncoder(ExportTask.class, Payload122.INSTANCE);
        serializerRegistry.registerEncoder(SettingsSnapshot.class, Payload123.INSTANCE);
        serializerRegistry.registerEncoder(Payload124.class, Payload125.INSTANCE);
        serializerRegistry.registerEncoder(Payload126.class, Payload127.INSTANCE);
        serializerRegistry.registerEncoder(Payload128.class, Payload129.INSTANCE);
        serializerRegistry.registerEncoder(Payload130.class, Payload131.INSTANCE);
        serializerRegistry.registerEncoder(DeviceInfo.class, Payload132.INSTANCE);
        serializerRegistry.registerEncoder(ProcessInfo.class, Payload133.INSTANCE);
        serializerRegistry.registerEncoder(Payload134.class, Payload135.INSTANCE);
        serializerRegistry.registerEncoder(Payload136.class, Payload137.INSTANCE);
        serializerRegistry.registerEncoder(FragmentStateHolder.class, Payload138.INSTANCE);
        // MetricsEncoder writes LifecycleStateHolder values as three fields. numSamples and
        // errorCode are always null, and metricResults comes from the holder's state field. A
        // LifecycleStateHolder is therefore the one registered type here whose encoder is seen
        // writing data.
        serializerRegistry.registerEncoder(LifecycleStateHolder.class, MetricsEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload139.class, Payload140.INSTANCE);
        // ErrorStats is the type of ResponseConfig.errorStats.
        serializerRegistry.registerEncoder(ErrorStats.class, ErrorStatsEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload141.class, Payload142.INSTANCE);
        serializerRegistry.registerEncoder(Payload143.class, Payload144.INSTANCE);
        serializerRegistry.registerEncoder(ConfigListener.class, Payload145.INSTANCE);
        serializerRegistry.registerEncoder(Payload146.class, Payload147.INSTANCE);
        serializerRegistry.registerEncoder(Payload148.class, RejectingEncoder6.INSTANCE);
        serializerRegistry.registerEncoder(Payload149.class, Payload150.INSTANCE);
        serializerRegistry.registerEncoder(Payload151.class, Payload152.INSTANCE);
        serializerRegistry.registerEncoder(Payload153.class, Payload154.INSTANCE);
        serializerRegistry.registerEncoder(Payload155.class, Payload156.INSTANCE);
        serializerRegistry.registerEncoder(Payload157.class, ThrowHandlerShallow.INSTANCE);
        serializerRegistry.registerEncoder(Payload158.class, Payload159.INSTANCE);
        serializerRegistry.registerEncoder(Payload160.class, Payload161.INSTANCE);
        serializerRegistry.registerEncoder(Payload162.class, Payload163.INSTANCE);
        serializerRegistry.registerEncoder(Payload164.class, Payload165.INSTANCE);
        serializerRegistry.registerEncoder(Payload166.class, Payload167.INSTANCE);
        serializerRegistry.registerEncoder(Payload168.class, Payload169.INSTANCE);
        // AbstractEncoderBase is an empty abstract class, so the key is a class no object can have
        // as its exact runtime type.
        serializerRegistry.registerEncoder(AbstractEncoderBase.class, ThrowHandlerMid.INSTANCE);
        serializerRegistry.registerEncoder(Payload170.class, Payload171.INSTANCE);
        serializerRegistry.registerEncoder(Payload172.class, Payload173.INSTANCE);
        serializerRegistry.registerEncoder(Payload174.class, Payload175.INSTANCE);
        serializerRegistry.registerEncoder(Payload176.class, NestedDepth1AltEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload177.class, Payload178.INSTANCE);
        serializerRegistry.registerEncoder(Payload179.class, NestedDepth2BEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload180.class, Payload181.INSTANCE);
        serializerRegistry.registerEncoder(Payload182.class, Payload183.INSTANCE);
        serializerRegistry.registerEncoder(Payload184.class, Payload185.INSTANCE);
        serializerRegistry.registerEncoder(Payload186.class, Payload187.INSTANCE);
        serializerRegistry.registerEncoder(Payload188.class, Payload189.INSTANCE);
        serializerRegistry.registerEncoder(Payload190.class, Payload191.INSTANCE);
        serializerRegistry.registerEncoder(Payload192.class, Payload193.INSTANCE);
        serializerRegistry.registerEncoder(Payload194.class, Payload195.INSTANCE);
        serializerRegistry.registerEncoder(Payload196.class, Payload197.INSTANCE);
        serializerRegistry.registerEncoder(Payload198.class, Payload199.INSTANCE);
        serializerRegistry.registerEncoder(Payload200.class, RejectingEncoderFa.INSTANCE);
        serializerRegistry.registerEncoder(Payload201.class, Payload202.INSTANCE);
        serializerRegistry.registerEncoder(Payload203.class, ThrowHandlerPairAlt.INSTANCE);
        // AbstractEncoderBaseE is another empty abstract class. SingleTagAltEncoder's encode
        // throws the result of t_2.g(obj) for any value it is given.
        serializerRegistry.registerEncoder(AbstractEncoderBaseE.class, SingleTagAltEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload204.class, Payload205.INSTANCE);
        serializerRegistry.registerEncoder(Payload206.class, Payload207.INSTANCE);
        serializerRegistry.registerEncoder(Payload208.class, Payload209.INSTANCE);
        serializerRegistry.registerEncoder(Payload210.class, Payload211.INSTANCE);
        serializerRegistry.registerEncoder(ExportLoadCallback.class, Payload212.INSTANCE);
        serializerRegistry.registerEncoder(Payload213.class, Payload214.INSTANCE);
        serializerRegistry.registerEncoder(Payload215.class, NestedDepth1Encoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload216.class, RejectingEncoder8.INSTANCE);
        serializerRegistry.registerEncoder(Payload217.class, Payload218.INSTANCE);
        serializerRegistry.registerEncoder(Payload219.class, RejectingEncoderF8.INSTANCE);
        // ThreeTagEncoder's encode throws the result of t_2.g(obj) for every DraftController, as
        // ThreeTagAltEncoder does for Payload80.
        serializerRegistry.registerEncoder(DraftController.class, ThreeTagEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload220.class, Payload221.INSTANCE);
        serializerRegistry.registerEncoder(Payload222.class, ThrowHandlerPair.INSTANCE);
        serializerRegistry.registerEncoder(Payload223.class, Payload224.INSTANCE);
        // ConfigBase is an empty abstract class with no members.
        serializerRegistry.registerEncoder(ConfigBase.class, Payload225.INSTANCE);
        serializerRegistry.registerEncoder(Payload226.class, RejectingEncoder3.INSTANCE);
        serializerRegistry.registerEncoder(Payload227.class, RejectingEncoderF3.INSTANCE);
        serializerRegistry.registerEncoder(Payload228.class, Payload229.INSTANCE);
        serializerRegistry.registerEncoder(Payload230.class, Payload231.INSTANCE);
        serializerRegistry.registerEncoder(Payload232.class, Payload233.INSTANCE);
        serializerRegistry.registerEncoder(Theme.class, Payload234.INSTANCE);
        serializerRegistry.registerEncoder(Styles.class, Payload235.INSTANCE);
        // SingleTagEncoder throws from encode for every Payload236, matching SingleTagAltEncoder.
        serializerRegistry.registerEncoder(Payload236.class, SingleTagEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload237.class, Payload238.INSTANCE);
        serializerRegistry.registerEncoder(Payload239.class, Payload240.INSTANCE);
        serializerRegistry.registerEncoder(Payload241.class, Payload242.INSTANCE);
        serializerRegistry.registerEncoder(Payload243.class, CheckBadgeView.INSTANCE);
        serializerRegistry.registerEncoder(Payload244.class, BeatGraphView.INSTANCE);
        serializerRegistry.registerEncoder(Payload245.class, NestedDepth6Encoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload246.class, NestedDepth5BEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload247.class, Payload248.INSTANCE);
        serializerRegistry.registerEncoder(Payload249.class, Payload250.INSTANCE);
        serializerRegistry.registerEncoder(Payload251.class, Payload252.INSTANCE);
        serializerRegistry.registerEncoder(Payload253.class, Payload254.INSTANCE);
        serializerRegistry.registerEncoder(Payload255.class, RejectingEncoderF9.INSTANCE);
        serializerRegistry.registerEncoder(Payload256.class, Payload257.INSTANCE);
        serializerRegistry.registerEncoder(HistoryPanel.class, Payload258.INSTANCE);
        serializerRegistry.registerEncoder(Payload259.class, Payload260.INSTANCE);
        serializerRegistry.registerEncoder(Payload261.class, Payload262.INSTANCE);
        serializerRegistry.registerEncoder(Payload263.class, Payload264.INSTANCE);
        serializerRegistry.registerEncoder(Payload265.class, Payload266.INSTANCE);
        serializerRegistry.registerEncoder(Payload267.class, Payload268.INSTANCE);
        serializerRegistry.registerEncoder(Scrubber.class, Payload269.INSTANCE);
        serializerRegistry.registerEncoder(Payload270.class, Payload271.INSTANCE);
        serializerRegistry.registerEncoder(Payload272.class, Payload273.INSTANCE);
        serializerRegistry.registerEncoder(Payload274.class, Payload275.INSTANCE);
        serializerRegistry.registerEncoder(Payload276.class, RejectingEncoder7.INSTANCE);
        serializerRegistry.registerEncoder(Payload277.class, Payload278.INSTANCE);
        serializerRegistry.registerEncoder(Payload279.class, RejectingEncoderF7.INSTANCE);
        serializerRegistry.registerEncoder(Payload280.class, Payload281.INSTANCE);
        serializerRegistry.registerEncoder(Payload282.class, Payload283.INSTANCE);
        serializerRegistry.registerEncoder(Payload284.class, Payload285.INSTANCE);
        serializerRegistry.registerEncoder(Payload286.class, ThrowOnAcceptA.INSTANCE);
        serializerRegistry.registerEncoder(Payload287.class, Payload288.INSTANCE);
        serializerRegistry.registerEncoder(Payload289.class, Payload290.INSTANCE);
        // FifteenTagEncoder throws from encode for every Payload291; its static block chains
        // fifteen tags, the most of any encoder here whose code is visible.
        serializerRegistry.registerEncoder(Payload291.class, FifteenTagEncoder.INSTANCE);
        serializerRegistry.registerEncoder(Payload292.class, Payload293.INSTANCE);
        serializerRegistry.registerEncoder(Payload294.class, Payload295.INSTANCE);
        serializerRegistry.registerEncoder(Payload296.class, Payload297.INSTANCE);
        serializerRegistry.registerEncoder(Payload298.class, Payload299.INSTANCE);
        serializerRegistry.registerEncoder(Payload300.class, Payload301.INSTANCE);
        serializerRegistry.registerEncoder(Payload302.class, Payload303.INSTANCE);
        serializerRegistry.registerEncoder(Payload304.class, Payload305.INSTANCE);
        serializerRegistry.registerEncoder(Payload306.class, Payload307.INSTANCE);
        serializerRegistry.registerEncoder(Payload308.class, Payload309.INSTANCE);
        serializerRegistry.registerEncoder(Payload310.class, Payload311.INSTANCE);
        serializerRegistry.registerEncoder(Payload312.class, RejectingEncoder4.INSTANCE);
        serializerRegistry.registerEncoder(ChipSelector.class, RejectingEncoderF4.INSTANCE);
        serializerRegistry.registerEncoder(AbstractHandle.class, Payload313.INSTANCE);
        serializerRegistry.registerEncoder(Payload314.class, Payload315.INSTANCE);
    }

    /**
     * kind is stored without checks and is never changed afterwards, since the field is final.
     */
    public ContextFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Synchronized on the class, so concurrent first callers create one instance between them.
     * Later calls find it non-null and leave it untouched.
     */
    public static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new ContextFactory(0);
        }
    }
}
