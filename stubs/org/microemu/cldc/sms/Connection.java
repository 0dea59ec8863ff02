/*
 * Stand-in for the operator's SMS billing service: the "sms" protocol handler that MicroEmulator's
 * Connector looks up. No message is paid for, so every send fails with an IOException. Nothing in
 * the game can change that; only test code may set paid, and then each send goes to outbox.
 */
package org.microemu.cldc.sms;

import java.io.IOException;
import java.util.Vector;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

    private static boolean paid = false;

    /** Address and text of each message sent, as "sms://number text". */
    static final Vector outbox = new Vector();

    private String address;

    /** The emulator makes a new instance for each open, so each one is its own connection. */
    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        address = name;
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        if (!paid) {
            throw new IOException("message not paid for: " + address);
        }
        outbox.addElement(address + " " + ((Text) msg).payload);
    }

    public void close() {
    }

    private static final class Text implements TextMessage {

        private String payload;

        public void setPayloadText(String data) {
            payload = data;
        }
    }
}
