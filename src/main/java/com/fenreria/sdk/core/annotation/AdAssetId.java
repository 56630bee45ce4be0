/*
 * Runtime-retained annotation for fields only, holding a single int, so reflection can read it
 * while the program runs.
 */
package com.fenreria.sdk.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds an AdObject field to the asset with this id (read by JsonDecoder).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AdAssetId {
    int id();
}
