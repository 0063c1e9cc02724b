/*
 * Keeps one shared Bluetooth RFCOMM link to a reader device and exchanges encrypted, framed
 * commands with it, including print jobs. connect normalizes the address, then starts a connect
 * thread and an 8-second timer side by side. On success onConnected starts a receive thread,
 * requests reader info with command 0x0A and reports the connection. Outgoing commands pass
 * through sendFrame and sendAndWait, which clear a shared flag and spin until the receive thread's
 * processFrame completes a frame, decrypts it into responseData and sets the flag again. The
 * state, buffers and BaseReader callbacks are shared by caller, connect, receive and timer
 * threads.
 */
package my.com.elnefen.SSMobileThirdPartyIntegration.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import junit.framework.Assert;

import my.com.elnefen.SSMobileThirdPartyIntegration.Shared.VO.PrintCommand;
import my.com.elnefen.SSMobileThirdPartyIntegration.internal.crypto.CipherHelper;
import my.com.elnefen.SSMobileThirdPartyIntegration.util.EncodingUtils;
import my.com.elnefen.SSMobileThirdPartyIntegration.Base.Common.ReaderConstants;

public class BluetoothReaderConnection extends BaseReader
{
    /**
     * The single shared object, created on first getInstance call; the constructor's assertion
     * fails if a second one is built.
     */
    private static BluetoothReaderConnection instance = null;
    private String readerAddress;
    private ConnectionState state;
    private BluetoothAdapter bluetoothAdapter;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private BluetoothDevice remoteDevice;
    private TimeoutTimer timer;

    /**
     * Collects incoming bytes across reads until a whole frame is present; bufferLength counts the
     * valid bytes in it.
     */
    private byte buffer[] = new byte[82944];
    private int bufferLength = 0;
    private byte response[];
    /**
     * Decrypted payload of the last complete frame, read by the sending thread after the receive
     * thread writes it.
     */
    private volatile byte[] responseData;
    /**
     * Handshake flag: sendAndWait sets it false before writing, and discardFrame, onConnectionLost
     * or a timeout set it true. It starts true, meaning nothing is pending.
     */
    private volatile boolean responseReceived = true;
    /**
     * Running total of text characters queued since startJob, used by addCommand's 2048 limit.
     */
    private int sentBytes;

    private enum ConnectionState
    {
        STATE_NONE,
        STATE_CONNECTING,
        STATE_CONNECTED,
        STATE_CONNECTION_ERROR
    }

    static {
        // Runs once when the class loads: loads a native library and turns off HTTP keep-alive for
        // the whole process.
        System.loadLibrary("chilkat");
        System.setProperty("http.keepAlive", "false");
    }

    protected BluetoothReaderConnection() {
        // Exists only to defeat instantiation.
        Assert.assertTrue("Duplication of singleton instance", instance == null);
    }

    /**
     * init calls getInstance again, but instance is already assigned by then, so that inner call
     * returns the same object instead of recursing.
     */
    public static BluetoothReaderConnection getInstance() {
        if (instance == null) {
            instance = new BluetoothReaderConnection();
            instance.init();
        }
        return instance;
    }

    /*
        Checks if the reader is connected
    */
    @Override
    public boolean isReaderConnected()
    {
        return state == ConnectionState.STATE_CONNECTED;
    }

    /*
        Begins the connection with the reader at the given address
        Calls the connection failed callback on failure
    */
    @Override
    public boolean connect(String address)
    {
        // Connecting is allowed only from STATE_NONE. The base class is told before the address is
        // checked, so even an address rejected below has already reached super.connect.
        if(state == ConnectionState.STATE_NONE)
        {
            super.connect(address);
        }
        else
        {
            return false;
        }
        if(address ==null || address.equalsIgnoreCase(""))
        {
            return false;
        }
        readerAddress = address;
        readerAddress = normalizeAddress(readerAddress);
        // checkBluetoothAddress accepts only uppercase colon-separated hex, which is the form
        // normalizeAddress returns.
        if(readerAddress ==null || !BluetoothAdapter.checkBluetoothAddress(readerAddress))
        {
            return false;
        }
        remoteDevice = bluetoothAdapter.getRemoteDevice(readerAddress);
        // true only means the attempt started; the outcome arrives later through readerConnected
        // or readerConnectionFailed.
        startConnecting();
        return true;
    }

    /*
        Kills a connected reader connection
    */
    @Override
    public boolean disconnect()
    {
        super.disconnect();
        if (readerAddress == null || readerAddress.equalsIgnoreCase(""))
        {
            setState(ConnectionState.STATE_NONE);
            readerDisconnected("");
            return false;
        }
        // Threads are cancelled before the state leaves CONNECTED, because ConnectedThread.cancel
        // sends an 0xFF frame and write drops anything sent outside STATE_CONNECTED.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        setState(ConnectionState.STATE_NONE);
        readerDisconnected(readerAddress);
        return true;
    }

    /**
     * Stops both threads and returns to STATE_NONE. The cancel-then-setState order lets a live
     * link still send its 0xFF frame.
     */
    public synchronized void start() {
        // Cancel any thread attempting to make a connection
        if (connectThread != null) {connectThread.cancel(); connectThread = null;}

        // Cancel any thread currently running a connection
        if (connectedThread != null) {connectedThread.cancel(); connectedThread = null;}

        setState(ConnectionState.STATE_NONE);
    }

    /**
     * The thread reference is taken under the lock, and the socket write happens outside it so a
     * slow write does not hold the object lock.
     */
    public void write(byte[] out) {
        // Create temporary object
        ConnectedThread r;
        // Synchronize a copy of the ConnectedThread
        synchronized (this) {
            if (state != ConnectionState.STATE_CONNECTED) return;
            r = connectedThread;
        }
        // Perform the write unsynchronized
        r.write(out);
    }

    /**
     * The overloads differ only in frame header type: 0x02 with data and an optional wait, 0x03
     * with data and always waiting, and 0x00 with an empty payload.
     */
    public byte[] sendCommand(byte command, byte[] data, boolean waitForResponse)
    {
        return sendFrame(data, (byte) 0x02, command, waitForResponse);
    }

    public byte[] sendCommand(byte command, byte[] data)
    {
        return sendFrame(data, (byte) 0x03, command, true);
    }

    public byte[] sendCommand(byte command, boolean waitForResponse)
    {
        return sendFrame(new ByteArrayOutputStream().toByteArray(), (byte) 0x00, command, waitForResponse);
    }

    /**
     * Writes a frame and, if asked, busy-waits until the receive thread sets responseReceived. It
     * must not be called with waiting from the receive thread, since that thread is the one that
     * would set the flag, so it would spin until timeout.
     */
    public byte[] sendAndWait(int offset, byte[] data, boolean waitForResponse, long timeOutMilliseconds)
    {
        if(state != ConnectionState.STATE_CONNECTED)
        {
            return null;
        }
        // offset must be at least data.length or the copy overruns; sendFrame passes exactly the
        // frame length.
        byte[] out = new byte[offset];
        for(int i = 0; i < data.length; i++)
        {
            out[i] = data[i];
        }

        responseReceived = false;
        responseData = null;

        Date startTime = Calendar.getInstance().getTime();
        write(out);
        if(waitForResponse)
        {
            while(!responseReceived)
            {
                Date currentTime = Calendar.getInstance().getTime();
                if(currentTime.getTime() - startTime.getTime() >= timeOutMilliseconds)
                {
                    // A timeout returns null, the same as a missing answer, and puts the flag back
                    // to idle.
                    responseReceived = true;
                    return null;
                }
            }
        }
        else
        {
            responseReceived = true;
        }

        // Without waiting, this returns whatever the receive thread stored after responseData was
        // cleared just above, often nothing.
        if(responseData != null)
        {
            return EncodingUtils.copyRange(responseData, 0, responseData.length);
        }
        else
        {
            return null;
        }
    }

    private byte[] sendFrame(byte[] payload, byte headerType, byte command, boolean waitForResponse)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long timeout;
        // Only an empty-payload 0xFE command gets 3 seconds; every other frame waits up to 15
        // seconds.
        if(headerType == (byte) 0x00 && command == (byte) 0xFE)
        {
            timeout = 3 * 1000;
        }
        else
        {
            timeout = 15 * 1000;
        }
        try
        {
            // Frame layout: start marker, 0x00, header type, command, two-byte big-endian length
            // of the encrypted payload, payload, end marker. A 300-byte payload gives length bytes
            // 0x01 0x2C.
            byte[] encryptedPayload = CipherHelper.encrypt(payload);

            // wrap the payload with some structure
            out.write(ReaderConstants.FRAME_START);  // start marker
            out.write((byte) 0x00);
            out.write(headerType);                           // header type
            out.write(command);                              // command code
            out.write((encryptedPayload.length >> 8) & 0xff);// length
            out.write(encryptedPayload.length & 0xff);       // length cont'd
            out.write(encryptedPayload);                     // payload
            out.write(ReaderConstants.FRAME_END);    // end marker

            return sendAndWait(out.toByteArray().length, out.toByteArray(), waitForResponse, timeout);
        }
        catch (IOException ignored)
        {
            // An encryption or stream failure yields null, just like a timed-out command.
            return null;
        }
    }


    private void onBytesReceived(int numBytes, byte[] buffer)
    {
        processFrame(numBytes, buffer);
    }

    /**
     * Runs on the receive thread for every read. It does nothing until appendToBuffer reports a
     * buffer that both starts and ends with a frame marker.
     */
    private void processFrame(int numBytes, byte[] buffer)
    {

        if (appendToBuffer(numBytes, buffer)) {
            byte type, cmd, subcmd;
            int len;

            // get the whole frame
            response = EncodingUtils.copyRange(this.buffer, 3, bufferLength-3);
            responseData = null;

            // A body too short for type, command, subcommand and two length bytes is dropped.
            // discardFrame still releases the waiting sender, which then gets null.
            if (response == null || response.length < 5) {
                discardFrame();
                return;
            }

            // get meta info
            type = response[0];
            cmd = response[1];
            subcmd = response[2];
            // Both bytes are formatted as unsigned hex, so this is high*256+low; bytes 0x01 and
            // 0x2C give 256+44=300.
            len = Integer.parseInt(String.format("%02x00", response[3]), 16)
                    + Integer.parseInt(String.format("%02x", response[4]), 16);
            if (len + 5 > response.length) {
                discardFrame();
                return;
            }
            byte[] data = EncodingUtils.copyRange(response, 5, len+5);

            // Command 0x03 with subcommand 0x0A uses the alternate decryption; all other frames
            // use the normal one.
            if(cmd == (byte) 0x03 && subcmd == (byte) 0x0A )
            {
                data = CipherHelper.decryptAlt(data);
            }
            else
            {
                data = CipherHelper.decrypt(data);
            }

            byte[] realData = EncodingUtils.copyRange(data, 0, data.length);

            if (realData != null) {
                responseData = EncodingUtils.copyRange(realData, 0, realData.length);
            }

            // Besides storing the response, two frames report print completion: command 0x04/0x12
            // as failed and command 0x00/0x11 as succeeded.
            if(responseData != null){
                switch (cmd) {
                    case (byte) 0x03:
                        break;

                    case (byte) 0x04:
                        if (subcmd == (byte) 0x12) {
                            printerFinishedPrinting(false);
                        }
                        break;
                    case (byte) 0x00:
                        if (subcmd == (byte) 0x11) {
                            printerFinishedPrinting(true);
                        }
                        break;
                }
            }

            // Clearing the buffer also sets responseReceived, which ends the spin in sendAndWait.
            discardFrame();
        }
    }

    private void discardFrame()
    {
        this.buffer = new byte[82944];
        bufferLength = 0;
        responseReceived = true;
    }

    /**
     * If the new bytes do not fit after what is buffered, the partial frame is thrown away and the
     * buffer restarts at zero. Input larger than the whole buffer is refused.
     */
    private boolean appendToBuffer(int nbytes, byte[] data)
    {
        if (nbytes > data.length || nbytes > buffer.length - bufferLength)
        {
            bufferLength = 0;
            if (nbytes > data.length || nbytes > buffer.length)
            {
                return false;
            }
        }
        for(int i = 0; i < nbytes; i++)
        {
            buffer[bufferLength] = data[i];
            bufferLength++;
        }
        // If accumulation began mid-frame, the start check keeps failing and bytes pile up until
        // the overflow rule above clears them.
        if (!hasFrameStart()) return false;
        if (!hasFrameEnd()) return false;

        return true;
    }

    private boolean hasFrameStart()
    {
        if(bufferLength >= 3)
        {
            if(buffer[0] == (byte) 0xAE && buffer[1] == (byte) 0xBE && buffer[2] == (byte) 0xCE)
            {
                return true;
            }
        }
        return false;
    }

    private boolean hasFrameEnd()
    {
        if (bufferLength >= 3)
        {
            if (buffer[bufferLength - 1] == (byte) 0xCF && buffer[bufferLength - 2] == (byte) 0xBF && buffer[bufferLength - 3] == (byte) 0xAF)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels any threads, takes the default adapter and leaves the state at STATE_NONE.
     */
    private void init()
    {
        getInstance().start();
        getInstance().bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        instance.setState(ConnectionState.STATE_NONE);
    }

    /**
     * Turns any of the listed separators into ':', requires exactly six parts, and rewrites each
     * part as at least two hex digits. A part "5" becomes "05", and an empty or non-hex part
     * returns null. A part such as "123" survives here as three digits but then fails
     * checkBluetoothAddress.
     */
    private String normalizeAddress(String value)
    {
        String[] bytes = value.replaceAll("[:;|/\\s\\\"',.*&]", ":").split("[:]");

        // Must have 6 octets
        if (bytes.length != 6)
            return null;

        String[] sbytes = new String[bytes.length];
        int i = 0;
        for (String _byte : bytes) {
            try {
                _byte = String.format("%02x", Integer.parseInt(_byte, 16));
                sbytes[i++] = _byte;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        // Join the octets with colons
        StringBuilder sb = new StringBuilder();
        i = 0;
        for (String _byte : sbytes) {
            sb.append(_byte);
            if (++i != sbytes.length) sb.append(":");
        }

        return sb.toString().toUpperCase();
    }

    /**
     * The connect attempt and the 8000 ms timer run on separate threads. Whichever finishes first
     * decides, through disarm or cancel, how the other ends.
     */
    private synchronized void startConnecting() {
        instance.setState(ConnectionState.STATE_CONNECTING);
        // Start the thread to connect with the given device
        instance.connectThread = new ConnectThread(instance.remoteDevice);
        // Start the connection timer
        instance.timer = new TimeoutTimer(8000);

        new Thread(connectThread, "connectThread").start();
        new Thread(timer, "timerConnectionThread").start();
    }

    /**
     * Called on the connect thread. The link is only treated as usable after the 0x0A info request
     * gets a response; otherwise the connection is aborted and reported as failed.
     */
    public synchronized void onConnected(BluetoothSocket socket, BluetoothDevice device) {
        if (connectThread != null) {connectThread.cancel(); connectThread = null;}
        if (connectedThread != null) {connectedThread.cancel(); connectedThread = null;}

        setState(ConnectionState.STATE_CONNECTED);

        connectedThread = new ConnectedThread(socket);
        new Thread(connectedThread, "connectedThread").start();

        instance.remoteDevice = device;

        // The object lock stays held during this 3-second pause and the info request that follows.
        // The receive thread is already running, so the response can still arrive.
        SystemClock.sleep(3000);

        if (fetchReaderInfo() == null) {
            abortConnection();
            return;
        }

        readerConnected(instance.readerAddress);
    }

    private synchronized void setState(ConnectionState stateSet){
        instance.state = stateSet;
    }

    /**
     * A failure is reported only once: if the state is already STATE_NONE, for example after the
     * timer fired, nothing more is reported.
     */
    private void resetConnection() {
        if(state != ConnectionState.STATE_NONE){
            setState(ConnectionState.STATE_NONE);
            readerConnectionFailed(instance.readerAddress);
        }

        start();
    }

    /**
     * The 0xFF frame goes out while the state is still CONNECTED. resetConnection then sets
     * STATE_NONE before start(), so the second 0xFF that ConnectedThread.cancel tries to send is
     * dropped by write.
     */
    private void abortConnection() {
        // Send the abort command
        sendCommand((byte) 0xFF, false);

        // Reset the connection
        resetConnection();
    }

    /**
     * Releases any sender spinning in sendAndWait, then reports failure only if no one has already
     * moved the state to STATE_NONE.
     */
    private void onConnectionLost() {
        responseReceived = true;
        if(state != ConnectionState.STATE_NONE){
            setState(ConnectionState.STATE_NONE);
            readerConnectionFailed(instance.remoteDevice.getAddress());
        }
    }

    /**
     * Expects a status byte of 0x00 followed by a two-byte length and that many data bytes, which
     * are base64-encoded and passed to CipherHelper. Only a null response counts as failure to the
     * caller, even if the data was not loaded.
     */
    private byte[] fetchReaderInfo() {
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        byte[] response = sendCommand((byte) 0x0A, payload.toByteArray());
        if (response != null && response.length >= 3 && response[0] == (byte) 0x00) {
            int len = Integer.parseInt(String.format("%02x00", response[1]), 16)
                    + Integer.parseInt(String.format("%02x", response[2]), 16);
            if (len + 3 <= response.length) {
                byte[] data = EncodingUtils.copyRange(response, 3, len+3);

                CipherHelper.loadData(EncodingUtils.base64Encode(data));
            }
        }

        return response;
    }

    @Override
    public void startJob()
    {
        if(state != ConnectionState.STATE_CONNECTED)
        {
            return;
        }
        // The character count restarts for each job. The 0x27 command waits up to 15 seconds for a
        // reply.
        super.startJob();
        sentBytes = 0;
        sendCommand((byte) 0x27, true);
    }

    @Override
    public boolean addCommand(PrintCommand command)
    {
        if(state != ConnectionState.STATE_CONNECTED)
        {
            return false;
        }
        // A command is refused outside positions 0–7 or fonts 0–254.
        if(command.getPosition() < 0 || command.getPosition() > 7)
        {
            return false;
        }
        //check for font range
        if(command.getFont() < 0 ||command.getFont() >= 255)
        {
            return false;
        }
        // The length is added before the limit is checked, so a rejected command still counts.
        // With 2000 characters queued, a 48-character text reaches 2048 and is refused, and every
        // later command is refused until startJob resets the total.
        sentBytes += command.getText().length();
        if(sentBytes >= 2048)
        {
            return false;
        }
        return super.addCommand(command);
    }

    @Override
    public void flushQueue()
    {
        super.flushQueue();
        // When not connected, failure is reported here, and the queue is still sent: every
        // sendCommand then returns null and reports failure again.
        if(state != ConnectionState.STATE_CONNECTED)
        {
            printerFinishedPrinting(false);
        }

        // Sending runs on its own thread because each sendCommand busy-waits for its reply.
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendPrintQueue();
            }
        }).start();
    }

    // This sends the queued print commands to the reader
    private void sendPrintQueue()
    {
        // Each command becomes one 0x28 frame of position byte, font byte and the text in the
        // platform default charset. A failed command is reported but the loop goes on with the
        // rest.
        for (PrintCommand cmd : getAllCommands())
        {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();
            try {
                // position
                payload.write(cmd.getPosition() & 0xff);


                // type of font
                payload.write(cmd.getFont() & 0xff);

                // the string
                payload.write(cmd.getText().getBytes());

                byte[] response = sendCommand((byte) 0x28, payload.toByteArray(), true);

                if (response == null) printerFinishedPrinting(false);
            } catch (IOException e) {
                printerFinishedPrinting(false);
            }
        }

        // An empty 0x28 frame ends the queue without waiting. Final success or failure arrives
        // later as a frame handled in processFrame.
        sendCommand((byte) 0x28, false);
    }

    /**
     * Opens the RFCOMM socket for the service UUID on its own thread. If creating the socket
     * failed, socket is null and run takes the same failure path as a failed connect.
     */
    private class ConnectThread implements Runnable {
        private final BluetoothSocket socket;
        private final BluetoothDevice device;

        public ConnectThread(BluetoothDevice deviceSet) {
            BluetoothSocket tmp = null;
            device = deviceSet;

            // Get a BluetoothSocket for a connection with the
            // given BluetoothDevice
            try {
                tmp = device.createRfcommSocketToServiceRecord(ReaderConstants.SERVICE_UUID);
            } catch (IOException e){
            }
            socket = tmp;
        }

        @Override
        public void run() {
            // Cancel discovery because it will slow down the connection
            bluetoothAdapter.cancelDiscovery();

            try {
                // Connect the device through the socket. This will block
                // until it succeeds or throws an exception; a socket that could not be made fails alike
                if (socket == null) throw new IOException("No socket");
                socket.connect();
            } catch (IOException connectException) {
                // Unable to connect; close and return
                resetConnection();
                try {
                    if (socket != null) socket.close();
                } catch (IOException closeException) { }
                // After reporting, start() clears the thread fields and leaves STATE_NONE, so
                // connect can be called again.
                start();
                return;
            }

            // Reset the ConnectThread because we're done
            synchronized (this) {
                connectThread = null;
            }

            // Disarming stops the timer from later reporting a timeout for a connection that
            // succeeded.
            timer.disarm();

            // Start the connected thread
            onConnected(socket, device);
        }

        public void cancel() {
            try {
                if (socket != null) socket.close();
            } catch (IOException e){
            }
        }
    }

    /**
     * Receive loop and socket writer for an open link. A read failure, including one caused by
     * cancel closing the socket, ends the loop and reports the link lost.
     */
    private class ConnectedThread implements Runnable {
        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;

        public ConnectedThread(BluetoothSocket socketSet) {
            InputStream tmpIn = null;
            OutputStream tmpOut = null;
            socket = socketSet;

            // Get the input and output streams, using temp objects
            // because member streams are final
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
            }

            in = tmpIn;
            out = tmpOut;
        }

        @Override
        public void run() {
            byte[] tempBuffer = new byte[82944];
            int byteCount;

            // Prepare input stream
            reset();

            // Keep listening to the InputStream until an exception occurs
            while (true) {
                try {
                    // Read from the InputStream
                    byteCount = in.read(tempBuffer);

                    // Pass the obtained bytes on for frame processing
                    byte[] buffer = new byte[82944];
                    // The whole array is copied whatever byteCount is; only the first byteCount
                    // bytes are used by appendToBuffer.
                    System.arraycopy(tempBuffer, 0, buffer, 0, 82944);
                    onBytesReceived(byteCount, buffer);
                } catch (IOException e) {
                    // Give enough time to process the bytes in queue before it is reset
                    SystemClock.sleep(500);

                    // Report the lost connection
                    onConnectionLost();

                    // Exit the thread
                    break;
                }
            }
        }

        public void write(byte[] buffer) {
            try {
                // The state is checked again here because it may change after the outer write
                // released its lock.
                if (instance.state != ConnectionState.STATE_CONNECTED) return;

                // clear buffer
                reset();

                // write to socket
                out.write(buffer);
            } catch (IOException e) {
                onConnectionLost();
            }
        }

        /**
         * Flushes pending output and tries to reset the input stream; any failure is ignored so
         * the read or write still goes ahead.
         */
        private void reset() {
            try {
                out.flush();
                in.reset();
            } catch (IOException e) {
            }
        }

        /**
         * Sends the 0xFF frame, which write delivers only while STATE_CONNECTED, then closes the
         * streams. Closing makes the loop's read fail, and the loop then reports a lost link only
         * if the state has not already gone to STATE_NONE.
         */
        public void cancel() {
            try {
                sendCommand((byte) 0xFF, false);
                in.close();
                socket.close();
            } catch (IOException e) {
                onConnectionLost();
            }
        }
    }

    private class TimeoutTimer implements Runnable {
        private boolean cancelled = false;
        private long timeoutMilliseconds;

        public TimeoutTimer(long milliseconds) {
            timeoutMilliseconds = milliseconds;
        }

        public void disarm() {
            cancelled = true;
        }

        @Override
        public void run() {
            SystemClock.sleep(timeoutMilliseconds);

            // Fires only if the attempt was neither disarmed nor finished. The state goes to
            // STATE_NONE first, so the connect thread's failure path then finds STATE_NONE and
            // does not report again.
            if (!cancelled && connectThread != null) {
                // The state leaves connecting first, so the connect thread's catch reports nothing more
                setState(ConnectionState.STATE_NONE);
                connectThread.cancel();
                readerConnectionFailed(remoteDevice.getAddress());
            }
        }
    }
}
