/*
 * Declares a single no-argument call() hook with no result.
 */
package com.lanvivo.moksha.russianempire.Scene;

public interface SceneObjectCallback {
	public void call();
}
