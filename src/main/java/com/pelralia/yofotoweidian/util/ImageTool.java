/*
 * Scales bitmaps two ways: by decoding a file with a sample size chosen against the screen, or by
 * resizing an existing bitmap to exact dimensions.
 */
package com.pelralia.yofotoweidian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class ImageTool {
	
	
	/** 
	 * 图片按比例大小压缩方法（根据路径获取图片并压缩） 
	 */  
	public static Bitmap scaleSize(String path, int screenWidth, int screenHeight) {
	      System.out.println("屏幕宽高："+screenWidth+"-"+screenHeight);  
	        // 分别计算图片宽度、高度与目标宽度、高度的比例；取大于该比例的值作为缩放比例  
	        BitmapFactory.Options opts = new BitmapFactory.Options();  
	        // This first pass reads only the image size into opts, without allocating pixels.
	        opts.inJustDecodeBounds = true;  
	        BitmapFactory.decodeFile(path,opts);
	        int bitmapWidth = opts.outWidth;  
	        int bitmapHeight = opts.outHeight;  
	        System.out.println("图片宽高： "+bitmapWidth+"-"+bitmapHeight);  
	        int widthRatio = (int) Math.ceil((double) bitmapWidth/screenWidth);  
	        // Height is measured against half the screen height; e.g. a 2000x3000 image on a
	        // 1080x1920 screen gives widthRatio ceil(1.85)=2 and heightRatio ceil(3.125)=4, so
	        // inSampleSize becomes 4.
	        int heightRatio = (int) Math.ceil((double) bitmapHeight/(screenHeight/2));  
	        if (widthRatio > heightRatio && widthRatio>1) {  
	            opts.inSampleSize = widthRatio; 
	            System.out.println("按照水平方法缩放,缩放比例："+widthRatio); 
	        }  
	        if (heightRatio > widthRatio && heightRatio>1) {  
	            opts.inSampleSize = heightRatio;  
	            System.out.println("按照垂直方法缩放,缩放比例："+heightRatio); 
	        }  
	         
	          //获取缩放后图片  
	        opts.inJustDecodeBounds = false;  
	        return BitmapFactory.decodeFile(path,opts);  
	}	
	

	/** 
	 * 图片按比例大小压缩方法（根据Bitmap图片压缩） 
	 */  
	public static Bitmap scaleSize(Bitmap pBitmap, int pWidth, int pHeight) {
		int _OldWidth = pBitmap.getWidth();
		int _OldHeight = pBitmap.getHeight();
		// Width and height scale independently, so the aspect ratio is not kept: 200x100 to
		// 100x100 gives factors 0.5 and 1.0.
		float _ScaleWidth = (float) pWidth / (float) _OldWidth;
		float _ScaleHeight = (float) pHeight / (float) _OldHeight;
		Matrix _Matrix = new Matrix();
		_Matrix.postScale(_ScaleWidth, _ScaleHeight);
		Bitmap _Bitmap = Bitmap.createBitmap(pBitmap, 0, 0, _OldWidth, _OldHeight, _Matrix, true);
		return _Bitmap;
	}

}
