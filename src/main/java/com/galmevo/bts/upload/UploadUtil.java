/*
 * Upload helpers: a quick file fingerprint built by hashing four sampled chunks, and a file
 * extension taken from the path or, failing that, from the MIME type.
 */
package com.galmevo.bts.upload;

import android.text.TextUtils;

import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.utils.FileEx;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ResultItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class UploadUtil {

	public static String getSampleMD5(File mFile) {

		long fileBytes = mFile.length();
		String samplePath = PathManager.instance().getTmpFilePath()
				+ System.currentTimeMillis() / 1000;

		FileOutputStream sampleOutputStream = null;
		RandomAccessFile randomFile = null;
		try {
			byte[] buffer = new byte[1024];
			sampleOutputStream = new FileOutputStream(samplePath);

			randomFile = new RandomAccessFile(mFile, "r");
			long start = 0;
			int times = 4;
			for (int i = 0; i < times; i++) {
				// Samples start at quarters of the file: for 8000 bytes the offsets are 0, 2000,
				// 4000 and 6000, and each chunk is 1024 bytes long.
				start = i * (fileBytes / times);
				try {
					randomFile.seek(start);
					int len = randomFile.read(buffer, 0, buffer.length);
					// A short read stops the sampling, so a 3000-byte file gives three chunks, and
					// a file under 1024 bytes gives an empty sample file.
					if (len != buffer.length) {
						break;
					}
					sampleOutputStream.write(buffer, 0, buffer.length);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			sampleOutputStream.flush();
			sampleOutputStream.close();
			randomFile.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (sampleOutputStream != null) {
				try {
					sampleOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (randomFile != null) {
				try {
					randomFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Hashing and cleanup run in finally, so a value is returned even after an exception,
			// computed over whatever sample was written.
			String sampleMD5 = FileEx.getFileMD5(new File(samplePath));
			File sampleFile = new File(samplePath);
			if ( sampleFile.exists()) {
				sampleFile.delete();
			}
			return sampleMD5;
		}
	}
	
	
	public static String getExtension(ResultItem media){
		
		String ext = FileEx.getExtensionName(media.path);
		if (TextUtils.isEmpty(ext) == false) {
			return ext;
		}
		if(TextUtils.isEmpty(media.mimeType))
			return null;
		// Returns the first extension of the first MimeType whose name equals the item's MIME
		// type; returns null when the path has no extension and nothing matches.
		for (MimeType m : MimeType.ofAll()) {
			if(media.mimeType.equals(m.mMimeTypeName) && m.mExtensions != null){
				for (String e : m.mExtensions) {
					return e;	//默认第一个扩展名
				}
			}
			
		}
		return null;
	}
}
