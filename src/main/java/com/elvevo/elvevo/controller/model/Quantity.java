/*
 * Mutable holder for a single quantity kept as a string.
 */
package com.elvevo.elvevo.controller.model;

public class Quantity {
    String qty;

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }
}
