/*
 * Runs LicenseActivator.activate against a LicenseServerStandIn whose address goes in through the
 * system property "tf.license.url". A refusing server must make activation throw with the server's
 * error code after exactly one request. An unreachable server must make it throw with "-10".
 */
package com.tf.thinkdroid.common.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.tf.thinkdroid.common.stub.LicenseServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LicenseActivatorTest {

    private LicenseServerStandIn server;

    @Before
    public void start() throws Exception {
        server = new LicenseServerStandIn();
        // The property is set before any test calls activate and is cleared in stop, so no later
        // test sees an address that is no longer served.
        System.setProperty("tf.license.url", server.getUrl());
    }

    @After
    public void stop() {
        System.clearProperty("tf.license.url");
        server.stop();
    }

    @Test
    public void theLicenceServerRefusesAndNoSerialComes() {
        try {
            LicenseActivator.activate("brand", "device", "board", "1.0", "IMEI", "000000000000000");
            fail("activation must not succeed");
        } catch (Exception e) {
            // The server's refusal reaches the caller as the exception message, and no serial is
            // returned.
            assertEquals(LicenseServerStandIn.ERROR_CODE, e.getMessage());
        }
        // Exactly one request shows that activation does not retry after a refusal.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void anUnreachableServerGivesTheNetworkErrorCode() {
        // Stopping the server before the call makes the connection fail, and this failure is
        // reported with the code "-10".
        server.stop();
        try {
            LicenseActivator.activate("brand", "device", "board", "1.0", "IMEI", "000000000000000");
            fail("activation must not succeed");
        } catch (Exception e) {
            assertEquals("-10", e.getMessage());
        }
    }
}
