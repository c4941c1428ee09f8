/*
 * Declares an empty public class with no fields or methods.
 */
package com.netease.urs.sm.sm2;

public class BCECUtil  {

}
