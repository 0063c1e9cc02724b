package cardreader;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import my.com.elnefen.SSMobileThirdPartyIntegration.Base.Common.ReaderConstants;

import org.robolectric.shadows.ShadowBluetoothSocket;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the Bluetooth card reader with its printer (a device), at the far end of the RFCOMM
 * socket that Robolectric gives the SDK (ShadowBluetoothSocket's piped streams). It reads the
 * SDK's frames, AE BE CE | 00 type command | length (2 bytes) | payload | AF BF CF, and answers in
 * the same layout:
 * - 03/0A reader info: 00 03 0A with, under the transport key, status 00, a 2-byte length and fresh
 *   key data; from then on both sides use the session key made from it (its SHA-256).
 * - 00/27 job start: a new job. 02/28 print line: position, font and text join the job.
 *   Both are acknowledged by an echo of their header with the status byte 00.
 * - 00/28 end of job: prints the job's lines (getPrinted) and reports 00 00 11 (printed).
 * - 00/FF abort: drops the job; nothing is sent.
 * Payloads are AES/CBC/PKCS5Padding, a random 16-byte IV in front, as the SDK's CipherHelper does.
 */
public class CardReader implements Runnable {

    // The key reader and SDK share before any session key
    private static final byte[] TRANSPORT_KEY = "SSM-RDR-TRANS-K1".getBytes(StandardCharsets.US_ASCII);
    private static final byte[] START = {(byte) 0xAE, (byte) 0xBE, (byte) 0xCE};
    private static final byte[] END = {(byte) 0xAF, (byte) 0xBF, (byte) 0xCF};

    private final InputStream fromSdk;
    private final OutputStream toSdk;
    private final SecureRandom random = new SecureRandom();
    private volatile byte[] key = TRANSPORT_KEY;
    private final List<String> job = new ArrayList<>();
    private final List<String> printed = Collections.synchronizedList(new ArrayList<String>());

    private CardReader(InputStream fromSdk, OutputStream toSdk) {
        this.fromSdk = fromSdk;
        this.toSdk = toSdk;
    }

    /**
     * Switches the reader on at the given address. Robolectric hands out one socket for every
     * RFCOMM request until it resets, so the socket the SDK opens next is this one.
     */
    public static CardReader attach(String address) throws IOException {
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(ReaderConstants.SERVICE_UUID);
        ShadowBluetoothSocket shadow = shadowOf(socket);
        CardReader reader = new CardReader(shadow.getOutputStreamSink(), shadow.getInputStreamFeeder());
        Thread thread = new Thread(reader, "cardReader");
        thread.setDaemon(true);
        thread.start();
        return reader;
    }

    /** The printed lines, in order, each as "position:font:text". */
    public List<String> getPrinted() {
        return printed;
    }

    /** A frame in the reader's layout: type, command, subcommand, then the payload encrypted. */
    public byte[] frame(int type, int command, int subcommand, byte[] payload) {
        byte[] data = crypt(Cipher.ENCRYPT_MODE, key, payload);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(START);
        out.writeBytes(new byte[] {(byte) type, (byte) command, (byte) subcommand, (byte) (data.length >> 8), (byte) data.length});
        out.writeBytes(data);
        out.writeBytes(END);
        return out.toByteArray();
    }

    /** Sends raw bytes to the SDK. */
    public synchronized void send(byte[] bytes) throws IOException {
        toSdk.write(bytes);
        toSdk.flush();
    }

    @Override
    public void run() {
        try {
            while (true) {
                answer();
            }
        } catch (IOException | RuntimeException e) {
            // switched off
        }
    }

    private void answer() throws IOException {
        int matched = 0;
        while (matched < 3) {
            int b = next();
            matched = b == (START[matched] & 0xff) ? matched + 1 : (b == 0xAE ? 1 : 0);
        }
        byte[] header = read(5);
        byte[] payload = read(((header[3] & 0xff) << 8) | (header[4] & 0xff));
        if (!Arrays.equals(read(3), END)) {
            return;
        }
        int type = header[1] & 0xff;
        int command = header[2] & 0xff;
        if (command == 0x0A) {
            byte[] keyData = new byte[16];
            random.nextBytes(keyData);
            byte[] info = new byte[3 + keyData.length];
            info[2] = (byte) keyData.length;
            System.arraycopy(keyData, 0, info, 3, keyData.length);
            key = TRANSPORT_KEY;
            send(frame(0x00, 0x03, 0x0A, info));
            key = sha256(keyData);
        } else if (command == 0x27) {
            job.clear();
            send(frame(0x00, type, command, new byte[] {0x00}));
        } else if (command == 0x28 && type == 0x02) {
            byte[] line = crypt(Cipher.DECRYPT_MODE, key, payload);
            job.add((line[0] & 0xff) + ":" + (line[1] & 0xff) + ":" + new String(line, 2, line.length - 2));
            send(frame(0x00, type, command, new byte[] {0x00}));
        } else if (command == 0x28) {
            printed.addAll(job);
            job.clear();
            send(frame(0x00, 0x00, 0x11, new byte[] {0x00}));
        } else if (command == 0xFF) {
            job.clear();
        }
    }

    private byte[] read(int count) throws IOException {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            bytes[i] = (byte) next();
        }
        return bytes;
    }

    // The pipe reports "broken" while the SDK thread that last wrote has ended: wait for the next.
    private int next() throws IOException {
        while (true) {
            try {
                int b = fromSdk.read();
                if (b < 0) {
                    throw new IOException("link closed");
                }
                return b;
            } catch (IOException e) {
                if (!"Pipe broken".equals(e.getMessage()) && !"Write end dead".equals(e.getMessage())) {
                    throw e;
                }
            }
        }
    }

    private byte[] crypt(int mode, byte[] cryptKey, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec spec = new SecretKeySpec(cryptKey, "AES");
            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] iv = new byte[16];
                random.nextBytes(iv);
                cipher.init(mode, spec, new IvParameterSpec(iv));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.writeBytes(iv);
                out.writeBytes(cipher.doFinal(data));
                return out.toByteArray();
            }
            cipher.init(mode, spec, new IvParameterSpec(data, 0, 16));
            return cipher.doFinal(data, 16, data.length - 16);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
