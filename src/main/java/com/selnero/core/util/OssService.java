/*
 * Pushes in-memory content to Aliyun OSS and offers helpers for building object keys and for
 * turning files into bytes or Base64. Each upload builds its own OSSClient from the instance's
 * accessId and accessKey plus the endpoint given per call, puts one object and shuts the client
 * down, so nothing is shared between calls. The Base64 upload reports any failure as a
 * SystemException with code 000002, while the byte-array upload rethrows the original error.
 */
package com.selnero.core.util;

import com.aliyun.oss.ClientConfiguration;
import com.aliyun.oss.OSSClient;
import com.selnero.core.exception.SystemException;
import com.selnero.core.security.codec.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description：文件OSS云相关处理工具类
 */
public class OssService {

	private static final Logger logger = LoggerFactory.getLogger(OssService.class);

	private String accessId;
	private String accessKey;

	public OssService(String accessId, String accessKey) {
		this.accessId = accessId;
		this.accessKey = accessKey;
	}

	/**
	 * 上传base64字符串内容文件至OSS
	 * 
	 * @param endpoint
	 * @param bucketName
	 * @param filePath
	 * @param base64Str
	 *            base64字符串
	 */
	public void uploadFile(String endpoint, String bucketName, String filePath, String base64Str) {
		ByteArrayInputStream in = null;
		try {
			// Base64 text is plain ASCII, so taking its UTF-8 bytes passes the encoded characters
			// through unchanged before decoding.
			byte[] bytes = Base64.decodeBase64(base64Str.getBytes("UTF-8"));
			in = new ByteArrayInputStream(bytes);
			OSSClient client = new OSSClient(endpoint, accessId, accessKey, new ClientConfiguration());
			client.putObject(bucketName, filePath, in);
			client.shutdown();
		} catch (Exception e) {
			// The cause is logged here because the thrown SystemException carries only a fixed
			// code and message.
			logger.info("上传文件至OSS出错，文件路径：{};message:{}", filePath, e.getMessage(), e);
			throw new SystemException("000002", "上传文件到OSS失败");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					logger.info("close OSS io error. {}", e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * 上传二进制数据文件至OSS
	 * 
	 * @param endpoint
	 * @param bucketName
	 * @param filePath
	 * @param bytes
	 *            数据
	 */
	public void uploadFile(String endpoint, String bucketName, String filePath, byte[] bytes) {
		ByteArrayInputStream in = null;
		try {
			in = new ByteArrayInputStream(bytes);
			OSSClient client = new OSSClient(endpoint, accessId, accessKey, new ClientConfiguration());
			client.putObject(bucketName, filePath, in);
			client.shutdown();
		} catch (Exception e) {
			logger.info("上传文件至OSS出错，文件路径：{};message:{}", filePath, e.getMessage(), e);
			// Rethrowing compiles without a throws clause because the try block can only raise
			// unchecked exceptions.
			throw e;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
					logger.info("close OSS io error. {}", e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * No separator is inserted after subPath, so it must end with one: subPath "img/" and filename
	 * "a.png" give "img/" + yyyy-MM-dd + "/a.png".
	 */
	public String getFilePath(String subPath, String filename, Date date) {
		StringBuilder sb = new StringBuilder();
		sb.append(subPath);
		String dayStr = DateUtil.dateToString(date, "yyyy-MM-dd");
		// subPath + yyyy-MM-dd/
		sb.append(dayStr).append("/");
		// subPath + yyyy-MM-dd/filename
		sb.append(filename);
		return sb.toString();
	}

	/**
	 * 通过二进制数据生成base64编码字符串
	 * 
	 * @param data
	 *            二进制数据
	 * @return
	 */
	public static String getBase64Str(byte[] data) {
		return new String(Base64.encodeBase64(data));
	}

	/**
	 * 根据文件路径获取文件字节流
	 * 
	 * @param filePath
	 *            文件路径
	 * @return
	 */
	public static byte[] file2byte(String filePath) {
		// On a missing or unreadable file the stack trace is printed and null is returned, so
		// callers must check for null.
		byte[] buffer = null;
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		try {
			File file = new File(filePath);
			fis = new FileInputStream(file);
			bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
	}

}
