/*
 * Carries three public string fields, from, id and result, read and written directly.
 */
package com.zalmelia.model;

import java.io.Serializable;

public class ReceiptInfo implements Serializable {
    public String from ;
    public String id;
    public String result;
}
