package com.welrofen.jjread.hreader.bookstore;

/**
 * 网页加载结果回调
 * event: 0 加载失败, 1 开始加载, 3 加载结束, 4 标题(params), 5 进度(params), 6 加载成功, 8 跳转链接(params)
 */
public interface QReaderWebViewLoad {
	void loadResult(QReaderWebView wv, int event, Object params);
}
