/*
 * Declares an empty dialog fragment that only inherits DialogFragment's default behaviour.
 */
package com.lanvivo.moksha.russianempire.StatusManagement;

import androidx.fragment.app.DialogFragment;

public class StatusDialog extends DialogFragment {

}
