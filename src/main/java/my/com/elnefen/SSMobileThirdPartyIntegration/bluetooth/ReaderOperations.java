package my.com.elnefen.SSMobileThirdPartyIntegration.bluetooth;

/**
 * The connection to a reader.
 */
public interface ReaderOperations {

    boolean connect(String macAddr);

    boolean disconnect();

    boolean isReaderConnected();
}
