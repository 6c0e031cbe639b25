package com.zalmelia.model;

import java.io.Serializable;

/**
 * 轮播图（BannerParser 解析的列表项）
 */
public class Banner implements Serializable {
}
