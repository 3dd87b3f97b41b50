/*
 * Callbacks a dialog fires for its confirm and decline buttons.
 */
package com.selsatia.unbalance.ui;

public interface DialogListener {

    void yes();
    void no();

}
