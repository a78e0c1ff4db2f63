/*
 * Declares the init and deinit pair a scene object implements.
 */
package com.lanvivo.moksha.russianempire.Scene;

public interface SceneObject {
	public void init();
	public void deinit();
}
