/*
 * Declares an empty class with no fields or methods.
 */
package com.lanvivo.moksha.russianempire.Achievements;

public class AchievementsViewModel {
}
