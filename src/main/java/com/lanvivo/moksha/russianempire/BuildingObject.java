/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanvivo.moksha.russianempire;

class BuildingObject {
}
