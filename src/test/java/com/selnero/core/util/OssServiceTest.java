/*
 * Runs OssService against a local HTTP server started by OssStandIn, which stores uploaded objects
 * as files under bucket/key in the temporary folder. Tests cover upload of Base64 text and raw
 * bytes, the dated object path, the SystemException when nothing listens on the port, and reading
 * a local file into bytes.
 */
package com.selnero.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.selnero.core.exception.SystemException;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import oss.OssStandIn;

public class OssServiceTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final OssService ossService = new OssService("accessId", "accessKey");

    private final byte[] data = "image bytes".getBytes();

    private HttpServer server;

    private String endpoint;

    @Before
    public void startStandIn() throws Exception {
        // Port 0 lets the server pick a free port; the endpoint is built from the port it actually
        // bound.
        server = OssStandIn.start(0, folder.getRoot());
        endpoint = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopStandIn() {
        server.stop(0);
    }

    private byte[] stored(String bucketAndKey) throws Exception {
        return Files.readAllBytes(new File(folder.getRoot(), bucketAndKey).toPath());
    }

    @Test
    public void uploadsBase64TextAndBytes() throws Exception {
        ossService.uploadFile(endpoint, "bucket", "img/a.png", OssService.getBase64Str(data));
        assertArrayEquals(data, stored("bucket/img/a.png"));

        // getFilePath puts the formatted day between the prefix and the file name: prefix img/,
        // then the day, a slash and b.png.
        String path = ossService.getFilePath("img/", "b.png", new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02"));
        assertEquals("img/2020-01-02/b.png", path);
        ossService.uploadFile(endpoint, "bucket", path, data);
        assertArrayEquals(data, stored("bucket/img/2020-01-02/b.png"));
    }

    @Test
    public void unreachableServerGivesSystemException() throws Exception {
        int port;
        // Opening and closing a socket on port 0 yields a port that was just free, so the upload
        // finds no listener there.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        try {
            ossService.uploadFile("http://127.0.0.1:" + port, "bucket", "a.png", OssService.getBase64Str(data));
            fail("upload to a closed port succeeded");
        } catch (SystemException e) {
            assertEquals("000002", e.getCode());
        }
    }

    @Test
    public void readsFileBytes() throws Exception {
        File file = folder.newFile("local.png");
        Files.write(file.toPath(), data);
        assertArrayEquals(data, OssService.file2byte(file.getPath()));
    }
}
