/*
 * Caches images by URL in two levels: a map of soft references in memory, and files under
 * Constants.IMG_CACHE named by the URL's MD5. getFromCache tries the map, then the file. safeGet
 * tries the file and copies a hit into the map; otherwise it downloads over HTTP, writes the body
 * to the cache file and decodes that file. Only map access takes this object's lock.
 */
package com.pelralia.yofotoweidian.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelralia.yofotoweidian.util.Constants;
import com.pelralia.yofotoweidian.util.MD5Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 保存图片缓存
 *
 */
public class ImageManager {

	/**
	 * Soft references let the collector reclaim bitmaps under memory pressure while their keys
	 * stay in the map.
	 */
	Map<String, SoftReference<Bitmap>> imgCache = new HashMap<String, SoftReference<Bitmap>>();

	public ImageManager(Context context) {

	}

	/**
	 * This key check takes no lock, and true does not promise a bitmap, since the soft reference
	 * may already be cleared.
	 */
	public boolean contains(String url) {
		return imgCache.containsKey(url);
	}

	/**
	 * 获取缓存中的bitmap，先尝试从map缓存中去，如果没有再从文件中尝试获取
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getFromCache(String url) {
		Bitmap bitmap = getFromMapCache(url);
		if (bitmap == null) {
			bitmap = getFromFile(url);
		}
		return bitmap;
	}

	/**
	 * 从文件中获取bitmap
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getFromFile(String url) {
		// Equal URL strings map to one cache file.
		String fileName = getMd5(url); 
		// 找不到文件则返回null
		Bitmap bitmap = null;
		BufferedInputStream inputStream = null;
		
		try {
			File cachedImage = new File(Constants.IMG_CACHE + fileName);
			inputStream = new BufferedInputStream(new FileInputStream(
					cachedImage));
			// Undecodable data gives null, the same as a missing file.
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (FileNotFoundException e) {
			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return bitmap;

	}

	/**
	 * 从缓存中获取bitmap
	 * 
	 * @param url
	 * @return
	 */
	public Bitmap getFromMapCache(String url) {
		Bitmap bitmap = null;
		SoftReference<Bitmap> sr = null;
		// Only the map lookup is locked; dereferencing the soft reference afterwards needs no
		// lock.
		synchronized (this) {
			sr = imgCache.get(url);
		}
		if (sr != null) {
			bitmap = sr.get();
		}
		return bitmap;
	}

	/**
	 * 多线程线程安全的获取bitmap
	 * 
	 * @param url
	 * @return
	 * @throws HttpException
	 */
	public Bitmap safeGet(String url) throws HttpException {
		// 先尝试从文件缓存中去
		Bitmap bitmap = getFromFile(url);
		if (bitmap != null) {
			synchronized (this) {
				// Only file hits enter the map; a downloaded bitmap does not, so its next safeGet
				// reads the file again.
				imgCache.put(url, new SoftReference<Bitmap>(bitmap));
			}
		} else {
			// 如果从文件中也没有读取到，尝试从网上下载
			bitmap = downloadImg(url);
		}
		return bitmap;
	}

	/**
	 * 从网络下载图片
	 * 
	 * @param urlStr
	 * @return
	 * @throws HttpException
	 */
	public Bitmap downloadImg(String urlStr) throws HttpException {
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The body is saved before decoding, so decodeFile reads the cached copy and returns
			// null if no file was left.
			String fname = writerToFile(getMd5(urlStr), conn.getInputStream());
			bitmap = BitmapFactory.decodeFile(fname);
		} catch (IOException e) {
			e.printStackTrace(); 
		}
		return bitmap;
	}

	/**
	 * 将下载的文件写入SD卡中
	 * 
	 * @param md5
	 * @param inputStream
	 * @return
	 */
	public String writerToFile(String md5, InputStream inputStream) {
		BufferedInputStream bufferedInputStream = null;
		BufferedOutputStream bufferedOutputStream = null;
		
		try {
			 
			// 在SD卡只用创建目录
			File dir = new File(Constants.IMG_CACHE);
			// Creates the cache directory and any missing parents before the first write.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			bufferedInputStream = new BufferedInputStream(inputStream);

			bufferedOutputStream = new BufferedOutputStream(
					new FileOutputStream(
							new File(Constants.IMG_CACHE + md5)));

			
			
			// Copies in 10 KB chunks, writing only the len bytes that each read returned.
			byte[] data = new byte[10 * 1024];
			int len;
			while ((len = bufferedInputStream.read(data)) != -1) {
				bufferedOutputStream.write(data, 0, len);
			}
		} catch (Exception e) {
			// A failed write or a cut-off download leaves no partial file in the cache; the path is
			// still returned, so callers must cope with a missing file at that path.
			e.printStackTrace();
			new File(Constants.IMG_CACHE + md5).delete();
		} finally {
			try {
				if (bufferedInputStream != null) {
					bufferedInputStream.close();
				}
				if (bufferedOutputStream != null) {
					// Flushing pushes the last buffered chunk to the file before close.
					bufferedOutputStream.flush();
					bufferedOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				 
			}

	     
		}
		return Constants.IMG_CACHE + md5;
	}

	private String getMd5(String src) {
		return MD5Util.getMD5String(src);
	}
}
