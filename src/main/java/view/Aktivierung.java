/*
 * Builds the modal licence-code dialog: a one-column grid with the prompt, the input field, a
 * clickable label and the OK and close buttons, all texts taken from Messages in the given
 * language. Each listener receives the dialog itself, and getSeriennummer returns whatever
 * activationKey holds once the dialog has closed.
 */
package view;

import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

import unnamed.Messages;

/**
 * Modaler Dialog "Jetzt aktivieren": nimmt den Lizenzcode auf. OK hält ihn für
 * getSeriennummer() fest, der Link öffnet die Seite zum Erwerb eines Lizenzcodes.
 */
@SuppressWarnings("serial")
final class Aktivierung extends JDialog
{
	JTextField textField;
	String activationKey;

	Aktivierung(HauptFenster fenster, int sprache)
	{
		// true makes it modal, so setVisible blocks the caller until the dialog closes.
		super(fenster.frame, Messages.entries[sprache][77], true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel panel = new JPanel(new GridLayout(0, 1, 5, 5));
		panel.setBorder(new EmptyBorder(10, 10, 10, 10));
		setContentPane(panel);

		panel.add(new JLabel(Messages.entries[sprache][81]));
		textField = new JTextField(24);
		panel.add(textField);

		JLabel link = new JLabel(Messages.entries[sprache][83] + "www.term-vendor.example");
		link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		link.addMouseListener(new LinkMouseListener(this));
		panel.add(link);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActivationOkListener(this));
		buttons.add(okButton);
		JButton closeButton = new JButton(Messages.entries[sprache][37]);
		closeButton.addActionListener(new ActivationCloseListener(this));
		buttons.add(closeButton);
		panel.add(buttons);
		// Enter in the text field triggers OK.
		getRootPane().setDefaultButton(okButton);

		// Packed before positioning, so the final size is known when the dialog is centred over
		// the main frame.
		pack();
		setLocationRelativeTo(fenster.frame);
	}

	/**
	 * @return der mit OK bestätigte Lizenzcode, null nach Schließen
	 */
	String getSeriennummer()
	{
		return activationKey;
	}
}
