/*
 * Builds a fixed-size about window as a single-column GridBagLayout. Its four rows hold the
 * product name, a version label, a licence line and a read-only HTML pane with vendor contact
 * details. The constructor flag chooses between a demo notice and a serial number read from
 * AppPaths. A mouse listener on the text pane receives clicks on it, and main opens the window by
 * way of the Swing event queue.
 */
package view;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

import unnamed.AppPaths;

/*
 * About-Dialog
 */

@SuppressWarnings("serial")
public class Ueber extends JFrame {

    private JPanel panel;

    /**
     * Builds nothing itself; it queues an AboutDialogOpener to run on the event dispatch thread.
     */
    public static void main(String [] args) {
        EventQueue.invokeLater( new AboutDialogOpener());
    }

    public Ueber(boolean lizensiert) {
        setResizable(false);
        // The window does not take focus when it is shown.
        setAutoRequestFocus(false);
        // Closing disposes only this window and does not end the application.
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // pack() at the end replaces this size with the preferred size, so only the 100,100
        // location lasts.
        setBounds(100, 100, 230, 312);
        panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(panel);
        GridBagLayout gbl_panel = new GridBagLayout();
        // Each array has one entry more than the cells in use; the final weight of
        // Double.MIN_VALUE sits on that extra column or row.
        gbl_panel.columnWidths = new int[]{192, 0};
        // Minimum heights for the name, version, licence and text rows, in that order.
        gbl_panel.rowHeights = new int[]{19, 14, 14, 177, 0};
        gbl_panel.columnWeights = new double[]{0.0, Double.MIN_VALUE};
        gbl_panel.rowWeights = new double[]{0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE};
        panel.setLayout(gbl_panel);

        JLabel lblPeroterm = new JLabel("PeroTerm");		
        lblPeroterm.setFont(new Font("Tahoma", Font.PLAIN, 15));
        GridBagConstraints gbc_lblPeroterm = new GridBagConstraints();
        gbc_lblPeroterm.anchor = GridBagConstraints.NORTH;
        // Five pixels below each of the first three labels keep them apart.
        gbc_lblPeroterm.insets = new Insets(0, 0, 5, 0);
        gbc_lblPeroterm.gridx = 0;
        gbc_lblPeroterm.gridy = 0;
        panel.add(lblPeroterm, gbc_lblPeroterm);
        JLabel lblverversion = new JLabel("V1.4 @ 27/05/2013");
        GridBagConstraints gbc_lblverversion = new GridBagConstraints();
        gbc_lblverversion.anchor = GridBagConstraints.NORTH;
        gbc_lblverversion.insets = new Insets(0, 0, 5, 0);
        gbc_lblverversion.gridx = 0;
        gbc_lblverversion.gridy = 1;
        panel.add(lblverversion, gbc_lblverversion);
        JLabel lblSeriennr = new JLabel("");
        // With lizensiert false the licence key is never read.
        if(!lizensiert)
            lblSeriennr.setText("Demo Version");
        else
            lblSeriennr.setText("S.Nr.: "+AppPaths.getString("licencekey"));

        GridBagConstraints gbc_lblSeriennr = new GridBagConstraints();
        gbc_lblSeriennr.anchor = GridBagConstraints.NORTH;
        gbc_lblSeriennr.insets = new Insets(0, 0, 5, 0);
        gbc_lblSeriennr.gridx = 0;
        gbc_lblSeriennr.gridy = 2;
        panel.add(lblSeriennr, gbc_lblSeriennr);

        JTextPane textPane = new JTextPane();		
        // The listener sits on the whole pane, so clicks anywhere in it reach it, not only clicks
        // on the anchor.
        textPane.addMouseListener( new AboutLinkListener(this));

        textPane.setContentType("text/html");
        // HTML collapses ordinary spaces and line breaks, so the runs of &nbsp; are what indent
        // each line.
        textPane.setText("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Beispiel Datentechnik<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
                + "Vertriebs AG  <br>\r\n" + 
                "            &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;Musterstrasse 1<br>\r\n" + 
                "              &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;      &nbsp;&nbsp;&nbsp;   A-0000 Musterstadt<br><br>\r\n" + 
                "\r\n" + 
                "     &nbsp;&nbsp;     Telefon: +43 (0)000 00 00 00<br>\r\n" + 
                "         Telefax: +43 (0)000 00 00 00-50<br>\r\n" + 
                "   &nbsp;&nbsp;&nbsp;            E-Mail: office@vendor.example<br>\r\n" + 
                "        &nbsp;&nbsp;&nbsp;"
                + "      &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;     <a href='http://www.vendor.example' target='_blank'>www.vendor.example</a>");
        // Matching the panel background makes the pane blend into the window.
        textPane.setBackground(this.panel.getBackground());
        textPane.setEditable(false);
        GridBagConstraints gbc_textPane = new GridBagConstraints();
        // Keeps the text at the top-left of its cell instead of centring it.
        gbc_textPane.anchor = GridBagConstraints.NORTHWEST;
        gbc_textPane.gridx = 0;
        gbc_textPane.gridy = 3;
        panel.add(textPane, gbc_textPane);
        // Sizes the window to fit the laid-out components.
        pack();

    }

}
