/*
 * Downloads an APK from a URL on a worker thread into external storage and shows progress in a
 * DownloadApkDialog. When the download ends, it checks the file's package name and signing
 * certificates against the installed app before opening the system installer. showDownloadDialog
 * must be called to create the dialog and start the thread. The thread reports each state to
 * mHandler by message code, and the handler updates the dialog and toasts on the thread that built
 * the Downloader. The worker writes progress and the handler reads it; a dialog cancel sets
 * isCanceled, which only blocks the install step.
 */
package com.privolix.yika.common.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

public class Downloader {
	private int progress;

	private boolean isCanceled = false;

	private DownloadApkDialog mDownloadDialog;

	/**
	 * Message codes the worker thread sends to mHandler; each one picks a branch in handleMessage.
	 */
	public static final int NO_SDCARD = 1;
	public static final int INSUFFICIENT_STORAGE = 2;
	public static final int DOWNLOAD_ING = 3;
	public static final int DOWNLOAD_FAILED = 4;
	public static final int DOWNLOAD_SUCCESS = 5;

	/**
	 * Static, so every instance reads the values set by the most recently constructed Downloader.
	 */
	public static String downloadUrl; // 下载链接地址
	public static String apkName; // 下载文件名称
	private String mSavePath;
	private Context mContext;

	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so dialog and toast
	 * calls made from worker messages run there. NO_SDCARD, INSUFFICIENT_STORAGE and
	 * DOWNLOAD_FAILED close the dialog with a toast; DOWNLOAD_SUCCESS closes it and starts the
	 * install.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INSUFFICIENT_STORAGE:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "sd卡存储空间不足", Toast.LENGTH_LONG).show();

				return;
			case NO_SDCARD:
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "sd卡不存在", Toast.LENGTH_LONG).show();

				return;

			// Shows whatever progress holds when the message is handled, so a later value may
			// already have replaced the one current at send time.
			case DOWNLOAD_ING:
				// 显示下载进度
				mDownloadDialog.setProgress(progress);
				mDownloadDialog.setProgressStatus(progress + "%");
				return;
			case DOWNLOAD_FAILED:
				// 下载失败
				mDownloadDialog.dismiss();
				Toast.makeText(mContext, "下载失败,请检查网络", Toast.LENGTH_LONG).show();
				break;
			case DOWNLOAD_SUCCESS:
				// 安装下载的包
				mDownloadDialog.dismiss();
				installApk();
				break;
			}
		}
	};

	/**
	 * With no mounted card mSavePath and apkName stay null; run() then reports NO_SDCARD before
	 * they are used.
	 */
	public Downloader(Context context, String url) {
		this.downloadUrl = url;
		mContext = context;
		if (!isSdcardExist()) {
			return;
		}
		// sd卡下目录
		mSavePath = getSDcardPath() + "/" + mContext.getPackageName() + "/download";
		// 下载文件后名字
		apkName = mContext.getPackageName() + ".apk";
	}

	/**
	 * Returns null when external storage is not mounted.
	 */
	private String getSDcardPath() {
		File sdDir = null;
		if (isSdcardExist()) {
			sdDir = Environment.getExternalStorageDirectory();// 获取跟目录
		}
		return sdDir != null ? sdDir.toString() : null;
	}

	/**
	 * Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as absent.
	 */
	private boolean isSdcardExist() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * The dialog is created before the thread starts because both the handler and run() use
	 * mDownloadDialog. Cancelling with back does not stop the transfer; installApk later sees
	 * isCanceled and returns.
	 */
	public void showDownloadDialog() {
		mDownloadDialog = new DownloadApkDialog(mContext);
		mDownloadDialog.show();
		mDownloadDialog.setCancelable(true);
		mDownloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isCanceled = true;
			}
		});
		downloadApk();
	}

	private void downloadApk() {
		// 启动新线程下载软件
		new downloadApkThread().start();
	}

	/**
	 * leftStore is measured once, on the thread that constructs this object, before any network
	 * work.
	 */
	private class downloadApkThread extends Thread {
		long leftStore = 0;
		public downloadApkThread() {
			leftStore = getAvailableStore(getSDcardPath());
		}
		
		/** 获取指定路径的可用空间大小 **/
		public long getAvailableStore(String filePath) {
			if (!isSdcardExist()) {
				return -1;
			}
			// 获取存储空间的字节数，1024byte=1k,1024k=1M
			StatFs statFs = new StatFs(filePath);
			// 取出存储空间中块的大小
			long blocSize = statFs.getBlockSize();
			// 获取存储空间中可用块的数量
			long availaBlock = statFs.getAvailableBlocks();
			return availaBlock * blocSize;
		}

		/**
		 * Checks storage, connects, compares the content length with leftStore, then streams the
		 * body to apkName under the external download folder and reports progress per chunk.
		 */
		@Override
		public void run() {
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				int count = 0;
				if (!isSdcardExist()) { // 判断SD卡是否存在
					mHandler.sendEmptyMessage(NO_SDCARD);
					return;
				}
				File file = new File(mSavePath);
				if (!file.exists()) {
					file.mkdirs();
				}

				String sdpath = Environment.getExternalStorageDirectory() + "/";
				mSavePath = sdpath + "download";
				URL url = new URL(downloadUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.connect();

				int length = conn.getContentLength();
				// getContentLength gives -1 when the server sends no length, and that value passes
				// this check.
				if (length > leftStore) {
					mHandler.sendEmptyMessage(INSUFFICIENT_STORAGE);
					return;
				}
				is = conn.getInputStream();

				file = new File(mSavePath);
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(mSavePath, apkName);
				fos = new FileOutputStream(apkFile);
				byte buf[] = new byte[1024];
				// Each pass reads up to 1024 bytes and sets progress to count over length as a
				// percent; for example, 512 of 2048 bytes gives 25. A read of zero or less marks
				// the end: DOWNLOAD_SUCCESS is sent and the loop exits before writing.
				do {
					int numread = is.read(buf); // 读取内容
					count += numread;
					progress = (int) (((float) count / length) * 100); // 计算下载进度
					// 更新进度
					mHandler.sendEmptyMessage(DOWNLOAD_ING);
					if (numread <= 0) {
						// 下载完成
						mHandler.sendEmptyMessage(DOWNLOAD_SUCCESS);
						mDownloadDialog.dismiss();
						break; // 下载完成
					}
					fos.write(buf, 0, numread); // 写入文件
				} while (true);

				// Closing here and nulling the references keeps the finally block from closing the
				// streams a second time.
				fos.close();
				is.close();
				fos = null;
				is = null;
			} catch (Exception e) {
				e.printStackTrace();
				// 下载失败
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	/**
	 * Runs on the handler thread after DOWNLOAD_SUCCESS. It returns silently when the user
	 * cancelled or the file is missing. If the signer check fails, it deletes the file and shows
	 * the same toast as a network failure.
	 */
	private void installApk() {
		if (isCanceled) {
			return;
		}
		// mSavePath was reassigned in run() to the external root plus download, so this matches
		// the file written there.
		File apkfile = new File(mSavePath, apkName);
		if (!apkfile.exists()) {
			return;
		}
		if (!isSameSignerAsInstalled(apkfile)) {
			apkfile.delete();
			Toast.makeText(mContext, "下载失败,请检查网络", Toast.LENGTH_LONG).show();
			return;
		}
		// Makes the file readable by other users, so the installer, which runs in another process,
		// can open it.
		chmod("644", apkfile.getAbsolutePath()); // 修改文件权限
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),"application/vnd.android.package-archive");
		// Starting an activity from a Context that may not be an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i); // 安装
	}

	/**
	 * True only when the archive parses, declares this app's package name, carries at least one
	 * signature, and its signature set equals the installed app's. Sets ignore order and
	 * duplicates. Any exception gives false.
	 */
	private boolean isSameSignerAsInstalled(File apkFile) {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if (archive == null || !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive.signatures == null || archive.signatures.length == 0 || installed.signatures == null) {
				return false;
			}
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private void chmod(String permission, String path) {
		try {

			String command = "chmod " + permission + " " + path;

			// exec starts the process without waiting for it to finish, and any failure is
			// swallowed, so the install continues either way.
			Runtime.getRuntime().exec(command);

		} catch (Exception e) {

		}

	}

}
