package my.com.elnefen.SSMobileThirdPartyIntegration.Base.Common;

/**
 * SDK settings. ReaderManager wires a Bluetooth reader only for the D200 and D210 handler types;
 * D200 is the default.
 */
public final class SdkConfig {

    public static ReaderConstants.ReaderHandlerType readerHandlerType = ReaderConstants.ReaderHandlerType.ReaderHandlerTypeD200;
}
