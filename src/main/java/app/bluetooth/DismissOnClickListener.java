/*
 * Dialog button listener that dismisses its dialog, whichever button was pressed.
 */
package app.bluetooth;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialoginterface, int id) {
		dialoginterface.dismiss();
	}
}
