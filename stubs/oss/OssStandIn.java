/*
 * Accepts PUT uploads only, saving each body under the folder at the request path and replying 200
 * with an MD5 ETag.
 */
package oss;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * OSS 替身服务（stand-in，不是阿里云 OSS）：阿里云 OSS 在此无法访问，
 * 用 JDK 自带的 HTTP 服务接收 aliyun-sdk-oss 客户端的 path-style 上传请求 PUT /bucket/key，
 * 把对象内容存为 FOLDER/bucket/key，回复 200 和内容的 MD5 作为 ETag。只实现 OssService 用到的上传。
 *
 * 运行：java stubs/oss/OssStandIn.java PORT FOLDER
 */
public class OssStandIn {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("OSS stand-in listening on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /**
     * 在 127.0.0.1 的端口上启动（0 为任意空闲端口）
     */
    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // Non-PUT requests get 405 here, though OSS also serves GET, HEAD and DELETE on
            // objects.
            if (!"PUT".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                exchange.close();
                return;
            }
            byte[] body = readAll(exchange.getRequestBody());
            File target = new File(folder, exchange.getRequestURI().getPath());
            target.getParentFile().mkdirs();
            Files.write(target.toPath(), body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5Hex(body) + "\"");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String md5Hex(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
