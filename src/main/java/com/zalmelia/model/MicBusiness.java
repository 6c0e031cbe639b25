/*
 * Pairs an int service item id and its name with a float price; an unset price reads 0.0.
 */
package com.zalmelia.model;

import java.io.Serializable;

/**
 * 微店业务（可发券的服务项）
 */
public class MicBusiness implements Serializable {

    private int serviceItemId;
    private String serviceItemName;
    /**
     * A float keeps about seven significant decimal digits, so larger or finer prices are rounded
     * to the nearest representable value.
     */
    private float price;

    public int getServiceItemId() {
        return serviceItemId;
    }

    public void setServiceItemId(int serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public String getServiceItemName() {
        return serviceItemName;
    }

    public void setServiceItemName(String serviceItemName) {
        this.serviceItemName = serviceItemName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

}
