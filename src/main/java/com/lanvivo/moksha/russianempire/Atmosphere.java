/*
 * Ambient settings: village or forest by day or night, or other.
 */
package com.lanvivo.moksha.russianempire;

enum Atmosphere {VILLAGE_DAY, VILLAGE_NIGHT, FOREST_DAY, FOREST_NIGHT, OTHER}
