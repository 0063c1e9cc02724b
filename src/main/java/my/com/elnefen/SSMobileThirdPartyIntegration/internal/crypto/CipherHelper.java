package my.com.elnefen.SSMobileThirdPartyIntegration.internal.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import my.com.elnefen.SSMobileThirdPartyIntegration.util.EncodingUtils;

/**
 * Encryption of the frame payloads on the reader link: AES/CBC/PKCS5Padding, each payload sent as
 * a fresh random 16-byte IV followed by the cipher text.
 * The reader's info reply is always under the transport key that reader and SDK share
 * (decryptAlt). The key data in that reply, handed to loadData, gives the session key (its
 * SHA-256) that encrypt and decrypt use from then on; until then they use the transport key.
 */
public final class CipherHelper {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecretKeySpec TRANSPORT_KEY = new SecretKeySpec(new byte[] {
            0x53, 0x53, 0x4d, 0x2d, 0x52, 0x44, 0x52, 0x2d, 0x54, 0x52, 0x41, 0x4e, 0x53, 0x2d, 0x4b, 0x31}, "AES");
    private static final SecureRandom random = new SecureRandom();

    private static volatile SecretKeySpec sessionKey = TRANSPORT_KEY;

    public static byte[] encrypt(byte[] data) throws IOException {
        byte[] iv = new byte[16];
        random.nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, sessionKey, new IvParameterSpec(iv));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(iv);
            out.write(cipher.doFinal(data));
            return out.toByteArray();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    public static byte[] decrypt(byte[] data) {
        return open(data, sessionKey);
    }

    public static byte[] decryptAlt(byte[] data) {
        return open(data, TRANSPORT_KEY);
    }

    /**
     * Takes the reader's key data, base64 encoded, as the session key.
     */
    public static void loadData(String keyData) {
        try {
            byte[] key = MessageDigest.getInstance("SHA-256").digest(EncodingUtils.base64Decode(keyData));
            sessionKey = new SecretKeySpec(key, "AES");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The SDK's own hidden strings are not decoded here: this always throws, so whatever rests on
     * them (the root check) cannot run.
     */
    public static String decrypt(String hexData, String key) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    // Data that does not decrypt under the key gives an empty array, never null.
    private static byte[] open(byte[] data, SecretKeySpec key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
