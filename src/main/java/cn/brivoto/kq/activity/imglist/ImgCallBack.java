/*
 * Callback that receives a loaded Bitmap together with its target ImageView.
 */
package cn.brivoto.kq.activity.imglist;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImgCallBack {
	void resultImgCall(ImageView imageView, Bitmap bitmap);
}
