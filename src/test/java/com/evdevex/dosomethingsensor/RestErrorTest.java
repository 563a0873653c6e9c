/*
 * Calls DSSRest methods and checks how each outcome reaches Answer. A list reply that is not an
 * array comes back as an error with code 0 and the raw body. A refused upload comes back with its
 * HTTP status. An unreachable server gives an error with a fixed message, and the synchronous
 * notification update returns -1.
 */
package com.evdevex.dosomethingsensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdevex.dosomethingsensor.data.model.ServerEventRecord;
import com.evdevex.dosomethingsensor.data.network.DSSRest;

import java.util.Collections;

import org.junit.Test;

/** How DSSRest reports what the server or the network refuses. */
public class RestErrorTest extends AppSupport {

    @Test
    public void listThatIsNotAnArrayIsAnError() {
        // signed out: the server refuses the request with an object
        Answer answer = new Answer();
        new DSSRest().getDss(answer);
        answer.await();
        // The error keeps code 0 and the server's body text, so the caller can still read
        // "status":1.
        assertTrue(answer.error);
        assertEquals(Integer.valueOf(0), answer.code);
        assertTrue(answer.data.contains("\"status\":1"));
    }

    @Test
    public void refusedPostStillReachesOnSuccessWithItsStatus() {
        signIn();
        Answer answer = new Answer();
        // The server answers this upload with 400 and stores no event, yet the answer arrives with
        // that status.
        new DSSRest().uploadEvents(Collections.singletonList(new ServerEventRecord(2, 1, 99)), answer);
        answer.await();
        assertEquals(Integer.valueOf(400), answer.code);
        assertTrue(server.events().isEmpty());
    }

    @Test
    public void unreachableServer() {
        signIn();
        server.stop();
        Answer answer = new Answer();
        new DSSRest().deleteDss("26", answer);
        answer.await();
        assertTrue(answer.error);
        assertEquals("can't connect to server", answer.data);
        // The synchronous variant reports the same network failure by returning -1, with no
        // callback.
        assertEquals(-1, new DSSRest().updateNotificationSync("26", "old", "new"));
    }
}
