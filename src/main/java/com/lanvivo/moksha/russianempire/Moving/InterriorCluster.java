/*
 * Empty class with no fields or methods.
 */
package com.lanvivo.moksha.russianempire.Moving;

public class InterriorCluster {
}
