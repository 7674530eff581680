/*
 * Static helpers for the app's file work: creating folders, measuring and formatting sizes,
 * deleting trees, copying files, registering files with the media scanner and shrinking images.
 * Folder getters build paths under an "ixleria" folder, on external storage when it is mounted and
 * otherwise in the data directory, and create the folder before returning it. compressImage runs a
 * bounds-only decode, then calculateInSampleSize, then a full decode, then saveBitmapAsJpeg, which
 * writes into getExternalAppDir. Many methods print and swallow exceptions, so a failure shows up
 * as 0, null or a missing file.
 */
package com.ixleria.android.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ixleria.android.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

/***
 * 对文件进行处理
 * 
 */
public class FileUtils {
	/**
	 * Creates the folder with its parents if needed and adds an empty ".nomedia" file, which makes
	 * the Android media scanner skip the folder; null or empty input does nothing.
	 */
	public static void createNoMediaDir(String dir) {
		if (dir == null || "".equals(dir)) {
			return;
		}

		File dFile = new File(dir);
		if (!dFile.exists()) {
			dFile.mkdirs();
		}

		File file = new File(dir + File.separator + ".nomedia");
		if (file != null && !file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 查询外部存储剩余量 单位是byte */
	public static long getAvailableStorage() {
		long blockSize = 0;
		long availableBlocks = 0;
		// If measuring the download root throws, for instance because the path does not exist, the
		// data partition is measured instead.
		try {
			StatFs fs = new StatFs(BaseApplication.getBaseInstance()
					.getDownLoadRootPath());
			blockSize = fs.getBlockSize();
			availableBlocks = fs.getAvailableBlocks();
		} catch (Exception e) {
			File path = Environment.getDataDirectory();
			StatFs fs = new StatFs(path.getPath());
			blockSize = fs.getBlockSize();
			availableBlocks = fs.getAvailableBlocks();
		}

		return availableBlocks * blockSize;
	}

	/*** 判断外部存储是否有100M */
	public static boolean hasEnoughStorage() {
		// Bytes become whole KB and are compared with 102,400 KB, which is 100 MB; exactly 100 MB
		// counts as enough.
		if (getAvailableStorage() / 1024 < 1024 * 100)
			return false;
		return true;
	}

	/**
	 * Any exception, including a folder that cannot be listed, is printed and yields 0 rather than
	 * a partial sum.
	 */
	public static long getSize(File f) {
		long size = 0;
		try {
			if (f.isDirectory()) {
				size = getDirectorySize(f);
			} else {
				size = getFileLength(f);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return size;
	}

	private static long getFileLength(File f) throws IOException {
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			size = f.length();
			fis.close();
		}
		return size;
	}

	private static long getDirectorySize(File f) throws IOException {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getDirectorySize(flist[i]);
			} else {
				size = size + getFileLength(flist[i]);
			}
		}
		return size;
	}

	/**
	 * Divides by 1024 until the value fits the unit: 1536 gives "1.5K", 5,242,880 gives "5.0M" and
	 * 512 gives "512.0B".
	 */
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.0");

		// With the pattern "#.0", zero would print as ".0", so zero is handled separately.
		if (size == 0) {
			return "0B";
		}

		if (size < 1024) {
			return df.format((double) size) + "B";
		} else if (size < 1024 * 1024) {
			double kbsize = size / 1024.0;
			return df.format(kbsize) + "K";
		} else if (size < 1024 * 1024 * 1024) {
			double mbsize = size / 1024.0 / 1024.0;
			return df.format(mbsize) + "M";
		} else {
			double gbsize = size / 1024.0 / 1024.0 / 1024.0;
			return df.format(gbsize) + "G";
		}
	}

	// 递归删除目录下的文件；delete 为 true 时同时删除自身（目录仅在为空时删除）
	public static void deleteFiles(String path, boolean delete) {
		// Children are always removed, so the flag only decides whether the given path itself
		// goes. A folder is removed only when emptying it left nothing behind, and errors stop the
		// walk and are only printed.
		if (!TextUtils.isEmpty(path)) {
			try {
				File file = new File(path);
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFiles(files[i].getAbsolutePath(), true);
					}
				}
				if (delete) {
					if (!file.isDirectory()) {
						file.delete();
					} else {
						if (file.listFiles().length == 0) {
							file.delete();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/***
	 * 判断目录是否有可写权限
	 * 
	 * @param dir
	 * @return true 表示有可写权限，false 表示无可写权限
	 */
	public static boolean isDirectoryWritable(String dir) {
		boolean writable = false;
		if (TextUtils.isEmpty(dir)) {
			return writable;
		}

		File file = new File(dir);
		if (!file.isDirectory()) {
			if (!file.mkdirs()) {
				return writable;
			}
		}

		// Writability is proved by creating and then deleting a marker file; a leftover marker is
		// removed first so createNewFile can return true.
		file = new File(file, ".keysharetestgzc");
		try {
			if (file.exists())
				file.delete();

			if (file.createNewFile()) {
				file.delete();
				writable = true;
			}
		} catch (Exception e) {

		}

		return writable;
	}

	public static void scanMediaFile(Context context,String imgpath){
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		Uri uri = Uri.fromFile(new File(imgpath));
		intent.setData(uri);
		context.sendBroadcast(intent);
	}


	/**
	 * Yields <root>/ixleria/<subDir>, created with its parents if missing; for example,
	 * getImageDir gets .../ixleria/image.
	 */
	public static String getAppDirectory(String subDir){
		String directory=null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			directory = Environment.getExternalStorageDirectory().getAbsolutePath().concat("/ixleria/").concat(subDir);
		} else {
			directory = Environment.getDataDirectory().getAbsolutePath().concat("/ixleria/").concat(subDir);
		}

		File file = new File(directory);
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	/** Where the app keeps images it saves. */
	public static String getImageDir(){
		return getAppDirectory("image");
	}

	/**
	 * java.io.File drops the trailing slash, so the returned path ends in "ixleria" with no
	 * separator.
	 */
	public static String getAppRootDirectory(){
		String directory=null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			directory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ixleria/";
		} else {
			directory = Environment.getDataDirectory().getAbsolutePath()+"/ixleria/";
		}

		File file = new File(directory);
		if(!file.exists()){
			file.mkdirs();
		}
		return file.getAbsolutePath();
	}

	/***
	 * 复制文件到指定目录
	 * @param srcPath
	 * @param destPath
     */
	public static void copyFile(String srcPath,String destPath){
		copyFile(new File(srcPath),new File(destPath));
	}

	/***
	 * 复制文件到指定目录
	 * @param sfile
	 * @param dfile
     */
	public static void copyFile(File sfile,File dfile){
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			inChannel = new FileInputStream(sfile).getChannel();
			outChannel = new FileOutputStream(dfile).getChannel();
			outChannel.transferFrom(inChannel, 0, inChannel.size());
			scanFiles(BaseApplication.getBaseApplication(),dfile);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			try {
				if (inChannel != null) {
					inChannel.close();
				}
				if (outChannel != null) {
					outChannel.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 当你需要在原生Android设备上扫描一些新的文件并将其显示到媒体库（图片、音乐）中时
	 * @param context
	 * @param files
	 */
	public static void scanFiles(Context context, File... files) {
		for (File file : files) {
			scanMediaPaths(context, new String[]{file.getAbsolutePath()});
		}
	}

	/**
	 * 当你需要在原生Android设备上扫描一些新的文件并将其显示到媒体库（图片、音乐）中时
	 * @param context
	 * @param paths
	 */
	public static void scanMediaPaths(Context context, String... paths) {
		MediaScannerConnection.scanFile(context.getApplicationContext(), paths, null, null);
	}

	/**
	 * 获取应用程序外部存储目录
	 * @return
	 */
	public static String getExternalAppDir(){
		// createNoMediaDir creates this folder when needed and adds the .nomedia marker, which
		// keeps images saved here out of media listings.
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
		File file = new File(dir + File.separator + "ixleria" + File.separator);
		if (file.exists()){
			file.mkdirs();
		}
		createNoMediaDir(file.getAbsolutePath());
		return file.getAbsolutePath();
	}


	//把图片插入到系统图库
	public static String insertImageToGallery(Context context, String fileName, String title) {
		// Returns the MediaStore URI string: null if storing fails without an exception, or "" if
		// it throws.
		String imageUrl = "";
		try {
			imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(),
					fileName, // 图像图片的文件路径
					title, // 图片的标题
					""); // 图片的描述
		}catch (Exception e){
			e.printStackTrace();
		}
		return imageUrl;
	}

	/***
	 * 根据指定的图像路径和大小来获取缩略图
	 */
	public static File compressImage(String imagePath) {
		//此方法可以节约大量的内存。通过返回null来防止分配存储器是可以以一定的开销明智。
		BitmapFactory.Options ops = new BitmapFactory.Options();
		// Bounds-only pass: it fills outWidth and outHeight, returns no bitmap and allocates no
		// pixels.
		ops.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, ops);
		ops.inPreferredConfig = Bitmap.Config.ARGB_8888;
		//计算缩放率
		int scale = calculateInSampleSize(ops, 480, 800);//压缩后宽度,高度大小
		ops.inSampleSize = scale;

		ops.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(imagePath, ops);
		return saveBitmapAsJpeg(bitmap,imagePath);
	}

	/**
	 * Doubles the factor while half of each side, divided by the factor, still exceeds the target
	 * in both dimensions. For 1920x3200 against 480x800 the halves are 960 and 1600. Factor 1
	 * passes, so it becomes 2; 480 is not above 480, so 2 is returned. A 1000x1000 image returns 1
	 * because 500 is not above 800.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize=1;
		//调整编码压缩比例
		// 原始图片的宽高
		final int width = options.outWidth;
		final int height = options.outHeight;
		// 在保证解析出的bitmap宽高分别大于目标尺寸宽高的前提下，取可能的inSampleSize的最大值
		if (width > reqWidth || height > reqHeight) {
			final int widthRatio = width / 2;
			final int heightRatio = height / 2;
			while (widthRatio / inSampleSize > reqWidth
					&& heightRatio / inSampleSize > reqHeight) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	public static File saveBitmapAsJpeg(Bitmap bitmap, String imagePath) {
		File temp = null;
		if (bitmap != null) {
			// imagePath must contain "/" or substring throws. The name keeps its leading slash, so
			// it joins the slash-free app folder path as .../ixleria/name and overwrites any file
			// with that name.
			String name = imagePath.substring(imagePath.lastIndexOf("/"));

			String thumbPathFile = FileUtils.getExternalAppDir() + name;

			temp = new File(thumbPathFile);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Quality starts at 70 and drops by 10 while the output exceeds 100 whole KB, trying
			// at most 70, 60, 50, 40 and 30. After 30 the loop stops even if the data is still
			// larger. Because of integer division, up to 103,423 bytes still passes.
			int options = 70;
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			while (baos.toByteArray().length / 1024 > 100) {
				baos.reset();
				options -= 10;
				LogUtils.log("options is ============== "+ options);
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
				if (options == 30){
					break;
				}
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(temp);
				fos.write(baos.toByteArray());
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				temp = null;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Returns null when the bitmap is null or the file cannot be written.
		return temp;
	}

	/***
	 * 获取文件的名称
	 * @param src
	 * @return
	 */
	public static String getFileName(String src){
		// With no "/", lastIndexOf gives -1 and the whole string is returned; empty or null input
		// gets the current time in milliseconds instead.
		if (!TextUtils.isEmpty(src)){
			return src.substring(src.lastIndexOf("/")+1);
		}else
			return ""+System.currentTimeMillis();
	}
}
