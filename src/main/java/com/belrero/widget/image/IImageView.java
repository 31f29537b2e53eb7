package com.belrero.widget.image;

import android.net.Uri;

/**
 * 封装ImageView,提供手势大图浏览器
 */
public interface IImageView
{

	/**
	 * 设置图片地址路径URL
	 *
	 * @param url
	 */
	public void setImageUrl(String url);

	/**
	 * 设置带占位默认图的图片地址路径URL
	 *
	 * @param url
	 * @param loadingResId
	 */
	public void setImageUrl(String url, int loadingResId);

	/**
	 * 设置图片地址路径URL,且进行内存缓存
	 *
	 * @param url
	 */
	public void setImageUrlMemoryCache(String url);

	/**
	 * 加载图片地址路径URL
	 *
	 * @param url
	 */
	public void loadUri(String url);

	/**
	 * 加载图片Uri
	 *
	 * @param uri
	 */
	public void loadUri(Uri uri);

	/**
	 * 加载资源图片resId
	 *
	 * @param resId
	 */
	public void loadRes(int resId);

	/**
	 * 设置图片地址路径URL,不进行缓存
	 *
	 * @param url
	 */
	public void setImageUrlNotCache(String url);

	/**
	 * 此方法慎用！设置是否启用手势查看大图
	 *
	 * @param enable
	 */
	public void setScaleEnable(boolean enable);


	/**
	 * 适应手机屏幕/显示原始大小
	 */
	public void toggleFillScreen();

	/**
	 * 切换适应手机屏幕/显示原始大小
	 */
	public void toggleFillScreen(String url);


	/**
	 * 进行客户端本地缩略图等加工
	 */
	public void clientRender(int flag);

	/**
	 * 摧毁Bitmap
	 */
	public void dispose(boolean force);

	/**
	 * 取消图片加载任务
	 */
	public void cancelLoadingTask();

}
