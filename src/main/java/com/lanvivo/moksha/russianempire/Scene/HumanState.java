/*
 * Enumerates five human states: idle, moving, greeting, negative, drinking.
 */
package com.lanvivo.moksha.russianempire.Scene;

enum HumanState
{
	Idle,
	Move,
	Greeting,
	Negative,
	Drink
}
