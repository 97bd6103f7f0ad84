/*
 * Accepts the login: stores the user field text and the password characters in the dialog's
 * username and password, then hides and disposes it, which releases a caller blocked in the modal
 * setVisible(true).
 */
package view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LoginOkListener implements ActionListener {
	private LoginDialog loginDialog;

	LoginOkListener(LoginDialog dialog) {
		loginDialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		loginDialog.username = loginDialog.userField.getText();

		// An empty password field yields an empty string, not null.
		char characters[] = loginDialog.passwordField.getPassword();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < characters.length; i++) {
			buffer.append(characters[i]);
		}
		loginDialog.password = buffer.toString();

		loginDialog.setVisible(false);
		loginDialog.dispose();
	}
}
