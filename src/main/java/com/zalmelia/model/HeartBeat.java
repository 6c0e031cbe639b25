/*
 * Serializable carrier for three public string fields, with no methods.
 */
package com.zalmelia.model;

import java.io.Serializable;

public class HeartBeat implements Serializable{
    public String accesstoken;
    public String device_id;
    public String id;

}
