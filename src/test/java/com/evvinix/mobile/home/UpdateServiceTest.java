/*
 * Drives UpdateService with the extras a caller would send, lets it download bytes the test server
 * serves, and checks the result. The service must start the package installer and leave a cached
 * file that holds exactly those bytes.
 */
package com.evvinix.mobile.home;

import android.app.Application;
import android.content.Intent;

import com.evvinix.mobile.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateServiceTest extends HomeTestBase {

    /** As LeftFragment's "下载更新" starts it: the file is downloaded and handed to the system installer. */
    @Test
    public void downloadsApkAndHandsItToInstaller() throws Exception {
        byte[] apk = "PK-stand-in-apk-bytes".getBytes("UTF-8");
        // putFile returns the path the bytes are served under, and that path is appended to a host
        // to form the apk_url extra the service downloads from.
        String path = server.store().putFile("apk", apk);
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, UpdateService.class);
        intent.setPackage(app.getPackageName());
        intent.putExtra("apk_url", "http://app.memorial.example" + path);
        intent.putExtra("version_name", "2.0");
        intent.putExtra("is_silence", false);
        // startCommand(0, 1) delivers the intent after onCreate with no flags and start id 1; the
        // checks below wait for the started activity instead of reading it at once.
        Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);

        Intent[] install = new Intent[1];
        // The one-element array lets the lambda keep what it found, because getNextStartedActivity
        // consumes the intent and only the call that sees it can store it.
        waitFor("install intent", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The expected file name is built from the version_name extra 2.0 and lies under update in
        // the cache directory.
        File file = new File(app.getCacheDir(), "update/evvinix_2.0.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
    }
}
