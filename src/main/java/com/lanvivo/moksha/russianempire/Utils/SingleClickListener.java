/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvivo.moksha.russianempire.Utils;

public class SingleClickListener {
}
