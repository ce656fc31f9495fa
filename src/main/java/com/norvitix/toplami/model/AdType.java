/*
 * Two ad sources a caller can choose between: ADMOB and UNITY.
 */
package com.norvitix.toplami.model;

public enum AdType {
    ADMOB,
    UNITY
}
