/*
 * Declares a single integer constant, _all, equal to zero, and nothing else.
 */
package com.alnerix.justcatstv;

public class BR {
  public static final int _all = 0;
}
