/*
 * Static file helpers for an MD5 hex digest, parent-path parsing, directory creation,
 * stream-to-file writing, moving and recursive deletion. moveFile relies on copyFile, which relies
 * on writeStreamToFile, which first calls mkdirsForPath, which in turn relies on getParentPath.
 * Along that copy path I/O failures surface as RuntimeException instead of checked exceptions. No
 * state is kept between calls.
 */
package com.selnotix.cwealth.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FileUtils {

	/**
	 * 取得文件的MD5值
	 */
	public static String getFileMd5(File file) {
		if (file == null || file.isFile() == false || file.exists() == false) {
			// A missing file, a directory or any read failure yields this 16-character zero
			// string, while a real digest is 32 hex characters, so the two differ in length.
			return new String("0000000000000000");
		}
		
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };  
        byte[] buffer = new byte[1024];
        try {  
            InputStream input = new FileInputStream(file);  
            MessageDigest digest = MessageDigest.getInstance("MD5");  
              
            int hasRead = 0;  
            while ((hasRead = input.read(buffer)) > 0) {  
                digest.update(buffer, 0, hasRead);  
            }  
              
            input.close();  
            byte[] data = digest.digest();  
              
            StringBuilder sb = new StringBuilder(data.length * 2);
            for(int i = 0;i < data.length; i++){  
                // Masking with 0xf0 before the unsigned shift removes the sign extension the byte
                // gets when widened to int, keeping the index within 0..15; a byte 0xA7 appends
                // 'a' then '7'.
                sb.append(hexDigits[(data[i]&0xf0) >>> 4]); //逻辑右移   
                sb.append(hexDigits[data[i]&0x0f]);  
            }  
            return sb.toString();
        } catch(Exception e) {  
        	e.printStackTrace();
        }
		
		return new String("0000000000000000");
	}

	/**
	 * 取得给定路径的父路径
	 */
	public static String getParentPath(String path) {
		// A path that TokenValidator.isEmpty reports as empty is returned as is, a path with no
		// separator gives "", and with "/" as separator "dir/sub/a.txt" gives "dir/sub".
		String parentPath = path;

		if (!TokenValidator.isEmpty((CharSequence) path)) {
			int lst = path.lastIndexOf(File.separator);
			parentPath = lst == -1 ? "" : path.substring(0, lst);
		}

		return parentPath;
	}

	/**
	 * 安全关闭文件输入输出流
	 */
	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				// Close failures become an unchecked RuntimeException, so the finally block in
				// writeStreamToFile can throw even after the data was written.
				throw new RuntimeException("IOException occurred. ", e);
			}
		}
	}

	/**
	 * 移动文件从sFile到tFile，sFile会被删除
	 */
	public static void moveFile(File sFile, File tFile) {
		// A rename is tried first; if it fails the data is copied and the source deleted, and
		// because copyFile throws on failure the source is not deleted when the copy fails.
		if (sFile.renameTo(tFile) == false) {
			copyFile(sFile.getAbsolutePath(), tFile.getAbsolutePath());
			deleteRecursively(sFile.getAbsolutePath());
		}
	}

	/**
	 * 将输入流输出到指定文件
	 */
	public static boolean writeStreamToFile(File f, InputStream in, boolean append) {
		OutputStream out = null;
		boolean ret = false;
		try {
			// The result of creating parent directories is not checked; if they cannot be made,
			// the FileOutputStream constructor raises FileNotFoundException, which is rethrown
			// below.
			mkdirsForPath(f.getAbsolutePath());
			out = new FileOutputStream(f, append);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.flush();
			ret = true;
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		} catch (IOException e) {
			throw new RuntimeException("IOException occurred. ", e);
		} finally {
			// Both streams are closed here, including the InputStream the caller passed in, so
			// that stream cannot be read again after this call.
			closeStream(out);
			closeStream(in);
		}
		// Every failure is rethrown, so in practice the method either returns true or throws.
		return ret;
	}

	public static boolean writeStreamToFile(String fPath, InputStream in) {
		// Uses overwrite mode, replacing any existing content of the file.
		return writeStreamToFile(fPath, in, false);
	}

	public static boolean writeStreamToFile(String fPath, InputStream in, boolean append) {
		File f = fPath == null ? null : new File(fPath);
		return writeStreamToFile(f, in, append);
	}

	/**
	 * 复制文件从sPath到tPath
	 */
	public static boolean copyFile(String sPath, String tPath) {
		try {
			// The target is overwritten, and the FileInputStream opened here is closed inside
			// writeStreamToFile.
			return writeStreamToFile(tPath, new FileInputStream(sPath));
		} catch (FileNotFoundException e) {
			throw new RuntimeException("FileNotFoundException occurred. ", e);
		}
	}

	/**
	 * 检查文件路径中的目录结构是否存在，如果不存在则创建目录
	 */
	public static boolean mkdirsForPath(String path) {
		boolean res = false;
		String parentPath = getParentPath(path);

		// A bare file name has no parent part, so nothing is created and false is returned.
		if (TokenValidator.isEmpty((CharSequence) parentPath)) {
			res = false;
		} else {
			File parentFile = new File(parentPath);
			if (parentFile.exists() && parentFile.isDirectory()) {
				res = true;
			} else {
				// mkdirs creates every missing ancestor and returns false if the directory could
				// not be created.
				res = parentFile.mkdirs();
			}
		}

		return res;
	}

	/**
	 * 通过路径判断目录是否存在
	 */
	public static boolean isDirectoryPath(String path) {
		boolean res = false;
		if (TokenValidator.isBlank(path) == false) {
			File f = new File(path);
			if (f.exists() && f.isDirectory()) {
				res = true;
			}
		}
		return res;
	}

	/**
	 * 通过路径删除文件或者文件夹(包括文件夹下的内容)
	 */
	public static boolean deleteRecursively(String path) {
		// Starts at true, so a blank path or one that does not exist counts as deleted.
		boolean res = true;
		if (!TokenValidator.isBlank(path)) {
			File f = new File(path);
			if (f.exists()) {
				if (f.isFile()) {
					res = f.delete();
				} else if (f.isDirectory()) {
					for (File s : f.listFiles()) {
						if (s.isFile()) {
							// Child delete results are ignored; if a child remains, the final
							// delete of the directory fails and that false is what gets returned.
							s.delete();
						} else if (s.isDirectory()) {
							deleteRecursively(s.getAbsolutePath());
						}
					}
					res = f.delete();
				} else {
					res = false;
				}
			}
        }
        return res;
    }
}
