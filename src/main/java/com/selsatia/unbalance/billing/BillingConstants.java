/*
 * Names the store product IDs for premium and three unlocks, and returns them as a list.
 */
package com.selsatia.unbalance.billing;

import java.util.Arrays;
import java.util.List;

/**
 * Our in-app billing constants.
 */
public final class BillingConstants {
    public static final String SKU_UNLOCK_LINESONE = "unlock_lines";
    public static final String SKU_UNLOCK_ILLUSIONS = "unlock_illusions";
    public static final String SKU_UNLOCK_GATES = "unlock_gates";
    public static final String SKU_PREMIUM = "unbalance_premium";

    private static final String[] IN_APP_SKUS = {
            SKU_PREMIUM,
            SKU_UNLOCK_LINESONE,
            SKU_UNLOCK_ILLUSIONS,
            SKU_UNLOCK_GATES
    };

    private BillingConstants() {
    }

    /**
     * The itemType argument is not read, so every call returns the same four IDs in the order
     * premium, lines, illusions, gates; Arrays.asList gives a list of fixed size.
     */
    public static final List<String> getSkuList(String itemType) {
        return Arrays.asList(IN_APP_SKUS);
    }
}
