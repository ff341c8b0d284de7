// Stand-in for a Bluetooth printer at the far end of Robolectric's RFCOMM socket: answers its command language's status query and keeps every byte it was sent.
package com.galraLor.LNApp.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.ralvatix.demo.gpsdkdemo.PrinterCommand;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class StandInPrinter {

    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    /** The printer at this address, speaking ESC/POS, TSPL or CPCL. */
    public StandInPrinter(String address, PrinterCommand language) throws IOException {
        // Robolectric hands every device the same socket: this is the app's end of it.
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        final InputStream in = shadowOf(socket).getOutputStreamSink();
        final OutputStream out = shadowOf(socket).getInputStreamFeeder();
        // ESC/POS DLE EOT 1 is answered with the printer status (bits 1 and 4 always set: online, no error);
        // TSPL ESC ! ? with 0 (normal). A CPCL printer answers neither.
        final byte[] query = language == PrinterCommand.ESC ? new byte[]{0x10, 0x04, 0x01}
                : language == PrinterCommand.TSC ? new byte[]{0x1b, 0x21, 0x3f} : null;
        final int status = language == PrinterCommand.ESC ? 0x12 : 0x00;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                int matched = 0;
                try {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        synchronized (received) {
                            received.write(buffer, 0, n);
                        }
                        for (int i = 0; query != null && i < n; i++) {
                            matched = buffer[i] == query[matched] ? matched + 1 : buffer[i] == query[0] ? 1 : 0;
                            if (matched == query.length) {
                                out.write(status);
                                out.flush();
                                matched = 0;
                            }
                        }
                    }
                } catch (IOException e) {
                    // the socket is gone
                }
            }
        }, "StandInPrinter " + address);
        thread.setDaemon(true);
        thread.start();
    }

    /** Everything the app sent, one char per byte. */
    public String received() {
        synchronized (received) {
            return new String(received.toByteArray(), StandardCharsets.ISO_8859_1);
        }
    }
}
