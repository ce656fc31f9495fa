/*
 * One quote's text, the single column that every quote query in DatabaseHelper reads; it carries
 * no id or category.
 */
package com.norvitix.toplami.model;

import java.io.Serializable;

/**
 * Serializable, so a list of quotes travels in an Intent extra.
 */
public class QuotesModel implements Serializable {
    private String quotes_name;

    public QuotesModel(String quotes_name) {
        this.quotes_name = quotes_name;
    }

    public String getQuotes_name() {
        return quotes_name;
    }
}
