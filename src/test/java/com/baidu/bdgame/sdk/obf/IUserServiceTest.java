/*
 * Tests the IUserService Stub: a local UserService extends it, IUserService.Stub.asInterface wraps
 * it, and each call made through the returned interface must reach the matching method with its
 * arguments. The return values depend on the arguments and their order, so a dropped or swapped
 * parameter changes the result.
 */
package com.baidu.bdgame.sdk.obf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IUserServiceTest {

    static class UserService extends IUserService.Stub {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public int getStatus() {
            return 7;
        }

        @Override
        public int queryByCode(int code, String value) {
            // Both arguments show in the result: queryByCode(3, "abcde") gives 3 × 100 + 5 = 305.
            return code * 100 + value.length();
        }

        @Override
        public int verifySession(String uid, String sessionId) {
            // Only uid "u1" with session "s22" gives 1, so passing the two strings in swapped
            // order gives -1.
            return uid.equals("u1") && sessionId.equals("s22") ? 1 : -1;
        }
    }

    @Test
    public void callsThroughProxyReachTheStubWithTheirArgumentsInOrder() throws Exception {
        IUserService service = IUserService.Stub.asInterface(new UserService());

        assertEquals(7, service.getStatus());
        assertEquals(305, service.queryByCode(3, "abcde"));
        assertEquals(1, service.verifySession("u1", "s22"));
        assertEquals(-1, service.verifySession("s22", "u1"));
        // A null binder gives a null interface, not an exception.
        assertNull(IUserService.Stub.asInterface(null));
    }
}
