/*
 * Callback that receives a toggle's new on or off state.
 */
package com.selsatia.unbalance.ui;

public interface ToggleButtonListener {
    public void toggled(boolean on);
}
