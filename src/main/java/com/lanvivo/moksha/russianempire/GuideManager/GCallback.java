/*
 * No-argument hook that TutorialFragment runs after its Ok button closes the dialog.
 */
package com.lanvivo.moksha.russianempire.GuideManager;

public interface GCallback {
    void call();
}
