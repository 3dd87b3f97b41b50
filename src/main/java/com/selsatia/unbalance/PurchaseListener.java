/*
 * Single-method callback that Unbalance stores through setPurchaseListener and returns from its
 * getter.
 */
package com.selsatia.unbalance;

public interface PurchaseListener {
    void rewarded();
}
