/*
 * Sends focus to the login dialog's password field when Enter is pressed in the user name field,
 * where LoginDialog registers it.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EnterToPasswordListener implements ActionListener {
	private LoginDialog loginDialog;

	EnterToPasswordListener(LoginDialog dialog) {
		loginDialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		loginDialog.passwordField.requestFocus();
	}
}
