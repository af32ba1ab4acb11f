/*
 * Declares an empty class with no fields or methods.
 */
package com.evvinix.mobile.view;

public class ChangeHousePager {
}
