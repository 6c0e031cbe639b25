package com.zalmelia.model;

import java.io.Serializable;

/**
 * 搜索热词
 */
public class HotWords implements Serializable {
}
