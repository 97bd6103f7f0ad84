/*
 * Cancels the login: hides and disposes the dialog, then sets username to null so getUsername
 * reports no login, leaving password unchanged.
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoginCancelListener implements ActionListener {
	private LoginDialog loginDialog;

	LoginCancelListener(LoginDialog dialog) {
		loginDialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		loginDialog.setVisible(false);
		loginDialog.dispose();
		loginDialog.username = null;
	}
}
