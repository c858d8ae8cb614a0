/*
 * Writes uploaded content into a target directory under a relative name chosen by the caller, and
 * turns a Commons multipart upload into a File on disk. Both upload methods first check the name,
 * then create missing parent directories, then copy.
 */
package com.selnero.core.util;

import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.springframework.util.FileCopyUtils;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

public class FileUtil {

    /**
     * 上传文件
     *
     * @param file
     * @throws IOException
     */
    public static void uploadFile(File file, String fileName, String targetDir) throws IOException {
        // The name is checked before anything is created, so a rejected name leaves the disk
        // unchanged.
        checkRelativeName(fileName);
        File target = new File(new File(targetDir), fileName);
        Files.createParentDirs(target);
        FileCopyUtils.copy(file, target);
    }

    /**
     * 上传文件
     *
     * @param bytes
     * @param targetDir 相对路径
     * @throws IOException
     */
    public static void uploadFile(byte[] bytes, String fileName, String targetDir) throws IOException {
        checkRelativeName(fileName);
        File target = new File(new File(targetDir), fileName);
        Files.createParentDirs(target);
        FileCopyUtils.copy(bytes, target);
    }

    private static void checkRelativeName(String fileName) throws IOException {
        // Normalizing first resolves inner '..' steps: 'a/../../b' becomes '../b' and is rejected,
        // while 'a/../b' becomes 'b' and passes. startsWith matches whole path elements, so a name
        // like '..x' passes.
        Path name = Paths.get(fileName).normalize();
        if (name.isAbsolute() || name.getRoot() != null || name.startsWith("..")) {
            throw new IOException("Invalid file name: " + fileName);
        }
    }

    /**
     * 小文件可能只存在于内存 此时复制到临时目录后返回
     *
     * @param multfile
     * @return
     * @throws IOException
     */
    public static File multipartToFile(MultipartFile multfile) throws IOException {
        // Works only for uploads backed by Commons FileUpload disk items; any other MultipartFile
        // fails these casts with ClassCastException.
        CommonsMultipartFile cf = (CommonsMultipartFile) multfile;
        DiskFileItem fi = (DiskFileItem) cf.getFileItem();
        File file = fi.getStoreLocation();
        // Below 2048 bytes the content may exist only in memory, so it is written to a file of the
        // same name in the system temp directory. Larger uploads return the stored file itself.
        if (file.length() < 2 * 1024) {//处理小于2K的文件
            File tmpFile = new File(System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + file.getName());
            multfile.transferTo(tmpFile);
            return tmpFile;
        }
        return file;
    }
}
