/*
 * Declares a member-less marker annotation usable on most declarations.
 */
package com.lorridor.utils;

public @interface NonNull {}
