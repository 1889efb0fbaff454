/*
 * Round-trips a LoginAttempt through JsonMarshaller.DEFAULT, read back both by class and by a type
 * reference, and checks how each path fails on bad input. These are plain JUnit tests that run
 * without the Android runtime.
 */
package com.garvirix.octopus.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.Test;

public class JsonMarshallerTest {

    @Test
    public void marshallsAndUnmarshallsAModel() throws Exception {
        LoginAttempt attempt = new LoginAttempt();
        attempt.setAuthenticatorId((short) 2);
        attempt.setAuthenticatorUserId("bd100001");
        attempt.setSessionId("s-1");

        String json = JsonMarshaller.DEFAULT.marshall(attempt);
        LoginAttempt byClass = JsonMarshaller.DEFAULT.unmarshall(LoginAttempt.class, json);
        // An unknown field is spliced in just after the first brace for the type-reference path
        // only. Reading it must still succeed, so that path ignores fields the model does not
        // have.
        LoginAttempt byType = JsonMarshaller.DEFAULT.unmarshall(new LoginAttemptTypeReference(null),
                json.replaceFirst("\\{", "{\"unknownField\":1,"));

        for (LoginAttempt read : new LoginAttempt[] {byClass, byType}) {
            assertEquals(Short.valueOf((short) 2), read.getAuthenticatorId());
            assertEquals("bd100001", read.getAuthenticatorUserId());
            assertEquals("s-1", read.getSessionId());
        }
    }

    @Test
    public void badJsonThrows() throws Exception {
        try {
            // On the class path, malformed JSON comes out as a RuntimeException with this fixed
            // message.
            JsonMarshaller.DEFAULT.unmarshall(LoginAttempt.class, "{not json");
            fail();
        } catch (RuntimeException expected) {
            assertEquals("fail to unmarshall the object ", expected.getMessage());
        }
        try {
            // On the type-reference path, an array where an object is expected fails with a
            // checked IOException instead.
            JsonMarshaller.DEFAULT.unmarshall(new LoginAttemptTypeReference(null), "[1]");
            fail();
        } catch (IOException expected) {
        }
    }
}
