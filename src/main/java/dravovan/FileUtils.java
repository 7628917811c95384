/*
 * Helps an update flow manage files. It extracts zip archives into a directory while skipping
 * entries that would land outside it, deletes .jar and .dex files or whole trees, and records
 * timestamps and date stamps in KeyValueStore. A failed extraction deletes the archive and stores
 * null under currentGroupIndex, so getCurrentGroupIndex then falls back to its default. It also
 * joins string arrays and compares digit-only version names.
 */
package dravovan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;

import com.og.unite.common.OGSdkPub;
import com.og.unite.main.OGSdkThran;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtils {
	/**
	 * 解压zip到指定的路径
	 */
	public static boolean unzipFile(String zipPath, String extPath) {
		return unzipFiles(new File(zipPath), extPath);
	}

	/**
	 * @param zipFile 不能为空
	 */

	public static boolean unzipFiles(File zipFile, String extPath) {
		OGSdkPub.logInfo("********************[unZipFiles]start********************");
		File f = new File(extPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		ZipFile zipFiles = null;
		try {
			if (zipFile.exists()) {
				zipFiles = new ZipFile(zipFile);
				Enumeration entries = zipFiles.entries();
				while (entries.hasMoreElements()) {
					OGSdkPub.logInfo("[unZipFiles]******************解压开始********************");
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String fileName = entry.getName();
					InputStream input = zipFiles.getInputStream(entry);
					String entryName = extPath + File.separator + fileName;
					// An entry name such as ../x resolves outside extPath and is skipped without
					// being written.
					if (!isInsideDir(extPath, entryName)) {
						input.close();
						continue;
					}
					// Creates the entry's parent directory. The separator added above ensures a
					// '/' on Android, so entry a.jar yields extPath itself and lib/a.jar yields
					// extPath/lib.
					String newFilePath = entryName.substring(0,
							entryName.lastIndexOf('/'));
					File newFile = new File(newFilePath);
					if (!newFile.exists()) {
						newFile.mkdirs();
					}
					// For a directory entry such as dir/, the substring above ends at its trailing
					// slash, so mkdirs has just created it. It is skipped here instead of being
					// opened as a file.
					if (new File(entryName).isDirectory()) {
						input.close();
						continue;
					}
					OutputStream output = new FileOutputStream(entryName);
					byte buffer[] = new byte[1024];
					int len = 0;
					while ((len = input.read(buffer)) > 0) {
						output.write(buffer, 0, len);
					}
					input.close();
					output.close();
					recordPayDate(fileName);
					OGSdkPub.logInfo("[unZipFiles]******************解压完毕********************");
				}
			}
		} catch (Exception e) {

			System.err.println("ThranSDK Update 解压缩 is error！！！ 删除下载的文件夹");
			zipFile.delete();

			KeyValueStore.getInstance(OGSdkThran.mApp).putValue(
					"currentGroupIndex", null);
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (zipFiles != null)
					zipFiles.close();
			} catch (IOException e) {
			}
		}
		OGSdkPub.logInfo("********************[unZipFiles]end********************");
		return true;
	}

	/**
	 * Does the same extraction, bounds check and failure handling as unzipFiles, but it logs each
	 * entry name and never calls recordPayDate.
	 */
	public static boolean unzipFilesWithLog(File zipFile, String extPath) {
		OGSdkPub.logInfo("********************[unZipFilesInt]start********************");
		File f = new File(extPath);
		if (!f.exists()) {
			f.mkdirs();
		}
		ZipFile zipFiles = null;
		try {
			if (zipFile.exists()) {
				zipFiles = new ZipFile(zipFile);
				Enumeration entries = zipFiles.entries();
				while (entries.hasMoreElements()) {
					OGSdkPub.logInfo("[unZipFiles]******************解压开始********************");
					ZipEntry entry = (ZipEntry) entries.nextElement();
					String fileName = entry.getName();
					InputStream input = zipFiles.getInputStream(entry);
					String entryName = extPath + File.separator + fileName;
					OGSdkPub.logInfo("解压的文件名：" + fileName);
					if (!isInsideDir(extPath, entryName)) {
						input.close();
						continue;
					}
					String newFilePath = entryName.substring(0,
							entryName.lastIndexOf('/'));
					File newFile = new File(newFilePath);
					if (!newFile.exists()) {
						newFile.mkdirs();
					}
					if (new File(entryName).isDirectory()) {
						input.close();
						continue;
					}
					OutputStream output = new FileOutputStream(entryName);
					byte buffer[] = new byte[1024];
					int len = 0;
					while ((len = input.read(buffer)) > 0) {
						output.write(buffer, 0, len);
					}
					input.close();
					output.close();
					OGSdkPub.logInfo("[unZipFilesInt]******************解压完毕********************");
				}
			}
		} catch (Exception e) {

			System.err.println("ThranSDK Update 解压缩 is error！！！ 删除下载的文件夹");
			zipFile.delete();

			KeyValueStore.getInstance(OGSdkThran.mApp).putValue(
					"currentGroupIndex", null);
			e.printStackTrace();
			return false;
		} finally {
			try {
				if (zipFiles != null)
					zipFiles.close();
			} catch (IOException e) {
			}
		}
		OGSdkPub.logInfo("********************[unZipFiles]end********************");
		return true;
	}

	/**
	 * Compares canonical paths, which resolve .. segments and symbolic links. The base gets a
	 * trailing separator so that /data/up does not accept /data/upx/a. The second test lets the
	 * directory itself pass: target /data/up plus a separator equals base /data/up/.
	 */
	private static boolean isInsideDir(String extPath, String entryPath)
			throws IOException {
		String base = new File(extPath + File.separator).getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		String target = new File(entryPath).getCanonicalPath();
		return target.startsWith(base)
				|| (target + File.separator).equals(base);
	}

	/**
	 * Stores year-month-day,groupIndex under the entry name. Calendar.MONTH counts from 0, hence
	 * the +1, and nothing is zero-padded, so month index 2 and day 5 give year-3-5. A name is
	 * recorded only if it contains .jar past its first character and
	 * UpdateManager.currentGroupIndex is non-empty.
	 */
	public static void recordPayDate(String fileName) {
		Calendar c = Calendar.getInstance();
		int y = c.get(Calendar.YEAR);
		int m = c.get(Calendar.MONTH) + 1;
		int d = c.get(Calendar.DAY_OF_MONTH);
		String str = y + "-" + m + "-" + d;
		if ((UpdateManager.currentGroupIndex != null)
				&& (!UpdateManager.currentGroupIndex.equals(""))
				&& (fileName.indexOf(".jar") > 0)) {
			KeyValueStore
					.getInstance(OGSdkThran.mApp)
					.putValue(
							fileName,
							str
									+ ","
									+ UpdateManager.currentGroupIndex);
			OGSdkPub.logInfo("pay:" + fileName + "--" + str + ","
					+ UpdateManager.currentGroupIndex);
		}
	}

	/**
	 * Deletes items directly inside path whose names contain .jar or .dex past the first
	 * character; a matching directory goes with its contents. A missing path returns at once.
	 */
	public static void deleteJarDexFiles(String path) {
		File file = new File(path);
		if (!new File(path).exists()) {
			return;
		}
		File[] allfiles = file.listFiles();

		for (int i = 0; i < allfiles.length; i++) {
			if ((allfiles[i].getName().indexOf(".jar") > 0)
					|| (allfiles[i].getName().indexOf(".dex") > 0)) {
				deleteRecursively(new File(path + File.separator
						+ allfiles[i].getName()));
			}
		}
	}

	/**
	 * Walks fs depth-first and extracts each file whose name contains .zip into the same
	 * updatePath. All archives therefore share one output tree, and a later archive overwrites
	 * files with the same names. Exceptions that escape the walk end it and are only logged.
	 */
	public static void unzipAllArchives(File fs, String updatePath) {
		try {
			File[] allfiles = fs.listFiles();

			for (int i = 0; i < allfiles.length; i++) {
				if (!allfiles[i].isDirectory()) {
					if (allfiles[i].getName().indexOf(".zip") > 0) {
						OGSdkPub.logInfo("循环zip，解压==================start=========================");
						unzipFilesWithLog(allfiles[i], updatePath);
						OGSdkPub.logInfo("循环zip，解压==================end=========================");
					}
				} else
					unzipAllArchives(allfiles[i], updatePath);
			}
		} catch (Exception e) {
			OGSdkPub.logInfo("[unzipAllArchives]err=" + e.toString());
		}
	}

	public static String getFileLastModified(String filePath) {
		String last = null;
		File f = new File(filePath);
		if (f.exists())
			last = String.valueOf(f.lastModified());
		else {
			OGSdkPub.logInfo(filePath + "--文件不存在!");
		}
		return last;
	}

	/**
	 * Besides returning the time, stores it under the file's bare name, and stores the
	 * modification time of SdkConfig.updateDbPath under ThranSDKUP. A missing file stores nothing
	 * and returns null.
	 */
	public static String saveFileTimestamp(String filePath) {
		String last = null;
		File f = new File(filePath);
		if (f.exists()) {
			long time = f.lastModified();
			last = String.valueOf(time);
			KeyValueStore.getInstance(OGSdkThran.mApp).putValue(
					f.getName(), String.valueOf(time));
			KeyValueStore.getInstance(OGSdkThran.mApp).putValue(
					"ThranSDKUP", String.valueOf(new File(SdkConfig.updateDbPath)
							.lastModified()));
		} else {
			OGSdkPub.logInfo(filePath + "文件不存在，无法保存至db!");
		}
		return last;
	}

	/**
	 * Strips brackets and all whitespace from Arrays.toString, so {"a","b c"} gives a,bc and a
	 * null array gives the text null.
	 */
	public static String joinArray(String[] arry) {
		return Arrays.toString(arry).replaceAll("[\\[\\]\\s]", "");
	}

	/**
	 * Deletes children before their directory, because a directory that is not empty cannot be
	 * removed. Read, write and execute are granted to all users before each delete.
	 */
	@TargetApi(9)
	@SuppressLint("NewApi")
	public static void deleteRecursively(File file) {
		if ((!file.exists())) {
			OGSdkPub.logInfo("删除失败：" + file.getName() + "不存在！！！");
			return;
		}

		if (file.isFile()) {
			file.setExecutable(true, false);
			file.setReadable(true, false);
			file.setWritable(true, false);
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteRecursively(files[i]);
			}
		}
		file.setExecutable(true, false);
		file.setReadable(true, false);
		file.setWritable(true, false);
		file.delete();

		OGSdkPub.logInfo(file.getName() + "成功删除！！");
	}

	/**
	 * 删除ThranSDK生成的 ThranSDK.db和ThranSDK.db-journal文件
	 */
	public static void deleteThranDatabases() {
		OGSdkPub.logInfo("删除ThranSDK.db和ThranSDK.db-journal文件");

		// Both files sit in databases/ under the app data directory, the parent of getFilesDir,
		// and each is deleted only if it is present.
		if (new File(OGSdkThran.mApp.getFilesDir().getParentFile()
				+ File.separator + "databases" + File.separator
				+ "ThranSDK.db-journal").exists()) {
			new File(OGSdkThran.mApp.getFilesDir().getParentFile()
					+ File.separator + "databases" + File.separator
					+ "ThranSDK.db-journal").delete();

		}

		if (new File(OGSdkThran.mApp.getFilesDir().getParentFile()
				+ File.separator + "databases" + File.separator + "ThranSDK.db")
				.exists()) {
			new File(OGSdkThran.mApp.getFilesDir().getParentFile()
					+ File.separator + "databases" + File.separator
					+ "ThranSDK.db").delete();
		}
	}

	public static String getCurrentGroupIndex(Activity act) {
		String currentGroupIndex = null;
		try {
			currentGroupIndex = KeyValueStore.getInstance(act).getValue(
					"currentGroupIndex");
			if (currentGroupIndex == null)
				currentGroupIndex = UpdateManager.normalizeVersion("3.0.4.1");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentGroupIndex;
	}

	// returns true when newName is greater than oldName
	public static boolean isNewerVersion(String newName, String oldName) {
		try {
			if (newName.length() != oldName.length()) {
				if (Integer.parseInt(newName.substring(0, 3)) > Integer
						.parseInt(oldName.substring(0, 3)))
					return true;

				if ((Integer.parseInt(newName.substring(0, 3)) == Integer
						.parseInt(oldName.substring(0, 3)))
						&& (newName.length() > oldName.length()))
					return true;

				return false;
			}

			if (Integer.parseInt(newName) > Integer.parseInt(oldName))
				return true;

			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
