/*
 * Modal login dialog that collects a user name and a password. Its controls sit at fixed bounds on
 * a panel with no layout manager, and the two label texts come from Messages.entries for the main
 * window's language. Enter in userField moves focus to passwordField through
 * EnterToPasswordListener, and okButton is the root pane's default button. LoginOkListener or
 * LoginCancelListener then fills or clears the package-private fields and disposes the dialog. A
 * caller reads getUsername and getPassword after its setVisible(true) returns.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import unnamed.Messages;

public final class LoginDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	String password;

	private JButton okButton;

	private JButton cancelButton;

	private JPanel panel;

	JTextField userField;

	private JLabel userLabel;

	private JLabel passwordLabel;

	JPasswordField passwordField;

	String username;

	public LoginDialog(Frame parent, boolean b, HauptFenster fenster) {
		// Modal, so setVisible(true) blocks its caller until a listener or the close box hides the
		// dialog.
		super(parent, true);
		setResizable(false);
		setTitle("Login");

		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		setSize(260, 190);
		setLocationRelativeTo(parent);
		setAlwaysOnTop(true);

		// Replaces the DO_NOTHING_ON_CLOSE set above: closing the window disposes the dialog and
		// leaves username and password as they were, null if no button was pressed.
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		panel = new JPanel();
		userLabel = new JLabel();
		// With the null layout set below, these bounds fix each control's place and size; the
		// later setPreferredSize calls do not move them.
		userLabel.setBounds(24, 22, 108, 20);
		userField = new JTextField();
		userField.setBounds(142, 21, 100, 25);
		userField.addActionListener(new EnterToPasswordListener(this));
		passwordLabel = new JLabel();
		passwordLabel.setBounds(24, 67, 85, 20);
		passwordField = new JPasswordField();
		passwordField.setBounds(142, 66, 100, 25);
		okButton = new JButton();
		okButton.setBounds(39, 110, 85, 25);
		cancelButton = new JButton();
		cancelButton.setBounds(137, 110, 85, 25);

		panel.setLayout(null);

		userLabel.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 14));
		userLabel.setText(Messages.entries[fenster.getLanguage()][66]);
		userLabel.setPreferredSize(new Dimension(85, 20));
		panel.add(userLabel);

		userField.setPreferredSize(new Dimension(100, 25));
		panel.add(userField);

		passwordLabel.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 14));
		passwordLabel.setText(Messages.entries[fenster.getLanguage()][67]);
		passwordLabel.setPreferredSize(new Dimension(85, 20));
		panel.add(passwordLabel);

		passwordField.setEchoChar('*');
		passwordField.setPreferredSize(new Dimension(100, 25));
		panel.add(passwordField);

		okButton.setForeground(new Color(0, 153, 0));
		okButton.setText("OK");
		okButton.setPreferredSize(new Dimension(70, 25));
		okButton.addActionListener(new LoginOkListener(this));
		panel.add(okButton);

		this.getRootPane().setDefaultButton(okButton);

		cancelButton.setForeground(new Color(255, 0, 0));
		cancelButton.setText("Cancel");
		cancelButton.setPreferredSize(new Dimension(70, 25));
		cancelButton.addActionListener(new LoginCancelListener(this));
		panel.add(cancelButton);

		getContentPane().add(panel, BorderLayout.CENTER);

	}

	/**
	 * Null until OK is pressed; Cancel does not clear it.
	 */
	public final String getPassword() {
		return password;
	}

	/**
	 * Null until OK is pressed, and set back to null by Cancel.
	 */
	public final String getUsername() {
		return username;
	}
}
