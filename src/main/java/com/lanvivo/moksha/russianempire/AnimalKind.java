/*
 * Kinds of animal the game can name: horse, cow, sheep, chicken.
 */
package com.lanvivo.moksha.russianempire;

enum AnimalKind {Horse,Cow, Sheep, Chicken, }
