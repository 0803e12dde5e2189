/*
 * Builds a directory path under EntranceGuardSystem, using external storage when it is mounted and
 * the download cache directory otherwise, and creates the directories if they are missing.
 * createFile uses that path to create an empty file if one does not already exist. IO failures are
 * printed, not thrown.
 */
package net.pritedor.storage;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class FileHelper {
	private final String		tag	= FileHelper.class.getSimpleName();
	@SuppressWarnings("unused")
	private int					bufferSize;
	private String				path;

	private FileHelper(String subDirectory) {
		this.bufferSize = 4096;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Use external storage when it is mounted, otherwise the download cache directory
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			path = Environment.getDownloadCacheDirectory().getAbsolutePath();
		}
		// No separator is added, so subDirectory should start with "/"; for example "/Logs" gives
		// .../EntranceGuardSystem/Logs.
		path += "/EntranceGuardSystem" + subDirectory;
		Log.i(tag, "--- SDPATH ---" + path);

		// ----- 创建生成的目录 ----- //
		File file = new File(path);
		if (!file.exists()) {
			// mkdirs also creates missing parent directories.
			file.mkdirs();
		}
	}

	public static void createFile(String subDirectory, String name) {
		FileHelper fileHelper = new FileHelper(subDirectory);
		try {
			// The name is joined directly onto the path, so it needs a leading "/"; subDirectory
			// "/Logs" with "a.txt" gives .../EntranceGuardSystem/Logsa.txt.
			name = fileHelper.path + name;
			File file = new File(name);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
