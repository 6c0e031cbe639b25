package com.zalmelia.model;

import java.io.Serializable;

/**
 * 快速咨询弹窗设置
 */
public class WrrantDialogSetting implements Serializable {
}
