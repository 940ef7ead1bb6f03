package com.zenredor.sport.util;

import java.io.File;

/**
 * 图片压缩的回调
 */
public interface OnCompressListener {

	/** 开始压缩 */
	void onStart();

	/** 压缩成功，file 为压缩后的文件 */
	void onSuccess(File file);

	/** 压缩失败 */
	void onError(Throwable e);
}
