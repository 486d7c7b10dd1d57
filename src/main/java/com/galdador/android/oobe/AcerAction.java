/*
 * Carries out one file action described by a type, a source path and a target path. COPY
 * duplicates a file and then has the media scanner index the copy, while UNZIP extracts an archive
 * into a folder. Failures are logged rather than thrown, so callers learn nothing beyond the
 * boolean from exeCopy.
 */
package com.galdador.android.oobe;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

class AcerAction {
	public String mActionType;
	public String mFileSource;
	public String mFileTarget;	
	public final String COPY = "COPY";
	public final String UNZIP = "UNZIP";
	
	public boolean isDirectory(String path) {
		return false;
	}

	public boolean isFileExists(String path) {
		return false;
	}

	public void exeAction(final Context context) {
		// Nothing happens unless both paths are set, and an action type other than COPY or UNZIP
		// is also ignored.
		if (mFileSource != null && mFileTarget != null) {
			File file_s = new File(mFileSource);
			File file_t = new File(mFileTarget);
			if (mActionType.equals(COPY)) {// copy file, then have it scanned
				if (exeCopy(file_s, file_t)) {					
					// The scan runs only after a successful copy, and the callback just logs the
					// scanned path.
					MediaScannerConnection.scanFile(context, new String[] {mFileTarget},
							null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
									Log.i("AcerOOBE2", "Scanned " + path);
								}
							});
				}
			} else if (mActionType.equals(UNZIP)) {// unzip file to folder
				unzip(file_s, file_t);
			}
		}
	}

	/**
	 * Returns true only when every byte was copied; a missing source or any I/O exception gives
	 * false. Missing parent folders of the target are created first, and an existing target is
	 * overwritten.
	 */
	public boolean exeCopy(File file_s, File file_t) {
		boolean bResult = false;
		if (!file_s.exists()) {
			Log.d("AcerOOBE2", "source doesn't exist:" + file_s);
		} else {
			if (file_t.getParent() != null) {
				File folder = new File(file_t.getParent());
				if (!folder.exists()) {
					folder.mkdirs();
				}
			}
			try (InputStream is = new FileInputStream(file_s);
					OutputStream os = new FileOutputStream(file_t)) {
				byte[] buf = new byte[1024];
				int len;
				while ((len = is.read(buf)) > 0) {
					os.write(buf, 0, len);
				}
				bResult = true;
			} catch (Exception ex) {
				Log.e("AcerOOBE2", "exeAction Exception:" + ex);
			}
		}
		return bResult;
	}

	public void unzip(File file_s, File file_t) {
		if (!file_s.exists()) {
			Log.d("AcerOOBE2", "source doesn't exist:" + file_s);
		} else {
			if (!file_t.exists()) {
				file_t.mkdirs();
			}
			try (InputStream is = new FileInputStream(file_s);
					ZipInputStream zis = new ZipInputStream(
						new BufferedInputStream(is))) {
				// The trailing separator keeps a sibling such as /data/out2 from passing a prefix
				// test against /data/out. An entry named ../x resolves above the folder and is
				// skipped.
				String basePath = file_t.getCanonicalPath() + File.separator;
				ZipEntry ze;
				// Any exception stops the loop and leaves the entries already written in place.
				while ((ze = zis.getNextEntry()) != null) {
					String filename = ze.getName();
					File outFile = new File(file_t.getAbsolutePath() + "/" + filename);
					if (!outFile.getCanonicalPath().startsWith(basePath)) {
						Log.d("AcerOOBE2", "entry outside target folder:" + filename);
						continue;
					}
					// A folder entry only makes its folder; a file gets the folders above it first.
					if (ze.isDirectory()) {
						outFile.mkdirs();
						continue;
					}
					outFile.getParentFile().mkdirs();
					try (FileOutputStream fout = new FileOutputStream(outFile)) {
						byte[] buffer = new byte[1024];
						int count;
						while ((count = zis.read(buffer)) != -1) {
							fout.write(buffer, 0, count);
						}
						fout.flush();
					}
				}
			} catch (Exception ex) {
				Log.e("AcerOOBE2", "exeAction Exception:" + ex);
			}
		}
	}
}
