/*
 * Kept at run time and allowed on types, so BaseActivity can read value, a layout resource id, by
 * reflection.
 */
package com.dy.a.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the layout resource that a layout class inflates.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
  int value();
}
