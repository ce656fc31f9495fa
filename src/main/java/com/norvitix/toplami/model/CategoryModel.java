/*
 * One category row: its database id, used to look up its quotes, and its display name.
 */
package com.norvitix.toplami.model;

public class CategoryModel {
    private int id;
    private String cat_name;

    public CategoryModel(int id, String cat_name) {
        this.id = id;
        this.cat_name = cat_name;
    }

    public int getId() {
        return id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
