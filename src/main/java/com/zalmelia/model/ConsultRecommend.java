package com.zalmelia.model;

import java.io.Serializable;

/**
 * 协商推荐model
 */

public class ConsultRecommend implements Serializable{

}
