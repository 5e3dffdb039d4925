// Stand-in for the app's REST server (which can't be had here): the text messages and e-mails it
// would send (codes), kept instead of sent, for tests to read.
package com.elberex.stubserver;

import java.util.HashMap;
import java.util.Map;

/**
 * What the server sent to each phone number or e-mail address: the last message, and how many.
 */
public final class Outbox {

    private final Map<String, String> last = new HashMap<>();
    private final Map<String, Integer> count = new HashMap<>();

    synchronized void send(String to, String text) {
        last.put(to, text);
        count.merge(to, 1, Integer::sum);
    }

    /**
     * How many messages went to the address.
     */
    public synchronized int count(String to) {
        return count.getOrDefault(to, 0);
    }

    /**
     * The last message sent to the address, or null.
     */
    public synchronized String lastTo(String to) {
        return last.get(to);
    }
}
