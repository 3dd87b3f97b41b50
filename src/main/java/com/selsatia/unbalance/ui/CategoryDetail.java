/*
 * Holds a category's display name and code, fixed at construction and exposed read-only.
 */
package com.selsatia.unbalance.ui;

public class CategoryDetail {

    private String categoryName;
    private String categoryCode;

    public CategoryDetail(String categoryName, String categoryCode) {
        this.categoryName = categoryName;
        this.categoryCode = categoryCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
