/*
 * File helpers for resources: one reports the external storage directory when it is mounted, the
 * other extracts a zip archive into a directory. unzip walks the entries in order, creates
 * directories, writes files in 1024-byte chunks, and uses isInside to skip any entry whose
 * resolved path leaves the target directory.
 */
package com.zalvetor.android.loading;

import android.os.Environment;

import com.zalvetor.android.sdk.Util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class StorageUtil {
	public static File getExternalDir() {
		final String dirstate = Environment.getExternalStorageState();

		if (dirstate.equals(Environment.MEDIA_MOUNTED))
			return Environment.getExternalStorageDirectory();
		else
			return null;
	}

	/**
	 * Returns true once every entry is processed; any exception is logged and gives false,
	 * possibly after some files were already written.
	 */
	public static Boolean unzip(final String zipFile, final String unziPath) {
		try {

			final FileInputStream fins = new FileInputStream(zipFile);

			final ZipInputStream zipins = new ZipInputStream(fins);
			try {

			ZipEntry ze = null;

			final File baseDir = new File(unziPath, "");

			while ((ze = zipins.getNextEntry()) != null) {

				if (!isInside(baseDir, new File(unziPath, ze.getName()))) {
					zipins.closeEntry();
					continue;
				}

				if (ze.isDirectory()) {
					final File dir = new File(unziPath, ze.getName());

					if (!dir.exists())
						dir.mkdirs();
					zipins.closeEntry();
				} else {
					final File file = new File(unziPath, ze.getName());
					// An existing file is truncated and overwritten by the output stream.
					if (!file.exists())
						file.createNewFile();
					final FileOutputStream fos = new FileOutputStream(file);
					final DataOutputStream dos = new DataOutputStream(fos);
					int count;
					final byte[] bytes = new byte[1024];
					try {
						while ((count = zipins.read(bytes)) != -1)
							dos.write(bytes, 0, count);
					} finally {
						dos.close();
						fos.close();
					}
					zipins.closeEntry();

				}
			}

			return true;
			} finally {
				zipins.close();
			}

		}

		catch (final Exception e) {
			Util.printException(e);
		}

		return false;

	}

	private static boolean isInside(final File base, final File file)
			throws IOException {
		final String basePath = base.getCanonicalPath();
		final String path = file.getCanonicalPath();
		// The trailing separator keeps a sibling such as res2 from counting as inside res.
		final String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return path.equals(basePath) || path.startsWith(prefix);
	}
}
