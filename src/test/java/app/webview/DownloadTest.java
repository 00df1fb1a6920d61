/*
 * Checks how both JavaScript bridges save a base64 data URL as a file. With storage permission,
 * the system and X5 bridges write the decoded bytes, toast the saved name with R.string.ar and
 * pass the absolute path to the media scanner. Without permission, they only ask for
 * STORAGE_PERMISSIONS. It also checks signature-based extension detection and that bad names write
 * nothing. Files land in the working directory and are deleted after each test.
 */
package app.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.files.FileExtensions;
import app.main.ControllerTest;
import app.main.WebController;
import app.res.R;

public class DownloadTest extends ControllerTest {
    /**
     * A header that detectExtension reports as png, plus two more bytes, so the saved file can be
     * compared byte for byte.
     */
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2};
    /**
     * NO_WRAP keeps the base64 text on one line, as a data URL needs.
     */
    static final String DATA_URL = "data:image/png;base64," + Base64.encodeToString(PNG, Base64.NO_WRAP);
    // the hidden suffix is empty, so the extension goes between every character of the name
    static final String SAVED = "pic.bin".replace("", ".png");

    @After
    public void removeFiles() {
        // Both the expected name and the plain name are deleted, so whichever one a test wrote
        // does not leak into the next test.
        new File(SAVED).delete();
        new File("pic.bin").delete();
    }

    static WebController startWithStorage() {
        WebController controller = start();
        // Granted after start but before any download call, so the bridge finds the permission
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return controller;
    }

    static JsBridge bridge(WebController controller) {
        // The bridge object registered on the system view under bridgeName.
        return (JsBridge) shadowOf(controller.systemWebView).getJavascriptInterface(WebServicesTest.bridgeName());
    }

    static void assertSaved(WebController controller) throws Exception {
        File saved = new File(SAVED);
        assertArrayEquals(PNG, Files.readAllBytes(saved.toPath()));
        assertEquals(String.format(controller.getString(R.string.ar), SAVED), ShadowToast.getTextOfLatestToast());
        // The media scanner must have received the absolute path of the saved file.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
    }

    @Test
    public void savesFromSystemBridge() throws Exception {
        WebController controller = startWithStorage();
        bridge(controller).down(DATA_URL, "pic.bin");
        assertSaved(controller);
    }

    @Test
    public void savesFromX5Bridge() throws Exception {
        WebController controller = startWithStorage();
        X5JsBridge bridge = (X5JsBridge) shadowOf(WebServicesTest.page(controller, true))
                .getJavascriptInterface(WebServicesTest.bridgeName());
        bridge.down(DATA_URL, "pic.bin");
        assertSaved(controller);
    }

    static String extensionOf(byte[] head) throws Exception {
        // detectExtension reads the file's leading bytes, so a temp file holds the given head and
        // is deleted whatever the outcome.
        File file = File.createTempFile("head", null);
        Files.write(file.toPath(), head);
        try {
            return FileExtensions.detectExtension(file);
        } finally {
            file.delete();
        }
    }

    @Test
    public void fileSignatures() throws Exception {
        new FileExtensions(RuntimeEnvironment.getApplication());
        assertEquals("png", extensionOf(PNG));
        assertEquals("jpg", extensionOf(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0}));
        assertEquals("gif", extensionOf("GIF89a".getBytes()));
        assertEquals("pdf", extensionOf("%PDF-1.4".getBytes()));
        // Text with no known signature, and an empty file, both give FALLBACK.
        assertEquals(FileExtensions.FALLBACK, extensionOf("hello".getBytes()));
        assertEquals(FileExtensions.FALLBACK, extensionOf(new byte[0]));
    }

    @Test
    public void withoutPermissionAsksAndWritesNothing() {
        WebController controller = start();
        bridge(controller).down(DATA_URL, "pic.bin");
        // Without the permission, the bridge asks for STORAGE_PERMISSIONS and writes neither file
        // name.
        assertArrayEquals(WebController.STORAGE_PERMISSIONS, shadowOf(controller).getLastRequestedPermission().requestedPermissions);
        assertFalse(new File(SAVED).exists() || new File("pic.bin").exists());
    }

    @Test
    public void badNamesWriteNothing() {
        WebController controller = startWithStorage();
        // Makes png a known extension, so the names below fail for their shape and not for an
        // unknown type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        // A name with no extension, a path climbing out of the folder and an empty name must each
        // give exactly one toast and no file.
        for (String name : new String[]{"noext", "../a.png", ""}) {
            ShadowToast.reset();
            bridge(controller).down(DATA_URL, name);
            assertEquals(1, ShadowToast.shownToastCount());
        }
        assertFalse(new File("noext").exists() || new File("../a.png").exists());
    }
}
