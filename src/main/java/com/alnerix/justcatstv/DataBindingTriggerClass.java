/*
 * Declares an empty public class with no members of its own.
 */
package com.alnerix.justcatstv;

public class DataBindingTriggerClass {}
