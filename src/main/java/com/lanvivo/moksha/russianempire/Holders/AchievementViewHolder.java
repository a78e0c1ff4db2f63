/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanvivo.moksha.russianempire.Holders;

public class AchievementViewHolder {
}
