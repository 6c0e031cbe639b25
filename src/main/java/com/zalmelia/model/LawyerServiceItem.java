/*
 * Serializable bean tying a service item id to a lawyer id, with an open flag and a price, all
 * stored unchanged by plain setters.
 */
package com.zalmelia.model;

import java.io.Serializable;

public class LawyerServiceItem implements Serializable {

    private Long id;
    private Long lawyerId;
    private int serviceItemId;
    private int isOpen;
    /**
     * This is a float, so decimal prices are approximated: 19.99f is held as about 19.9899997,
     * which matters when comparing or summing prices.
     */
    private float price;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLawyerId() {
        return lawyerId;
    }

    public void setLawyerId(Long lawyerId) {
        this.lawyerId = lawyerId;
    }

    public int getServiceItemId() {
        return serviceItemId;
    }

    public void setServiceItemId(int serviceItemId) {
        this.serviceItemId = serviceItemId;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
