/*
 * Runs RestClient against a local GameServer started on the server URL taken from the app's
 * manifest meta-data. isHealth succeeds only on the right path. A login post comes back filled in.
 * A request the server rejects and a server that has stopped each throw a RuntimeException with
 * its own message. The second test checks that BaseModel maps JSON keys to the subclass's fields
 * by name, in both directions.
 */
package com.garvirix.octopus.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.pm.PackageManager;

import gameserver.GameServer;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RestClientTest {

    @Test
    public void onlyTwoHundredsSucceed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString("GARVIRIX_SERVER_URL");
        // The server and every client get this same shortened URL, so the paths they build agree.
        url = url.substring(0, url.length() - 1);
        GameServer server = GameServer.start(url);
        try {
            RestClient client = new RestClient(url);
            assertTrue(client.isHealth());
            // An unknown path answers with something other than 2xx, and isHealth reports that as
            // false rather than throwing.
            assertFalse(new RestClient(url + "/missing").isHealth());

            LoginAttempt attempt = new LoginAttempt();
            attempt.setAuthenticatorId((short) 2);
            attempt.setAuthenticatorUserId("bd1");
            attempt.setAuthenticatorToken("tk");
            attempt.setChannelAppId("10086");
            LoginAttempt answer = client.postLoginAttempt(attempt);
            // The reply is a new LoginAttempt: the token sent in comes back as the access token,
            // and a session id has been added.
            assertEquals("tk", answer.getAuthenticatorAccessToken());
            assertNotNull(answer.getSessionId());

            // Without a channel app id the server refuses the attempt, and the client turns that
            // into a RuntimeException.
            attempt.setChannelAppId(null);
            try {
                client.postLoginAttempt(attempt);
                fail();
            } catch (RuntimeException expected) {
                assertEquals("GarviRix Server Error", expected.getMessage());
            }
        } finally {
            server.stop();
        }
        // With the server stopped there is no answer at all, which gives a different message from
        // a refusal by the server.
        try {
            new RestClient(url).isHealth();
            fail();
        } catch (RuntimeException expected) {
            assertEquals("DATA_COMMUNICATION_ERROR", expected.getMessage());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Test
    public void baseModelMapsTheSubclassFieldsByName() throws Exception {
        OrderAttempt order = new OrderAttempt();
        order.setAmount(new BigDecimal("6"));
        order.setQuantity(1);
        order.setProductId("gem60");
        // Only the fields that were set are written, so id and others are absent, and the
        // BigDecimal 6 is written as a JSON number.
        assertEquals("{\"amount\":6,\"quantity\":1,\"productId\":\"gem60\"}", order.toJsonObject().toString());

        // The amount arrives as the string "6.90" and must become a BigDecimal with scale 2, since
        // BigDecimal.equals also compares scale. An empty object becomes an empty others map, and
        // the unknown "extra" key is ignored.
        OrderAttempt read = (OrderAttempt) BaseModel.fromJsonObject((Class) OrderAttempt.class,
                new JSONObject("{\"id\":\"o1\",\"amount\":\"6.90\",\"quantity\":2,\"others\":{},\"extra\":1}"));
        assertEquals("o1", read.getId());
        assertEquals(new BigDecimal("6.90"), read.getAmount());
        assertEquals(Integer.valueOf(2), read.getQuantity());
        assertTrue(read.getOthers().isEmpty());

        LoginAttempt partial = (LoginAttempt) BaseModel.fromJsonObject((Class) LoginAttempt.class,
                new JSONObject("{\"sessionId\":\"s\",\"authenticatorId\":99999,\"userId\":\"u\"}"));
        assertEquals("s", partial.getSessionId());
        assertNull(partial.getUserId());
        // A null JSONObject gives a null model.
        assertNull(BaseModel.fromJsonObject((Class) LoginAttempt.class, null));
    }
}
