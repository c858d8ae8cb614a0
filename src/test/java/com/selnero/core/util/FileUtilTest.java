/*
 * Tests FileUtil writing bytes or a copied file under a target folder, refusing names that resolve
 * outside it, and turning a CommonsMultipartFile into a File. Each test works in a
 * TemporaryFolder, so files written are removed afterwards.
 */
package com.selnero.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class FileUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] data = "hello".getBytes();

    @Test
    public void uploadsUnderTargetFolder() throws Exception {
        String dir = folder.newFolder("target").getPath();
        // The nested a/b folders do not exist beforehand, so uploadFile has to create them.
        FileUtil.uploadFile(data, "a/b/c.txt", dir);
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "a/b/c.txt").toPath()));

        File source = folder.newFile("source.txt");
        Files.write(source.toPath(), data);
        FileUtil.uploadFile(source, "d/e.txt", dir);
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "d/e.txt").toPath()));
    }

    @Test
    public void refusesNamesThatLeaveTheFolder() throws Exception {
        String dir = folder.newFolder("target").getPath();
        // The three names leave target in different ways: a leading .., a .. that climbs past a,
        // and an absolute path into the temporary root, which is target's parent.
        for (String name : Arrays.asList("../x.txt", "a/../../x.txt", folder.getRoot().getPath() + "/x.txt")) {
            try {
                FileUtil.uploadFile(data, name, dir);
                // fail throws AssertionError, not IOException, so an accepted name is not
                // swallowed by the catch below.
                fail("accepted " + name);
            } catch (IOException expected) {
            }
        }
    }

    private void assertMultipartToFile(byte[] content, int sizeThreshold) throws Exception {
        // sizeThreshold decides where DiskFileItem keeps the content: 5 bytes under 10240 stay in
        // memory, while 4096 bytes over 1024 go to a file in the temporary root, so both storage
        // forms reach multipartToFile.
        DiskFileItem item = new DiskFileItem("file", "text/plain", false, "a.txt", sizeThreshold, folder.getRoot());
        try (OutputStream out = item.getOutputStream()) {
            out.write(content);
        }
        File file = FileUtil.multipartToFile(new CommonsMultipartFile(item));
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
        file.delete();
    }

    @Test
    public void multipartHeldInMemoryBecomesFile() throws Exception {
        assertMultipartToFile(data, 10240);
    }

    @Test
    public void multipartStoredOnDiskBecomesFile() throws Exception {
        assertMultipartToFile(new byte[4096], 1024);
    }
}
