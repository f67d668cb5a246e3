/*
 * Enumerates ImageView scale modes, each constant carrying a lowercase string label.
 */
package com.elvetor.boxunparking.core.imageloader;

/**
 * 描述ImageView缩放类型
 *
 */
public enum ImageScaleType {
	/**
	 * fit_xy 拉伸填充图像，使图像充满ImageView，完全显示图像，不保持原始长宽比
	 */
	FIT_XY("fit_xy"), 
	/**
	 * center_crop ImageView宽高尺寸必须一大一小，要么就会出现空白或者不能完全显示    
	 * 适应ImageView窗口宽高要求放大或缩小图像，保持原始长宽比，多出的部分不显示
	 */
	CENTER_CROP("center_crop"),
	
	CENTER_INSIDE("centrt_inside");

	private String value;
	
	private ImageScaleType(String value){
		this.value = value;
	}
	
	/**
	 * Returns the stored label instead of the constant name, so FIT_XY prints as "fit_xy".
	 */
	public String toString(){
		return value;
	}
	
}
