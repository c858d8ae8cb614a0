/*
 * Runs SFTPUtil against an Apache MINA SSHD server on the loopback interface, started once for the
 * whole class. The server serves a temporary root folder and accepts a fixed password or a
 * generated RSA key; its EC host key is written to a known_hosts file under a temporary home, and
 * user.home is pointed at that home so connections can check the host key. Tests share the server,
 * the root folder and the user.home setting, so each uses its own paths and a test that changes
 * the home restores it.
 */
package com.selnero.core.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.KeyPair;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.apache.commons.io.IOUtils;
import org.apache.sshd.common.config.keys.PublicKeyEntry;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.config.keys.AuthorizedKeysAuthenticator;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * SFTPUtil 对 Apache MINA SSHD 的真实 SFTP 服务测试
 */
public class SFTPUtilTest {

    /**
     * Static, as a ClassRule, so the folder outlives every test and is removed after the class.
     */
    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    private static SshServer server;
    private static int port;
    /**
     * user.home before the override, put back in stopServer.
     */
    private static String oldHome;
    private static File home;
    private static File root;
    private static String keyPath;

    private final SFTPUtil sftpUtil = new SFTPUtil();

    private final byte[] data = "sftp data".getBytes();

    @BeforeClass
    public static void startServer() throws Exception {
        root = folder.newFolder("root");
        home = folder.newFolder("home");
        File ssh = new File(home, ".ssh");
        ssh.mkdirs();

        // 客户端密钥（带密码），公钥作为服务端 authorized_keys
        KeyPair userKey = KeyPair.genKeyPair(new JSch(), KeyPair.RSA, 2048);
        keyPath = new File(ssh, "id_rsa").getPath();
        // The private key is written encrypted with a passphrase, which the key-based connect must
        // supply.
        userKey.writePrivateKey(keyPath, "keypass".getBytes());
        File authorizedKeys = new File(folder.getRoot(), "authorized_keys");
        userKey.writePublicKey(authorizedKeys.getPath(), "tester");

        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(256);
        java.security.KeyPair hostKey = generator.generateKeyPair();

        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        // Port 0 lets the system choose; the bound port is read back after start.
        server.setPort(0);
        server.setKeyPairProvider(KeyPairProvider.wrap(hostKey));
        server.setPasswordAuthenticator((username, password, session) -> "tester".equals(username) && "secret".equals(password));
        server.setPublickeyAuthenticator(new AuthorizedKeysAuthenticator(authorizedKeys.toPath()));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        // Server paths resolve under root, so /up on the server is root/up on disk and pwd on a
        // new session reports /.
        server.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
        server.start();
        port = server.getPort();

        // OpenSSH known_hosts form for a non-default port: host in brackets with the port, then
        // the public key; without this line the host check fails, as the stranger case shows.
        String knownHost = "[127.0.0.1]:" + port + " " + PublicKeyEntry.toString(hostKey.getPublic()) + "\n";
        Files.write(new File(ssh, "known_hosts").toPath(), knownHost.getBytes());
        oldHome = System.getProperty("user.home");
        // Set after known_hosts is written, so every connect in the tests reads it from this home.
        System.setProperty("user.home", home.getPath());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.setProperty("user.home", oldHome);
        server.stop(true);
    }

    private ChannelSftp connect() throws Exception {
        return SFTPUtil.connect("127.0.0.1", port, "tester", "secret");
    }

    @Test
    public void connectsByPasswordOrKeyToKnownHostOnly() throws Exception {
        ChannelSftp byPassword = connect();
        assertEquals("/", sftpUtil.pwd(byPassword));
        sftpUtil.close(byPassword);

        ChannelSftp byKey = SFTPUtil.connect("127.0.0.1", port, "tester", keyPath, "keypass");
        assertTrue(byKey.isConnected());
        sftpUtil.close(byKey);
        assertFalse(byKey.isConnected());
        // close ends the session as well as the channel.
        assertFalse(byKey.getSession().isConnected());

        // 主机密钥不在 known_hosts 中时拒绝连接
        System.setProperty("user.home", folder.newFolder("stranger").getPath());
        try {
            connect();
            fail("connected to an unknown host");
        } catch (Exception expected) {
        } finally {
            // Restored in finally so later tests still connect even if this one fails.
            System.setProperty("user.home", home.getPath());
        }
    }

    @Test
    public void uploadsDownloadsAndLists() throws Exception {
        ChannelSftp sftp = connect();
        assertEquals("1:创建目录成功", sftpUtil.createDir(sftp, "/up/a/b"));
        assertTrue(sftpUtil.isDirExist(sftp, "/up/a/b"));
        assertFalse(sftpUtil.isDirExist(sftp, "/missing"));

        File local = folder.newFile("local.txt");
        Files.write(local.toPath(), data);
        assertTrue(sftpUtil.upload(sftp, "/up", local.getPath()));
        // A fresh channel is opened after each upload, so later steps do not depend on the one
        // upload was given.
        sftp = connect();
        // /up/new does not exist yet; the file appearing under root/up/new shows upload creates
        // it.
        assertTrue(sftpUtil.upload(sftp, "/up/new", "stream.txt", new ByteArrayInputStream(data)));
        assertArrayEquals(data, Files.readAllBytes(new File(root, "up/new/stream.txt").toPath()));

        sftp = connect();
        File saved = new File(folder.getRoot(), "saved.txt");
        assertTrue(sftpUtil.download(sftp, "/up", "local.txt", saved.getPath()));
        assertArrayEquals(data, Files.readAllBytes(saved.toPath()));
        assertArrayEquals(data, IOUtils.toByteArray(sftpUtil.download(sftp, "/up", "local.txt")));

        // 半年前的文件在列表中显示年份而不是时间
        assertTrue(new File(root, "up/local.txt").setLastModified(1577836800000L));
        // Listings return full paths; directories are compared as sets so the check does not rely
        // on their order.
        assertEquals(Arrays.asList("/up/local.txt"), sftpUtil.listFiles(sftp, "/up", SFTPUtil.FILE_TYPE));
        assertEquals(new HashSet<String>(Arrays.asList("/up/a", "/up/new")),
                new HashSet<String>(sftpUtil.listFiles(sftp, "/up", SFTPUtil.DIR_TYPE)));
        // The unfiltered listing has five entries, two more than the three children, so it keeps
        // entries that the typed listings above leave out.
        assertEquals(5, SFTPUtil.listFiles(sftp, "/up").size());

        assertTrue(sftpUtil.isFileExist(sftp, "/up/local.txt"));
        assertEquals(data.length, sftpUtil.getFileSize(sftp, "/up/local.txt"));
        assertFalse(sftpUtil.isFileExist(sftp, "/up/missing.txt"));
        // A missing file gives a negative size rather than an exception.
        assertTrue(sftpUtil.getFileSize(sftp, "/up/missing.txt") < 0);
        sftpUtil.close(sftp);
    }

    @Test
    public void copiesMovesAndDeletes() throws Exception {
        ChannelSftp sftp = connect();
        sftpUtil.upload(sftp, "/work", "a.txt", new ByteArrayInputStream(data));
        sftp = connect();

        // The destination folder does not exist yet; the copy keeps the name a.txt inside it.
        assertEquals("1:copy file success!", sftpUtil.copyFile(sftp, "/work/a.txt", "/copy/to"));
        assertArrayEquals(data, IOUtils.toByteArray(sftpUtil.getByteArrayInputStreamFile(sftp, "/copy/to/a.txt")));
        assertEquals("1:move success!", sftpUtil.moveFile(sftp, "/work/a.txt", "/move/to"));
        assertTrue(sftpUtil.isFileExist(sftp, "/move/to/a.txt"));
        assertFalse(sftpUtil.isFileExist(sftp, "/work/a.txt"));
        // A second move of the same file reports status 0 because the source is gone.
        assertEquals("0:file not exist !", sftpUtil.moveFile(sftp, "/work/a.txt", "/move/to"));

        assertEquals("1:File deleted.", sftpUtil.delFile(sftp, "/copy/to/a.txt"));
        // Deleting twice gives status 2 the second time, not an exception.
        assertEquals("2:Delete file error,file not exist.", sftpUtil.delFile(sftp, "/copy/to/a.txt"));

        sftpUtil.cd(sftp, "/move/to");
        assertEquals("/move/to", sftpUtil.pwd(sftp));
        sftpUtil.close(sftp);
        assertFalse(sftp.isConnected());
    }
}
