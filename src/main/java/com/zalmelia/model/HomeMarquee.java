/*
 * Serializable pair of public title strings with no methods or checks.
 */
package com.zalmelia.model;

import java.io.Serializable;

public class HomeMarquee implements Serializable {

    public String title; // 标题
    public String subTitle; // 副标题

}
