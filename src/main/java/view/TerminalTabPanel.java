/*
 * Builds one tab's settings form as a MigLayout grid of labelled combos, text fields and
 * checkboxes, with label text taken from the Messages row chosen by the language argument.
 * TerminalSettingsDialog and its listeners read and write the widgets through the getters, and
 * some listeners reach the package-private ones directly. Two listeners are wired in here:
 * ProtocolChangeListener on the connection combo and SevenBitToggleListener on the 7 bit checkbox.
 * The choice combos show descriptions or labels, while the settings file stores constant names or
 * indexes, so the item order set here is what those keys map to.
 */
package view;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.CodePage;
import unnamed.Charset;
import unnamed.EnglishCharset;
import unnamed.Messages;
import net.miginfocom.swing.MigLayout;
import unnamed.SevenBitCharset;
import unnamed.TerminalEmulation;

/**
 * Die Klasse <code> TerminalTabPanel </code> erzeugt ein GUI um die verschiedenen Einstellungen für
 * die einzelnen Registerkarten vorzunehmen.
 */

public final class TerminalTabPanel extends JPanel
{
	private JTextField rowsField;
	private JTextField columnsField;
	/**
	 * Package-private so that ProtocolChangeListener can read the selection directly.
	 */
	JComboBox connectionTypeCombo;
	private JComboBox terminalTypeCombo;
	private JComboBox charsetCombo;
	private JComboBox keyboardLayoutCombo;
	private JComboBox fontCombo;
	private JComboBox fontSizeCombo;
	private JTextField urlField;
	/**
	 * Package-private because ProtocolChangeListener overwrites it with 22 or 23 on each
	 * connection change.
	 */
	JTextField portField;
	private JTextField tabLabelField;
	/**
	 * These checkboxes are package-private because SaveSettingsListener reads their state directly
	 * rather than through the getters.
	 */
	JCheckBox holdScreenCheckBox;
	JCheckBox lineWrapCheckBox;
	JCheckBox resizeableCheckBox;
	JCheckBox userDataCheckBox;
	private JTextField scrollBufferField;
	/**
	 * The charset family for this panel, fixed in the constructor; its order is the order of both
	 * charset combos.
	 */
	private CodePage[] charsets;
    private SevenBitCharset[] sevenBitCharsets =SevenBitCharset.values();
    private TerminalEmulation[] terminalTypes =TerminalEmulation.values();
    private JLabel keepAliveLabel;
    private JTextField keepAliveField;
	/**
	 * Package-private for SevenBitToggleListener, which enables or disables the combo below based
	 * on this box.
	 */
	JCheckBox sevenBitCheckBox;
	JComboBox sevenBitCharsetCombo;
	private JComboBox baudCombo;
	private JLabel baudLabel;
	private JLabel ttypeLabel;
	private JTextField ttypeField;
	
	/**
	 * language 0 selects Charset and Messages row 0; any other value selects EnglishCharset and
	 * that value's row.
	 */
	public TerminalTabPanel(int language)
	{
		
		// Sets five column widths and thirteen row heights. Each "cell c r" constraint below names
		// column c and row r, and a trailing "w h" spans w columns and h rows.
		setLayout(new MigLayout("", 
								"[112px][112px,grow][10px][166px,grow][145px,grow]",
								"[22px][23px][][25px][][23px][23px][23px][23px][22px][22px][][]"));
		
		JLabel label = new JLabel(Messages.entries[language][18]);
		add(label, "cell 0 0,grow");
		
		if (language == 0)
		{
			charsets=Charset.values();
		}
		else
		{
			charsets= EnglishCharset.values();
		}
		
		connectionTypeCombo = new JComboBox();
		// The listener is attached before the items, so adding "Telnet" to the empty combo selects
		// it and fires the listener before portField exists.
		connectionTypeCombo.addActionListener(new ProtocolChangeListener(this));
		add(connectionTypeCombo,"cell 1 0,growx,aligny center");
			
		connectionTypeCombo.addItem("Telnet");
		connectionTypeCombo.addItem("SSH");
		connectionTypeCombo.addItem("Raw");
		
		JLabel label_1 = new JLabel(Messages.entries[language][19]);
		add(label_1, "cell 0 1,grow");
		terminalTypeCombo = new JComboBox();
		add(terminalTypeCombo,"cell 1 1,growx,aligny top");
		
		// Items follow TerminalEmulation's order and show getName, which is the same text the
		// dialog saves and reselects.
		for(int i=0;i<terminalTypes.length;i++)
		{
			terminalTypeCombo.addItem(terminalTypes[i].getName());
		}
		
		
		ttypeLabel = new JLabel(Messages.entries[language][20]);
		add(ttypeLabel, "cell 0 2,alignx left");
		

		ttypeField = new JTextField();
		// This default stays whenever loadSettings stops before it reaches the ttype lines.
		ttypeField.setText("ansi");
		add(ttypeField, "cell 1 2,growx");
		ttypeField.setColumns(10);
		
		keepAliveLabel = new JLabel(Messages.entries[language][26]);
		add(keepAliveLabel, "cell 1 8 3 1");
		
		keepAliveField = new JTextField();
		add(keepAliveField, "cell 4 8,alignx left");
		keepAliveField.setColumns(10);
		
		JLabel label_2 = new JLabel(Messages.entries[language][28]);
		add(label_2, "cell 0 10,grow");
		
		charsetCombo = new JComboBox();

		for(int i=0; i<charsets.length;i++)
		{
				// Descriptions are added in array order, so combo index i is charsets[i];
				// SaveSettingsListener relies on this to map the selection back to a constant.
				charsetCombo.addItem(charsets[i].getDescription());			
		}
		add(charsetCombo,"cell 1 10 3 1,growx,aligny center");
		
		JLabel label_8 = new JLabel(Messages.entries[language][27]);
		add(label_8, "cell 0 9,grow");
		
		keyboardLayoutCombo = new JComboBox();
	
		for(int i=0; i<charsets.length;i++)
		{
				// Uses the same list and order as the charset combo, so the same index mapping
				// holds for the keyboard layout.
				keyboardLayoutCombo.addItem(charsets[i].getDescription());
		}
		add(keyboardLayoutCombo,"cell 1 9 3 1,growx,aligny center");
		
		JLabel label_3 = new JLabel(Messages.entries[language][21]);
		add(label_3, "cell 0 3,grow");
		
		fontCombo = new JComboBox();
		add(fontCombo,"cell 1 3,growx,aligny top");
		
		
		// Only these three names can be selected; a stored font not in the list leaves the
		// selection unchanged because the combo is not editable.
		fontCombo.addItem("Courier New");
		fontCombo.addItem("Lucida Console");
		fontCombo.addItem("Consolas");
		
		
		JLabel label_4 = new JLabel(Messages.entries[language][22]);
		add(label_4, "cell 0 5,grow");
		
		fontSizeCombo = new JComboBox();
		add(fontSizeCombo,"cell 1 5,growx,aligny top");
				
		fontSizeCombo.addItem("12");
		fontSizeCombo.addItem("14");
		fontSizeCombo.addItem("16");
		fontSizeCombo.addItem("18");
		
		
		JLabel lblUrl = new JLabel(Messages.entries[language][30]);
		add(lblUrl, "cell 3 0,growx,aligny center");
		
		urlField = new JTextField();
		add(urlField, "cell 4 0,growx,aligny center");
		urlField.setColumns(10);
		
		JLabel label_5 = new JLabel(Messages.entries[language][31]);
		add(label_5, "cell 3 1,grow");
		
		portField = new JTextField();
		add(portField, "cell 4 1,alignx left,aligny center");
		portField.setColumns(10);
		
		JLabel lblTabBeschriftung = new JLabel(Messages.entries[language][56]);
		add(lblTabBeschriftung, "cell 3 3,growx,aligny center");
		
		tabLabelField = new JTextField();
		add(tabLabelField, "cell 4 3,growx,aligny bottom");
		tabLabelField.setColumns(10);
		
		
		JLabel lblZeilen = new JLabel(Messages.entries[language][33]);
		add(lblZeilen, "cell 3 6,growx,aligny center");
		
		rowsField = new JTextField();
		add(rowsField, "cell 4 6,alignx left,aligny center");
		rowsField.setColumns(10);
		
		JLabel lblSpalten = new JLabel(Messages.entries[language][32]);
		add(lblSpalten, "cell 3 5,growx,aligny center");
		
		columnsField = new JTextField();
		columnsField.setColumns(10);
		add(columnsField, "cell 4 5,alignx left,aligny top");
	
		
		holdScreenCheckBox = new JCheckBox(Messages.entries[language][24]);
		
		add(holdScreenCheckBox, "cell 0 7,growx,aligny top");
		
		lineWrapCheckBox = new JCheckBox(Messages.entries[language][25]);
		
		add(lineWrapCheckBox, "cell 1 7,growx,aligny top");
		
		
		// This label text is fixed here rather than taken from Messages.
		resizeableCheckBox = new JCheckBox("Resizeable");
		add(resizeableCheckBox, "cell 0 8,alignx left,aligny top");
		
		
		JLabel label_7 = new JLabel(Messages.entries[language][34]);
		add(label_7, "cell 3 7,growx,aligny center");
		
		scrollBufferField = new JTextField();
		
		add(scrollBufferField,"cell 4 7,alignx left,aligny bottom");
		scrollBufferField.setColumns(10);
		
		userDataCheckBox = new JCheckBox(Messages.entries[language][23]);
		
		add(userDataCheckBox, "cell 0 6 2 1,growx,aligny top");
		
		// Both stay disabled, yet their values are still loaded and saved with the rest.
		resizeableCheckBox.setEnabled(false); 
		fontSizeCombo.setEnabled(false);
		
		sevenBitCheckBox = new JCheckBox("7 bit Mode");
		sevenBitCheckBox.addActionListener(new SevenBitToggleListener(this));
		add(sevenBitCheckBox, "cell 0 11");
		
		sevenBitCharsetCombo = new JComboBox();
		for (int i=0; i<sevenBitCharsets.length; i++)
		{
			sevenBitCharsetCombo.addItem(sevenBitCharsets[i].getDescription());
		}
		add( sevenBitCharsetCombo, "cell 1 11 3 1,growx");
		
		// Starts disabled; only SevenBitToggleListener enables it, after a click on the checkbox.
		sevenBitCharsetCombo.setEnabled(false);
		
		baudLabel = new JLabel(Messages.entries[language][29]);
		add(baudLabel, "cell 0 12 2 1");
		baudCombo = new JComboBox();
		add(baudCombo, "cell 3 12,growx");
		
		// Index 0 is a text from Messages and indexes 1 to 9 are rates. The saved speed key is
		// this index, so "1200 Baud" is stored as 3.
		baudCombo.addItem(Messages.entries[language][57]);
		baudCombo.addItem("75 Baud");
		baudCombo.addItem("300 Baud");
		baudCombo.addItem("1200 Baud");
		baudCombo.addItem("2400 Baud");
		baudCombo.addItem("4800 Baud");
		baudCombo.addItem("9600 Baud");
		baudCombo.addItem("19200 Baud");
		baudCombo.addItem("38400 Baud");
		baudCombo.addItem("57600 Baud");
	}

	
	/**
	 *   Getter-Methoden für die einzelnen Objekte
	 */
	
	public final JTextField getTtypeField()
	{
		return ttypeField;
	}

	/**
	 * The speed key holds the selected index of this combo, not its text.
	 */
	public final JComboBox getBaudCombo()
	{
		return baudCombo;
	}


	public final JComboBox getSevenBitCharsetCombo()
	{
		return sevenBitCharsetCombo;
	}


	public final JCheckBox getSevenBitCheckBox()
	{
		return sevenBitCheckBox;
	}


	public final JTextField getKeepAliveField()
	{
		return keepAliveField;
	}


	public final JCheckBox getUserDataCheckBox()
	{
		return userDataCheckBox;
	}


	public final JTextField getScrollBufferField()
	{
		return scrollBufferField;
	}


	public final JTextField getRowsField()
	{
		return rowsField;
	}


	public final JTextField getColumnsField()
	{
		return columnsField;
	}


	public final JComboBox getConnectionTypeCombo()
	{
		return connectionTypeCombo;
	}


	public final JComboBox getTerminalTypeCombo()
	{
		return terminalTypeCombo;
	}


	public final JComboBox getCharsetCombo()
	{
		return charsetCombo;
	}

	public final JComboBox getKeyboardLayoutCombo()
	{
		return keyboardLayoutCombo;
	}


	public final JComboBox getFontCombo()
	{
		return fontCombo;
	}


	public final JComboBox getFontSizeCombo()
	{
		return fontSizeCombo;
	}


	public final JTextField getUrlField()
	{
		return urlField;
	}


	public final JTextField getPortField()
	{
		return portField;
	}


	public final JTextField getTabLabelField()
	{
		return tabLabelField;
	}


	public final JCheckBox getHoldScreenCheckBox()
	{
		return holdScreenCheckBox;
	}


	public final JCheckBox getLineWrapCheckBox()
	{
		return lineWrapCheckBox;
	}


	public final JCheckBox getResizeableCheckBox()
	{
		return resizeableCheckBox;
	}
	
}
