/*
 * Holds one log record: library name, app version, sequence number, device hardware, fingerprint
 * and model strings, plus a growable list of DetectionStats entries. Each static setter writes one
 * field and sets its bit in bitField0, and DetectionLogBuilder.addEvents routes through the static
 * addEvents. Both newBuilder and parseFrom start from the single DEFAULT_INSTANCE made in the
 * static block.
 */
package posedetection;

import android.os.Build;

import com.google.android.gms.internal.mlkit_acceleration.c1_2;
import com.google.android.gms.internal.mlkit_acceleration.d0_2;
import com.google.android.gms.internal.mlkit_acceleration.f0_2;
import com.google.android.gms.internal.mlkit_acceleration.q0_2;
import com.google.android.gms.internal.mlkit_acceleration.u1_2;
import com.google.android.gms.internal.mlkit_acceleration.v1_2;
import com.google.android.gms.internal.mlkit_acceleration.w0_2;
import com.google.android.gms.internal.mlkit_acceleration.w1_2;
import com.google.android.gms.internal.mlkit_acceleration.x1_2;
import com.google.android.gms.internal.mlkit_acceleration.z0_2;
import com.google.android.gms.internal.mlkit_acceleration.z1_2;

import java.io.IOException;

/**
 * Message describing the library, app version and device, with a list of
 * {@link DetectionStats} entries.
 */
public final class DetectionLog extends w0_2 {

	/**
	 * Presence bits are 1 for library, 2 for app version, 4 for sequence, 8 for hardware, 0x10 for
	 * fingerprint and 0x20 for model. No shown code ever clears a bit.
	 */
	private int bitField0;
	private int sequence_;
	private String library_ = "";
	private String appVersion_ = "";
	private String hardware_ = "";
	private String fingerprint_ = "";
	private String model_ = "";
	private z0_2 events_ = v1_2.f;

	public static void addEvents(DetectionLog DetectionLog,
			DetectionStats value) {
		z0_2 events_ = DetectionLog.events_;
		// Replace an immutable list with a mutable copy of larger capacity.
		if (!((d0_2) events_).c) {
			int size = events_.size();
			// The new capacity is twice the current size, or 10 when the list is empty: 0 entries
			// gives 10, and 6 entries gives 12.
			DetectionLog.events_ = events_
					.b(size == 0 ? 10 : size + size);
		}
		DetectionLog.events_.add(value);
	}

	public static DetectionLog getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}

	public static void setSequence(DetectionLog DetectionLog,
			int value) {
		DetectionLog.bitField0 |= 4;
		DetectionLog.sequence_ = value;
	}

	public static void setLibraryName(DetectionLog DetectionLog) {
		DetectionLog.bitField0 |= 1;
		DetectionLog.library_ = "pose-detection-common";
	}

	public static void setAppVersion(DetectionLog DetectionLog,
			String value) {
		DetectionLog.bitField0 |= 2;
		DetectionLog.appVersion_ = value;
	}

	public static void setDeviceHardware(DetectionLog DetectionLog) {
		String value = Build.HARDWARE;
		// getClass() throws NullPointerException on a null string, so a null value fails before
		// bitField0 or the field changes.
		value.getClass();
		DetectionLog.bitField0 |= 8;
		DetectionLog.hardware_ = value;
	}

	public static void setDeviceFingerprint(DetectionLog DetectionLog) {
		String value = Build.FINGERPRINT;
		value.getClass();
		DetectionLog.bitField0 |= 0x00000010;
		DetectionLog.fingerprint_ = value;
	}

	public static void setModel(DetectionLog DetectionLog, String value) {
		value.getClass();
		DetectionLog.bitField0 |= 0x00000020;
		DetectionLog.model_ = value;
	}

	public static DetectionLogBuilder newBuilder() {
		// l(5) reaches case 4 of the switch, which returns a new DetectionLogBuilder wrapping
		// DEFAULT_INSTANCE.
		return (DetectionLogBuilder) DEFAULT_INSTANCE.l(5);
	}

	private static final DetectionLog DEFAULT_INSTANCE;

	static {
		DetectionLog DetectionLog = new DetectionLog();
		DEFAULT_INSTANCE = DetectionLog;
		w0_2.h(DetectionLog.class, DetectionLog);
	}

	/**
	 * The generic cast is erased, so any caught Throwable, checked or not, is thrown unchanged
	 * without a throws clause. The return type only lets callers write throw rethrow(th).
	 */
	private static <T extends Throwable> RuntimeException rethrow(
            Throwable x) throws T {
            throw (T) x;
    }

	public final int getSequence() {
		return sequence_;
	}

	public final String getLibrary() {
		return library_;
	}

	public final String getAppVersion() {
		return appVersion_;
	}

	public final String getHardware() {
		return hardware_;
	}

	public final String getFingerprint() {
		return fingerprint_;
	}

	public final String getModel() {
		return model_;
	}

	public final z0_2 getEventsList() {
		return events_;
	}

	public static DetectionLog parseFrom(
			byte[] data, q0_2 extensionRegistry) {
		try {
			w0_2 DEFAULT_INSTANCE = DetectionLog.DEFAULT_INSTANCE;
			int length = data.length;
			w0_2 message = DEFAULT_INSTANCE.e();
			try {
				if (false) {
					throw (c1_2) null;
				}
		        x1_2 schema = u1_2.c.a(message.getClass());
		        f0_2 options = new f0_2();
		        extensionRegistry.getClass();
		        // The schema reads the whole array, from offset 0 to length, into message, and b
		        // is then called on it before the j() check below.
		        schema.h(message, data, 0, length, options);
		        schema.b(message);
			} catch (c1_2 e) {
				c1_2 exception = e;
				if (exception.c) {
					throw new c1_2(exception.getMessage(),
							exception);
				}
				throw exception;
			} catch (z1_2 e) {
				z1_2 exception = e;
				throw new c1_2(exception.getMessage());
			} catch (IOException e) {
				Throwable cause = e.getCause();
				if (cause instanceof c1_2) {
					throw (c1_2) cause;
				}
				throw new c1_2(e.getMessage(), e);
			} catch (IndexOutOfBoundsException unused) {
				throw c1_2.f();
			}
			// If j() returns false after parsing, the message is rejected with a c1_2 that carries
			// the text of a new z1_2.
			if (!message.j()) {
				throw new c1_2(new z1_2().getMessage());
			}
			return (DetectionLog) message;
		} catch (Throwable th) {
			throw rethrow(th);
		}
	}

	// Dispatches on the operation code: initialized flag, message info,
	// new instance, new builder or the default instance.
	@Override
	public final Object l(int op) {
		// Codes are shifted by one: l(1) gives byte 1, l(3) the w1_2, l(4) a new DetectionLog,
		// l(5) a builder and l(6) the default. l(2) and any unmatched code give null.
		switch (op - 1) {
		case 0:
			return (byte) 1;
		case 2: {
			Object[] objects = new Object[] { "", "",
					DetectionStats.class, "", "", "", "", "", "", };
			return new w1_2(DEFAULT_INSTANCE,
					"", objects);
		}
		case 3:
			return new DetectionLog();
		case 4:
			return new DetectionLogBuilder(DEFAULT_INSTANCE);
		case 5:
			return DEFAULT_INSTANCE;
		default:
			return null;
		}
	}
}
