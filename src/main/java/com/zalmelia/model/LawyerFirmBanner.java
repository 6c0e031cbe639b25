package com.zalmelia.model;

import java.io.Serializable;

/**
 * 律所广告位
 */
public class LawyerFirmBanner implements Serializable {
}
