/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.evvinix.mobile.module;

public class UserTest {

}
