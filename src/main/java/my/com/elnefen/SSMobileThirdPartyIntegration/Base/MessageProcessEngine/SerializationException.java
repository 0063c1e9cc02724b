/*
 * A checked exception for serialization failures, with a message and optionally the underlying
 * cause.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.Base.MessageProcessEngine;

public class SerializationException extends Exception {

    public SerializationException(String message) {
        super(message);
    }

    public SerializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
