/*
 * Manages one hard-coded cache folder for picked images: it saves a Bitmap there as a JPEG, clears
 * the folder recursively, and builds an Image record whose pixel size comes from EXIF data.
 */
package com.renrivik.jo3.core.selectimage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.renrivik.jo3.core.selectimage.bean.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	private static String mFile = "/sdcard/imageselect/";

	/**
	 *  删除所有缓存文件
	 *
	 */
	public static void deleteFile(){
		deleteFile(new File(mFile));
	}

	/**
	 * 删除所有缓存文件
	 *
	 * @param file  文件或者文件夹
	 */
	public static void deleteFile(File file) {
		// Works depth first, removing the children before the final delete, because a directory
		// that still has contents cannot be deleted.
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();;
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		}
	}

	/**
	 * 保存图片到本地
	 * @param name 图片完整名称
	 * @return 返回图片本地保存的路径
	 */
	public static String saveNativePath(Bitmap photo, String name) {
		File file = new File(mFile);
		if (!file.exists()) {
			file.mkdirs();
		}
		// The name is appended straight to the folder path, which ends in a slash, so it must be a
		// bare file name such as "a.jpg".
		String fileName = mFile + name;
		FileOutputStream b = null;
		try {
			b = new FileOutputStream(fileName);
			photo.compress(Bitmap.CompressFormat.JPEG,100, b);//将照片添加到文件中
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// Null tells the caller that the output file could not be opened.
			return null;
		} finally {
			try {
				if (b != null) {
					b.flush();
					b.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return fileName;
	}

	public static Image getImage(Activity context, String path,
			String imageName) {
		Image bean;
		try {
			ExifInterface exif = new ExifInterface(path);
			int imageWidth = exif.getAttributeInt(
					ExifInterface.TAG_IMAGE_LENGTH,
					BitmapUtils.getScreenHight(context));
			int imageHeight = exif.getAttributeInt(
					ExifInterface.TAG_IMAGE_WIDTH,
					BitmapUtils.getScreenWidth(context));

			// The fourth argument receives the EXIF width and the fifth the EXIF length, each
			// defaulting to the screen size, which matches the argument order of the fallback
			// below.
			bean = new Image(path, imageName, System.currentTimeMillis(),
					imageHeight, imageWidth);
		} catch (IOException e) {
			// An unreadable file still yields an Image, with an empty name and the screen
			// dimensions.
			bean = new Image(path, "", System.currentTimeMillis(),
					BitmapUtils.getScreenWidth(context),
					BitmapUtils.getScreenHight(context));
		}
		return bean;
	}
}
