package com.selrirex.android;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.Permission;

/**
 * The application installs the crash handler, which writes an uncaught exception to the error log
 * before it ends the process.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionIsWrittenToTheErrorLog() throws Exception {
        // the analytics SDK's handler, if any, hands on to the app's
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in a list"));
            fail("the handler ends the process");
        } catch (SecurityException exit) {
            // the process would end here
        } finally {
            System.setSecurityManager(previous);
        }
        String log = new String(Files.readAllBytes(Paths.get(AppConstants.StoragePaths.errorLogFile)), StandardCharsets.UTF_8);
        assertTrue(log.contains("PACKAGE:com.selrirex.android"));
        assertTrue(log.contains("java.lang.IllegalStateException: boom in a list"));
    }
}
