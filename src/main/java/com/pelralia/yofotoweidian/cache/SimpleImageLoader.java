/*
 * Shows a URL's image in an ImageView, scaled to the screen width less a margin, either at once or
 * later through the loader's callback.
 */
package com.pelralia.yofotoweidian.cache;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelralia.yofotoweidian.tool.SanShengSystem;
import com.pelralia.yofotoweidian.util.ImageTool;

/**
 * 类 说明：异步加载图片，并按屏幕宽度缩放后显示
 * 
 */
public class SimpleImageLoader {
	public static void showImg(final ImageView view, String url) {
	    view.setTag(url);
		Bitmap _Bitmap = SanShengSystem.lazyImageLoader.get(url, new ImageLoaderCallback() {
            @Override
            public void refresh(String url, Bitmap bitmap) {
                // The tag holds the last URL requested for this view, so a late result for an
                // older URL is ignored.
                if(url.equals(view.getTag().toString())&&bitmap!=null) {
                    view.setImageBitmap(get(bitmap));
                }
            }
        });
		if(_Bitmap!=null) {
		    view.setImageBitmap(get(_Bitmap));
		}
	}
	
	public static Bitmap get(Bitmap pBitmap) {
		// For getxDp 360 and getWidth 1080: (360-40)*(1080/360) = 960 px wide; a 480x320 bitmap
		// then scales by 2.0 to 960x640.
		float _Width = (SanShengSystem.getInstance().getxDp() - 40) * (SanShengSystem.getInstance().getWidth()/SanShengSystem.getInstance().getxDp());
		double _Scale = _Width/pBitmap.getWidth();
		int _Height = (int)(pBitmap.getHeight()*_Scale);
		Bitmap _Bitmap = ImageTool.scaleSize(pBitmap, (int)_Width, (int)_Height);
		return _Bitmap;
	}
}
