package my.com.elnefen.SSMobileThirdPartyIntegration.Base.Common;

import java.util.UUID;

/**
 * Reader types and the frame markers of the reader link.
 */
public final class ReaderConstants {

    public enum ReaderHandlerType {
        ReaderHandlerTypeD200,
        ReaderHandlerTypeD210
    }

    public static final byte[] FRAME_START = {(byte) 0xAE, (byte) 0xBE, (byte) 0xCE};
    public static final byte[] FRAME_END = {(byte) 0xAF, (byte) 0xBF, (byte) 0xCF};

    // The Bluetooth serial port profile the reader's RFCOMM socket offers
    public static final UUID SERVICE_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
