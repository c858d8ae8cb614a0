/*
 * Connects to an SFTP server over JSch and performs transfers, listings and path management on the
 * ChannelSftp that connect returns. Callers pass that channel into each instance method. Such a
 * method usually checks the path with lstat through isDirExist or isFileExist, changes the working
 * directory and then moves data. createDir resets the working directory to the root, so methods
 * call cd after it rather than before. Some methods quit or disconnect the channel in their
 * finally block, so it cannot be reused after them, and close tears down both the channel and its
 * session.
 */
package com.selnero.core.util;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * SFTP 客户端到服务器的本地文件上传下载实用程序类
 */
public class SFTPUtil {

	private static final Logger logger = LoggerFactory.getLogger(SFTPUtil.class);

	/**
	 * JSch实例化成session
	 */
	protected Session session;

	/**
	 * Selector values for listFiles: FILE_TYPE keeps entries that are not directories, and
	 * DIR_TYPE keeps subdirectories.
	 */
	public static final int FILE_TYPE = 1;
	public static final int DIR_TYPE = 2;

	/**
	 * 功能描述：返回ChannelSftp(用户名密码方式登陆)
	 * 
	 * @param host
	 *            主机名
	 * @param port
	 *            端口号
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @return ChannelSftp
	 */
	public static ChannelSftp connect(String host, int port, String username, String password) throws Exception {
		JSch jsch = new JSch();
		// Host keys are read from the user's ~/.ssh/known_hosts. With StrictHostKeyChecking set to
		// yes below, a host missing from that file makes connect fail instead of being added.
		loadKnownHosts(jsch);
		// 连接网络主机JSch,获取Session
		Session newSession = jsch.getSession(username, host, port);
		// 设置密码
		newSession.setPassword(password);
		Properties sshConfig = new Properties();
		sshConfig.put("StrictHostKeyChecking", "yes");
		newSession.setConfig(sshConfig);
		// Connecting the session also performs password authentication; any failure surfaces as an
		// exception from this method.
		newSession.connect();
		return openSftpChannel(newSession);
	}

	/**
	 * 功能描述：返回ChannelSftp(公钥私钥方式登陆)
	 * 
	 * @param host
	 *            主机名
	 * @param port
	 *            端口号
	 * @param username
	 *            用户名
	 * @param priKeyPath
	 *            证书路径
	 * @param pkPass
	 *            证书密码
	 * @return ChannelSftp
	 */
	public static ChannelSftp connect(String host, int port, String username, String priKeyPath, String pkPass)
			throws Exception {
		JSch jsch = new JSch();
		loadKnownHosts(jsch);
		// 设置密钥和密码
		jsch.addIdentity(priKeyPath, pkPass);
		// 连接网络主机JSch,获取Session
		Session newSession = jsch.getSession(username, host, port);
		Properties sshConfig = new Properties();
		sshConfig.put("StrictHostKeyChecking", "yes");
		newSession.setConfig(sshConfig);
		// The private key registered on the JSch object is offered during this connect.
		newSession.connect();
		return openSftpChannel(newSession);
	}

	/**
	 * 打开并连接 sftp 通道，失败时断开会话
	 */
	private static ChannelSftp openSftpChannel(Session newSession) throws JSchException {
		Channel channel = newSession.openChannel("sftp");
		try {
			channel.connect();
		} catch (JSchException e) {
			// The session is disconnected on channel failure, since the caller never receives a
			// reference to it and could not close it otherwise.
			newSession.disconnect();
			throw e;
		}
		return (ChannelSftp) channel;
	}

	private static void loadKnownHosts(JSch jsch) throws Exception {
		File knownHosts = new File(System.getProperty("user.home"), ".ssh" + File.separator + "known_hosts");
		jsch.setKnownHosts(knownHosts.getPath());
	}

	/**
	 * 功能描述：将本地文件上传到SFTP服务器，
	 * 
	 * @param sftp
	 *            ChannelSftp
	 * @param directory
	 *            上传到服务器的目录，如果不存在，则自动创建目录
	 * @param uploadFile
	 *            要上传的本地文件()
	 * @return 是否上传成功
	 */
	public boolean upload(ChannelSftp sftp, String directory, String uploadFile) {
		boolean flag = false;
		FileInputStream fileIns = null;
		try {
			// 1.先判断服务器上目录是否存在，如果不存在的话，再创建目录。然后再把文件上传到指定的文件夹
			if (!isDirExist(sftp, directory)) {
				createDir(sftp, directory);
			}
			sftp.cd(directory);
			File file = new File(uploadFile);
			// 2.服务器输入流
			fileIns = new FileInputStream(file);
			// 3.上传
			sftp.put(fileIns, file.getName());
			flag = true;
		} catch (Exception exp) {
			logger.error("sftp upload error:{}", exp.getMessage(), exp);
		} finally {
			if (sftp != null) {
				// The channel is quit even on success, so the same ChannelSftp cannot be used for
				// another operation afterwards.
				sftp.quit();
			}
			IOUtils.closeQuietly(fileIns);
		}
		return flag;
	}

	/**
	 * 功能描述：将数据上传到SFTP服务器
	 * 
	 * @param sftp
	 *            ChannelSftp
	 * @param directory
	 *            上传到服务器的目录
	 * @param inputStream
	 *            要上传的数据
	 * @return 是否上传成功
	 */
	public boolean upload(ChannelSftp sftp, String directory, String fileName, InputStream inputStream) {
		boolean flag = false;
		try {
			// 1.先判断服务器上目录是否存在，如果不存在的话，再创建目录。然后再把文件上传到指定的文件夹
			if (!isDirExist(sftp, directory)) {
				createDir(sftp, directory);
			}
			sftp.cd(directory);
			// 2.上传
			sftp.put(inputStream, fileName);
			flag = true;
		} catch (Exception exp) {
			logger.error("sftp upload error:{}", exp.getMessage(), exp);
		} finally {
			if (sftp != null) {
				// Unlike the file variant, this disconnects the channel. The input stream is not
				// closed here and stays owned by the caller.
				sftp.disconnect();
			}
		}
		return flag;
	}

	/**
	 * 功能描述：将SFTP服务器上的文件下载到本地目录下，
	 * 
	 * @param sftp
	 *            ChannelSftp
	 * @param directory
	 *            SFTP服务器存在目录
	 * @param downloadFile
	 *            SFTP服务器文件
	 * @param saveFile
	 *            本地存放的文件
	 * @return 是否下载成功
	 */
	public boolean download(ChannelSftp sftp, String directory, String downloadFile, String saveFile) throws Exception {
		// Returns false without creating the local file when directory is missing or is not a
		// directory; downloadFile is resolved relative to directory after the cd.
		boolean flag = false;
		FileOutputStream fileOuts = null;
		try {
			// 1.ChannelSftp判断要下载的文件的目录是否存在,只有当要下载的文件目录存在才继续下面的操作
			if (isDirExist(sftp, directory)) {
				sftp.cd(directory);
				File file = new File(saveFile);
				// 2.输出流
				fileOuts = new FileOutputStream(file);
				// 3.下载文件
				sftp.get(downloadFile, fileOuts);
				flag = true;
			}
		} catch (Exception exp) {
			logger.error("sftp upload error:{}", exp.getMessage(), exp);
		} finally {
			IOUtils.closeQuietly(fileOuts);
		}
		return flag;
	}

	/**
	 * 功能描述：将SFTP服务器上的文件下载
	 * 
	 * @param sftp
	 *            ChannelSftp
	 * @param directory
	 *            SFTP服务器存在目录
	 * @param downloadFile
	 *            SFTP服务器文件
	 * @return 数据
	 */
	public InputStream download(ChannelSftp sftp, String directory, String downloadFile) throws Exception {
		InputStream inputStream = null;
		try {
			// 1.ChannelSftp判断要下载的文件的目录是否存在,只有当要下载的文件目录存在才继续下面的操作
			if (isDirExist(sftp, directory)) {
				sftp.cd(directory);
				// 2.下载文件
				inputStream = sftp.get(downloadFile);
			}
		} catch (Exception exp) {
			logger.error("sftp download error:{}", exp.getMessage(), exp);
		}
		return inputStream;
	}

	/**
	 * 功能描述：改变目录
	 * 
	 * @param sftp
	 *            ChannelSftp
	 * @param sftpPath
	 *            目录
	 */
	public void cd(ChannelSftp sftp, String sftpPath) throws SftpException {
		sftp.cd(sftpPath);
	}

	/**
	 * 功能描述：获取当前路径
	 * 
	 * @param sftp
	 *            ChannelSftp
	 */
	public String pwd(ChannelSftp sftp) throws SftpException {
		return sftp.pwd();
	}

	/**
	 * 功能描述：获取指定目录下的文件列表
	 * 
	 * @param sftp
	 *            ChannelSftp
	 * @param directory
	 *            SFTP服务器存在目录
	 * @param fileType
	 *            文件或目录（1文件，2目录）@see SFTPUtil.FILE_TYPE
	 * @return 文件列表
	 */
	@SuppressWarnings("unchecked")
	public List<String> listFiles(ChannelSftp sftp, String directory, int fileType) throws SftpException {

		// Each listed entry costs one more lstat round trip through isDirExist to classify it, so
		// the work grows with the directory size.
		List<String> fileList = new ArrayList<String>();
		if (this.isDirExist(sftp, directory)) {
			boolean itExist = false;
			Vector vector = sftp.ls(directory);
			for (int i = 0; i < vector.size(); i++) {
				Object obj = vector.get(i);
				String strName = ((ChannelSftp.LsEntry) obj).getFilename();
				itExist = this.isDirExist(sftp, directory + "/" + strName);
				// The . and .. entries are directories, so this branch drops them without an
				// explicit check. Returned paths are directory plus slash plus name.
				if (fileType == SFTPUtil.FILE_TYPE && !itExist) {
					fileList.add(directory + "/" + strName);
				}
				if (fileType == SFTPUtil.DIR_TYPE && itExist && !strName.equals(".") && !strName.equals("..")) {
					fileList.add(directory + "/" + strName);
				}
			}
			return fileList;
		}
		return fileList;
	}

	/**
	 * 功能描述：获取指定目录下的文件列表
	 * 
	 * @param sftp
	 *            ChannelSftp
	 * @param directory
	 *            SFTP服务器存在目录
	 * @return 文件列表Vector
	 */
	@SuppressWarnings("unchecked")
	public static Vector listFiles(ChannelSftp sftp, String directory) throws Exception {
		// Returns the raw LsEntry vector, including . and .., with no existence check.
		return sftp.ls(directory);
	}

	/*
	 * 判斷路徑是否存在
	 */
	@SuppressWarnings("unchecked")
	public boolean isDirExist(ChannelSftp sftp, String directory) throws SftpException {
		boolean isDirExistFlag = false;
		try {
			// lstat does not follow symbolic links, so a link pointing to a directory reports
			// false here.
			SftpATTRS sftpATTRS = sftp.lstat(directory);
			isDirExistFlag = true;
			return sftpATTRS.isDir();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Every lstat failure, whether a missing path or another error, is logged and leaves
			// the result false.
			if (e.getMessage().toLowerCase().equals("no such file")) {
				isDirExistFlag = false;
			}
		}
		return isDirExistFlag;
	}

	/**
	 * @param sftp
	 *            sftp连接
	 * @param sftpFilePath
	 *            文件路径
	 * @return 文件流
	 * @throws SftpException
	 */
	@SuppressWarnings("unchecked")
	public InputStream getFile(ChannelSftp sftp, String sftpFilePath) throws SftpException {
		// isFileExist succeeds for any path lstat can read, directories included. Otherwise null
		// is returned instead of an exception.
		if (this.isFileExist(sftp, sftpFilePath)) {
			return sftp.get(sftpFilePath);
		}
		return null;
	}

	/**
	 * 讀取sftp 远程文件内容
	 * 
	 * @param sftp
	 * @param sftpFilePath
	 * @return
	 * @throws SftpException
	 */
	@SuppressWarnings("unchecked")
	public InputStream getInputStreamFile(ChannelSftp sftp, String sftpFilePath) throws SftpException {
		return this.getFile(sftp, sftpFilePath);
	}

	/**
	 * 讀取sftp 远程文件内容 并将文件内容转换成ByteArrayInputStream
	 * 
	 * @param sftp
	 * @param sftpFilePath
	 * @return
	 * @throws SftpException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public ByteArrayInputStream getByteArrayInputStreamFile(ChannelSftp sftp, String sftpFilePath) throws SftpException,
			IOException {
		if (this.isFileExist(sftp, sftpFilePath)) {
			// Buffers the whole remote file in memory so the result no longer depends on the
			// channel. getFile repeats the existence check, costing one more lstat.
			byte[] srcFtpFileByte = this.inputStreamToByte(getFile(sftp, sftpFilePath));
			return new ByteArrayInputStream(srcFtpFileByte);
		}
		return null;
	}

	/**
	 * @param sftpFilePath
	 * @return 1:File deleted. / 2:Delete file error,file not exist.
	 * @throws SftpException
	 */
	@SuppressWarnings("unchecked")
	public String delFile(ChannelSftp sftp, String sftpFilePath) throws SftpException {
		// Results are reported as coded strings rather than exceptions: prefix 1 for deleted, 2
		// for a missing file.
		String retInfo = "";
		if (this.isFileExist(sftp, sftpFilePath)) {
			sftp.rm(sftpFilePath);
			retInfo = "1:File deleted.";
		} else {
			retInfo = "2:Delete file error,file not exist.";
		}
		return retInfo;
	}

	/**
	 * @param destSftpFilePath
	 *            The dest directory path
	 * @return 0:file not exist !
	 * @throws SftpException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public String moveFile(ChannelSftp sftp, String srcSftpFilePath, String destSftpFilePath) throws SftpException,
			IOException {
		String retInfo = "";
		boolean dirExist = false;
		boolean fileExist = false;

		fileExist = this.isFileExist(sftp, srcSftpFilePath);

		dirExist = this.isDirExist(sftp, destSftpFilePath);
		// A missing source returns the 0 code before any destination directory is created.
		if (!fileExist)
			return "0:file not exist !";
		if (!dirExist) {
			this.createDir(sftp, destSftpFilePath);
			dirExist = true;
		}
		if (dirExist && fileExist) {
			// The extracted name keeps its leading slash, so "/in/a.txt" with destination "/out"
			// yields "/out/a.txt".
			String fileName = srcSftpFilePath.substring(srcSftpFilePath.lastIndexOf("/"), srcSftpFilePath.length());
			ByteArrayInputStream srcFtpFileStreams = this.getByteArrayInputStreamFile(sftp, srcSftpFilePath);
			sftp.put(srcFtpFileStreams, destSftpFilePath + fileName);
			// The source is removed only after put returns, so a failed upload leaves the original
			// in place.
			sftp.rm(srcSftpFilePath);
			retInfo = "1:move success!";
		}
		return retInfo;

	}

	/**
	 * 
	 * @param srcSftpFilePath
	 * @param destSftpFilePath
	 *            The dest directory path,
	 * @return
	 * @throws SftpException
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public String copyFile(ChannelSftp sftp, String srcSftpFilePath, String destSftpFilePath) throws SftpException,
			IOException {
		String retInfo = "";
		boolean dirExist = false;
		boolean fileExist = false;

		fileExist = this.isFileExist(sftp, srcSftpFilePath);

		dirExist = this.isDirExist(sftp, destSftpFilePath);
		if (!fileExist)
			return "0:file not exist !";
		if (!dirExist) {
			this.createDir(sftp, destSftpFilePath);
			dirExist = true;
		}
		if (dirExist && fileExist) {
			String fileName = srcSftpFilePath.substring(srcSftpFilePath.lastIndexOf("/"), srcSftpFilePath.length());
			ByteArrayInputStream srcFtpFileStreams = this.getByteArrayInputStreamFile(sftp, srcSftpFilePath);
			// Same steps as moveFile, but the source is left in place.
			sftp.put(srcFtpFileStreams, destSftpFilePath + fileName);
			retInfo = "1:copy file success!";
		}
		return retInfo;
	}

	/**
	 * @describe 创建sftp 目录，逐级创建
	 * 
	 * @param sftpDirPath
	 * 
	 * @return
	 * @throws SftpException
	 */
	@SuppressWarnings("unchecked")
	public String createDir(ChannelSftp sftp, String sftpDirPath) throws SftpException {
		// Resetting to the root makes the existence check and every segment below resolve from /,
		// so a relative sftpDirPath is also created under the root.
		sftp.cd("/"); // 以根目录为基准
		if (this.isDirExist(sftp, sftpDirPath)) {
			return "0:dir is exist !";
		}
		// Splitting "/data/in" gives "", "data", "in". Empty segments from leading or doubled
		// slashes are skipped, and each remaining one is entered, being created first when absent.
		String[] pathArray = sftpDirPath.split("/");
		for (String path : pathArray) {
			if (path.equals("")) {
				continue;
			}
			if (this.isDirExist(sftp, path)) {
				sftp.cd(path);
			} else {
				sftp.mkdir(path);
				sftp.cd(path);
			}
		}
		// Returns to the root so the working directory after the call is predictable; callers then
		// cd to the full path.
		sftp.cd("/");
		return "1:创建目录成功";

	}

	/**
	 * @param sftp
	 * @param srcSftpFilePath
	 * @return
	 * @throws SftpException
	 *             是否存在文件
	 */
	@SuppressWarnings("unchecked")
	public boolean isFileExist(ChannelSftp sftp, String srcSftpFilePath) throws SftpException {
		boolean isExistFlag = false;
		// getFileSize returns -1 or -2 on any lstat failure, so a non-negative size means the path
		// exists; a zero-length file still counts.
		if (this.getFileSize(sftp, srcSftpFilePath) >= 0) {
			isExistFlag = true;
		}
		return isExistFlag;
	}

	/**
	 * @param sftp
	 * @param srcSftpFilePath
	 * @return
	 * @throws SftpException
	 *             获取远程文件大小
	 */
	@SuppressWarnings("unchecked")
	public long getFileSize(ChannelSftp sftp, String srcSftpFilePath) throws SftpException {
		long filesize = 0;
		try {
			SftpATTRS sftpATTRS = sftp.lstat(srcSftpFilePath);
			filesize = sftpATTRS.getSize();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// -1 marks a generic failure and -2 a "no such file" message. Both are below zero,
			// which is all isFileExist checks.
			filesize = -1;
			if (e.getMessage().toLowerCase().equals("no such file")) {
				filesize = -2;
			}
		}
		return filesize;
	}

	/**
	 * 功能描述：关闭下载流，以及调用session和ChannelSftp
	 * 
	 * @param sftp
	 *            ChannelSftp
	 */
	public void close(ChannelSftp sftp) {
		if (sftp != null) {
			sftp.disconnect();
			// connect 返回的通道所属的会话
			try {
				// The session opened by connect is reachable only through the channel, so it is
				// closed here to release the connection.
				sftp.getSession().disconnect();
			} catch (JSchException e) {
				logger.error(e.getMessage(), e);
			}
		}
		// The protected session field is disconnected separately when it has been set and is still
		// connected.
		if (session != null && session.isConnected()) {
			session.disconnect();
		}
	}

	public byte[] inputStreamToByte(InputStream iStrm) throws IOException {
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		// Reads one byte per call until end of stream. The stream is not closed, so the caller
		// keeps ownership of it.
		while ((ch = iStrm.read()) != -1) {
			bytestream.write(ch);
		}
		byte[] bytes = bytestream.toByteArray();
		bytestream.close();
		return bytes;
	}

}
