/*
 * Tests FileUtils copying, gunzip extraction and reading whole files and HTML text, using
 * temporary files and in-memory streams. TrackedInput and TrackedOutput record close(), so the
 * tests can check that the helpers close the streams they are given, even when a write fails.
 * content() makes deterministic byte patterns. The tests also check which failures come back as
 * false and which reach the caller as an IOException.
 */
package com.fendario.android.lib.common.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FileUtilsTest {

    /**
     * JUnit creates a new folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    /** Streams that remember being closed. */
    private static class TrackedInput extends ByteArrayInputStream {
        boolean closed;
        TrackedInput(byte[] bytes) { super(bytes); }
        @Override public void close() throws IOException { closed = true; super.close(); }
    }

    private static class TrackedOutput extends ByteArrayOutputStream {
        boolean closed;
        @Override public void close() throws IOException { closed = true; super.close(); }
    }

    private static byte[] content(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            // Since 31 is odd, every 256 consecutive bytes cover all byte values, so a copy that
            // drops or reorders data fails the comparison.
            bytes[i] = (byte) (i * 31);
        }
        return bytes;
    }

    @Test
    public void copyFileCopiesFileToFileAndClosesBothStreams() throws Exception {
        byte[] bytes = content(20000);
        File source = mFolder.newFile("internal.sqlite");
        FileOutputStream write = new FileOutputStream(source);
        write.write(bytes);
        write.close();
        // Not created beforehand; the FileOutputStream creates it.
        File target = new File(mFolder.getRoot(), "external.sqlite");

        // Copies file to file, then reads the target back whole to compare every byte.
        assertTrue(FileUtils.copyFile(new FileInputStream(source), new FileOutputStream(target)));
        assertArrayEquals(bytes, FileUtils.getBytesFromFile(target));

        TrackedInput in = new TrackedInput(bytes);
        TrackedOutput out = new TrackedOutput();
        assertTrue(FileUtils.copyFile(in, out));
        // On success both streams the caller passed in are closed.
        assertTrue(in.closed && out.closed);
    }

    @Test
    public void copyFileAnswersFalseAndStillClosesWhenWritingFails() {
        TrackedInput in = new TrackedInput(content(100));
        // Every write fails, like a full disk. copyFile is expected to return false rather than
        // throw.
        OutputStream full = new OutputStream() {
            @Override public void write(int b) throws IOException { throw new IOException("No space left on device"); }
        };
        assertFalse(FileUtils.copyFile(in, full));
        // The input is closed on the failure path too.
        assertTrue(in.closed);
    }

    @Test
    public void extractGunzipsIntoTheDestination() throws Exception {
        byte[] bytes = content(50000);
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // close() writes the gzip trailer; toByteArray() before it would give an incomplete
        // stream.
        GZIPOutputStream zip = new GZIPOutputStream(gz);
        zip.write(bytes);
        zip.close();
        TrackedOutput out = new TrackedOutput();

        FileUtils.extractFileToDestination(new ByteArrayInputStream(gz.toByteArray()), out);

        assertArrayEquals(bytes, out.toByteArray());
        // Extraction closes the destination when it finishes.
        assertTrue(out.closed);
    }

    @Test
    public void extractFailureReachesTheCallerWithItsMessage() throws Exception {
        // A download that is not gzip data (a corrupted file) fails.
        try {
            // These bytes lack a gzip header. Unlike copyFile, extraction reports the failure with
            // an IOException.
            FileUtils.extractFileToDestination(new ByteArrayInputStream("not gzip".getBytes("UTF-8")), new ByteArrayOutputStream());
            fail();
        } catch (IOException expected) {
        }
        // A full disk arrives with the message ContentSyncHelper looks for.
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        GZIPOutputStream zip = new GZIPOutputStream(gz);
        zip.write(content(100));
        zip.close();
        OutputStream full = new OutputStream() {
            // The message must reach the caller with the "No space left on device" phrase still in
            // it.
            @Override public void write(int b) throws IOException { throw new IOException("write failed: ENOSPC (No space left on device)"); }
        };
        try {
            FileUtils.extractFileToDestination(new ByteArrayInputStream(gz.toByteArray()), full);
            fail();
        } catch (IOException expected) {
            assertTrue(expected.getMessage().contains("No space left on device"));
        }
    }

    @Test
    public void htmlFileIsReadWholeAsUtf8() throws Exception {
        // The accented letters and the en dash take several bytes each in UTF-8, and the trailing
        // newline must be kept, so only a whole UTF-8 read matches exactly.
        String html = "<html><body>\n<p>Caf\u00e9 \u00e0 Paris \u2013 plan</p>\n</body></html>\n";
        InputStream in = new ByteArrayInputStream(html.getBytes("UTF-8"));
        assertEquals(html, FileUtils.getStringFromHtmlFile(in));
    }
}
