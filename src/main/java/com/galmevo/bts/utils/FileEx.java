/*
 * Static helpers for whole-file I/O. They copy streams and files, read and write text or JSON in a
 * caller-chosen charset, total the sizes in a directory tree, extract zip archives, hash files
 * with MD5, gzip a file into a temp file, and map Android content or file URIs to paths. The
 * methods share no state. loadJsonArrayFromFile builds on stringFromFile, and both copy methods
 * pass IOException through rethrow so it escapes unchecked. Most other methods swallow failures
 * and report them as null, false or 0 rather than throwing.
 */
package com.galmevo.bts.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileEx {
	/**
	 * Equals 2^40 characters per skip call; getFileCharNum keeps calling skip until it returns 0,
	 * so files larger than this still get counted.
	 */
	private final static long MAX_SKIP_COUNT = 1024l * 1024l * 1024l * 1024l;

	/**
	 * Returns false if output is an existing directory or cannot be opened. Read and write errors
	 * escape as unchecked IOException. The input stream is closed on every path that reaches the
	 * try, including failures.
	 */
	public static boolean CopyStreamToFile(InputStream inputStream, File output) {
		if (output.exists()) {
			if (output.isFile()) {
				output.delete();
				try {
					// A failure here is ignored, because opening the FileOutputStream below
					// creates the file anyway.
					output.createNewFile();
				} catch (IOException e) {
				}
			} else {
				return false;
			}
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(output);
			byte[] buffer = new byte[1024];
			for (int length = inputStream.read(buffer); -1 != length; length = inputStream.read(buffer)) {
				fileOutputStream.write(buffer, 0, length);
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			// read/write errors reach the caller unchecked
			throw rethrow(e);
		} finally {
			// A failed close makes the method return false, and a return in finally also discards
			// any exception still pending from the try.
			try {
				if ((inputStream != null)) {
					inputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException closeException) {
				closeException.printStackTrace();
				return false;
			}
		}
	}

	/**
	 * Works like CopyStreamToFile but opens the input itself, and returns false at once when input
	 * is not a regular file.
	 */
	public static boolean CopyFile(File input, File output) {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;

		int length = 0;

		if (!input.isFile()) {
			return false;
		}

		if (output.exists()) {
			if (output.isFile()) {
				output.delete();
				try {
					output.createNewFile();
				} catch (IOException e) {
				}
			} else {
				return false;
			}
		}

		boolean bresult = false;

		try {
			inputStream = new FileInputStream(input);
			outputStream = new FileOutputStream(output);

			byte[] buffer = new byte[1024];

			for (length = inputStream.read(buffer); -1 != length; length = inputStream.read(buffer)) {
				outputStream.write(buffer, 0, length);
			}

			bresult = true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			// read/write errors reach the caller unchecked
			throw rethrow(e);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				return false;
			}
		}

		return bresult;

	}

	// 删除文件。
	public static void deleteFile(String f) {
		// Only regular files are removed; directories and missing paths are left alone, and
		// nothing reports whether the delete worked.
		File file = new File(f);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
	}

	/**
	 * Recursively sums the lengths of all regular files below a directory, e.g. a.txt (10 bytes)
	 * plus sub/b.txt (5 bytes) gives 15. The argument must be a listable directory, because
	 * listFiles returns null otherwise and flist.length then throws.
	 */
	public static long getFileSize(File file) throws Exception {
		long size = 0;

		File[] flist = file.listFiles();

		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}

		return size;
	}

	/**
	 * Counts decoded characters rather than bytes by skipping through a reader, e.g. "héllo" in
	 * UTF-8 is 6 bytes but counts 5. Any failure, including an unknown charset, yields 0.
	 */
	public static long getFileCharNum(File file, String charset) {
		long ret = 0;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
			InputStreamReader isr = new InputStreamReader(inputStream, charset);
			long charNum = 0;
			while ((charNum = isr.skip(MAX_SKIP_COUNT)) > 0) {
				ret += charNum;
			}
			isr.close();
		} catch (Exception e) {
			ret = 0;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
		return ret;
	}

	public static JSONObject loadFromFile(File file, String charset) {
		JSONObject jobj = null;
		if (file.exists()) {
			try {
				FileInputStream is = new FileInputStream(file);
				// The buffer is sized from available() and filled with a single read call, so the
				// decoded text covers only the bytes returned by that one read.
				int len = is.available();
				byte[] buffer = new byte[len];
				is.read(buffer);
				is.close();
				String sjson = new String(buffer, charset);
				// Returns null when the file is missing or its text is not a JSON object, since
				// all exceptions are swallowed.
				jobj = new JSONObject(sjson);
			} catch (Exception ex) {
			}
		}
		return jobj;
	}

	/**
	 * 将文件转成字符串
	 * 
	 * @param file
	 *            文件
	 * @param charset
	 *            字符集
	 * @return 返回字符串类型的内容
	 */
	public static String loadFromFileStr(File file, String charset) {
		// Same read as loadFromFile but returns the raw decoded text; null when the file is
		// missing or reading fails.
		String dataStr = null;
		if (file.exists()) {
			try {
				FileInputStream is = new FileInputStream(file);
				int len = is.available();
				byte[] buffer = new byte[len];
				is.read(buffer);
				is.close();
				dataStr = new String(buffer, charset);
			} catch (Exception ex) {
			}
		}
		return dataStr;
	}

	/**
	 * Returns null when the file cannot be read or its text is not a JSON array.
	 */
	public static JSONArray loadJsonArrayFromFile(File file, String charset) {
		JSONArray array = null;
		String dataStr = stringFromFile(file, charset);
		if (dataStr != null) {
			try {
				array = new JSONArray(dataStr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	/**
	 * Unlike loadFromFileStr there is no exists check; a missing file throws
	 * FileNotFoundException, which is caught and gives null.
	 */
	public static String stringFromFile(File file, String charset) {
		String dataStr = null;
		try {
			FileInputStream is = new FileInputStream(file);
			int len = is.available();
			byte[] buffer = new byte[len];
			is.read(buffer);
			is.close();
			dataStr = new String(buffer, charset);
		} catch (Exception ex) {
		}
		return dataStr;
	}

	/**
	 * Reads a bundled asset by name; a missing asset or an unknown charset gives null.
	 */
	public static String loadFromAssets(AssetManager am, String filename, String charset) {
		String sjson = null;
		try {
			InputStream is = am.open(filename);
			int len = is.available();
			byte[] buffer = new byte[len];
			is.read(buffer);
			is.close();
			sjson = new String(buffer, charset);
		} catch (Exception ex) {
		}
		return sjson;
	}

	public static boolean saveToFile(JSONObject jobj, File file, String charset) {
		File dir = file.getParentFile();
		if ((dir != null) && (!dir.exists())) {
			// The mkdirs result is not checked; if it fails, opening the stream below throws and
			// the method returns false.
			dir.mkdirs();
		}

		boolean ret = false;

		try {

			FileOutputStream os = new FileOutputStream(file);

			byte[] buffer = jobj.toString().getBytes(charset);

			os.write(buffer);

			os.close();

			// True only after the whole buffer was written and the stream closed; any Throwable,
			// including a bad charset name, gives false.
			ret = true;

		} catch (Throwable e) {
		}

		return ret;
	}

	/**
	 * Same steps as the JSONObject overload, but encodes the given string directly.
	 */
	public static boolean saveToFile(String dataStr, File file, String charset) {
		File dir = file.getParentFile();
		if ((dir != null) && (!dir.exists())) {
			dir.mkdirs();
		}

		boolean ret = false;

		try {

			FileOutputStream os = new FileOutputStream(file);

			byte[] buffer = dataStr.getBytes(charset);

			os.write(buffer);

			os.close();

			ret = true;

		} catch (Throwable e) {
		}

		return ret;
	}

	/**
	 * Unlike the other two overloads this catches Exception, not Throwable.
	 */
	public static boolean saveToFile(JSONArray jobj, File file, String charset) {
		File dir = file.getParentFile();
		if ((dir != null) && (!dir.exists())) {
			dir.mkdirs();
		}

		boolean ret = false;

		try {

			FileOutputStream os = new FileOutputStream(file);

			byte[] buffer = jobj.toString().getBytes(charset);

			os.write(buffer);

			os.close();

			ret = true;

		} catch (Exception e) {
		}

		return ret;
	}

	/**
	 * 解压文件
	 * 
	 * @param archive
	 *            压缩包文件路径
	 * @param unzipDirOrPath
	 *            解压后的文件夹或文件路径
	 * @return 返回最后一个解压后的文件路径, 如果失败, 则返回null
	 */
	public static String unzipFile(String archive, String unzipDirOrPath) {
		String ret = null;

		// The trailing separator makes the string concatenation below yield dir/entryName.
		if (!unzipDirOrPath.endsWith(File.separator)) {
			unzipDirOrPath += File.separator;
		}

		ZipFile zf = null;
		InputStream in_stream = null;
		OutputStream out_stream = null;
		byte[] buf = new byte[16 * 1024];
		int unzip_size = 0;
		int len = 0;

		try {
			zf = new ZipFile(archive);
			// Canonical form resolves ".." and symbolic links so entry paths can be compared
			// against it.
			String destDir = new File(unzipDirOrPath).getCanonicalPath();

			for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				String path = unzipDirOrPath + entry.getName();
				File file = new File(path);

				// skip entries whose names lead outside the target directory
				String filePath = file.getCanonicalPath();
				// Example with destDir /data/out: entry "a/b.txt" resolves to /data/out/a/b.txt
				// and is kept, "../x" resolves to /data/x and is skipped. Appending the separator
				// also rejects a sibling such as /data/out2.
				if (!filePath.equals(destDir) && !filePath.startsWith(destDir + File.separator)) {
					continue;
				}

				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					File parent = file.getParentFile();
					if ((parent != null) && (!parent.exists())) {
						parent.mkdirs();
					}
					in_stream = zf.getInputStream(entry);
					out_stream = new FileOutputStream(file);
					// Any exception stops the whole extraction; files already written remain, and
					// ret keeps the last path completed, or null.
					while ((len = in_stream.read(buf)) > 0) {
						unzip_size += len;
						out_stream.write(buf, 0, len);
					}
					in_stream.close();
					// Nulling each stream after closing it keeps the cleanup below from closing it
					// twice; streams are non-null there only when an exception interrupted the
					// copy.
					in_stream = null;
					out_stream.close();
					out_stream = null;

					// Directory entries never update ret, so an archive holding only directories
					// returns null.
					ret = file.getPath();
				}
			}
		} catch (Exception e) {
		}

		try {
			if (zf != null) {
				zf.close();
			}

			if (in_stream != null) {
				in_stream.close();
			}

			if (out_stream != null) {
				out_stream.close();
			}
		} catch (IOException e) {
		}

		return ret;
	}

	/**
	 * Returns the text after the last dot: "a.tar.gz" gives "gz" and ".bashrc" gives "bashrc",
	 * while "name." and "noext" give null.
	 */
	public static String getExtensionName(String filename) {
		String rtstr = null;

		if ((filename != null)) {
			int lastIndex = filename.lastIndexOf('.');
			if ((lastIndex >= 0) && (lastIndex < (filename.length() - 1))) {
				rtstr = filename.substring(lastIndex + 1);
			}
		}

		return rtstr;
	}

	/**
	 * Returns null for anything that is not a regular file, or when reading or hashing fails.
	 */
	public static String getFileMD5(File file) {

		String md5 = null;

		if (file.isFile()) {
			MessageDigest digest = null;
			FileInputStream in;
			byte buffer[] = new byte[1024];
			int len;
			try {
				digest = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				while ((len = in.read(buffer, 0, 1024)) != -1) {
					digest.update(buffer, 0, len);
				}
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return md5;
			}
			BigInteger bigInt = new BigInteger(1, digest.digest());
			// BigInteger drops leading zeros, so a digest whose first byte is 0x0a yields 31 hex
			// digits instead of 32.
			md5 = bigInt.toString(16);
		}

		return md5;

	}

	/**
	 * Writes a gzip stream of the file into a new temp file with suffix .zip, which the caller
	 * then owns. Read and write errors propagate to the caller.
	 */
	public static File compressCrashFile(File file) throws IOException {
		File ret;
		ret = File.createTempFile("temp", ".zip");

		InputStream is = null;
		GZIPOutputStream os = null;

		try {
			is = new FileInputStream(file);
			os = new GZIPOutputStream(new FileOutputStream(ret));
			byte[] buf = new byte[4096];
			int len;
			while ((len = is.read(buf)) > 0) {
				os.write(buf, 0, len);
			}
			os.flush();
			os.close();
			// Nulling os after a successful close keeps the finally block from closing it again.
			os = null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
			}
		}

		return ret;
	}

	/**
	 * True for both files and directories; a null path makes the File constructor throw, which is
	 * caught and gives false.
	 */
	public static boolean isFileExist(String path) {
		boolean ret = false;

		try {

			File file = new File(path);

			ret = file.exists();

		} catch (Exception ex) {

		}

		return ret;
	}

	/**
	 * Returns the last name component only for an existing regular file, otherwise null.
	 */
	public static String extractFilename(String path) {
		String ret = null;

		File file = new File(path);

		if ((file != null) && (file.exists()) && (file.isFile())) {
			ret = file.getName();
		}

		return ret;
	}

	public static String getPath(Context context, Uri uri) throws URISyntaxException {
		String ret = null;

		// For content URIs the path comes from the provider's "_data" column. A provider without
		// that column, an empty cursor or a null cursor all end in the catch and give null.
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			String[] projection = { "_data" };
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri, projection, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow("_data");
				if (cursor.moveToFirst()) {
					ret = cursor.getString(column_index);
				}
			} catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			// Schemes other than content and file fall through and give null.
			ret = uri.getPath();
		}

		return ret;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original exception is thrown unchanged. The
		// RuntimeException return type only lets callers write throw rethrow(e), so the compiler
		// sees that branch end.
		throw (T) thrown;
	}
}
