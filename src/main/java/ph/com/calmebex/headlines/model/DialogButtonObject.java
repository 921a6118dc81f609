/*
 * Pairs a button label with the listener to run when that dialog button is pressed; both are set
 * at construction and only read afterwards.
 */
package ph.com.calmebex.headlines.model;

import android.content.DialogInterface;

public class DialogButtonObject {

	private String buttonLabel;

	private DialogInterface.OnClickListener onClickListener;

	public DialogButtonObject(String buttonLabel,
			DialogInterface.OnClickListener onClickListener) {
		this.buttonLabel = buttonLabel;
		this.onClickListener = onClickListener;
	}

	public String getButtonLabel() {
		return buttonLabel;
	}

	public DialogInterface.OnClickListener getOnClickListener() {
		return onClickListener;
	}

}
