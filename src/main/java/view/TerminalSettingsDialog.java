/*
 * Builds a modal dialog with twelve TerminalTabPanel tabs that hold per-tab terminal settings. The
 * constructor merges defaultsettings.properties and then the user's settings.properties into the
 * static settings object. It then creates and adds the tabs and copies the merged values into each
 * tab's widgets through loadSettings. The buttons hand control to listeners that share this
 * dialog's package fields: DefaultSettingsListener refills the tabs from the defaults,
 * SaveSettingsListener writes them to settingsFile and may restart the main window, and
 * CancelListener closes. Each key is a fixed prefix plus the tab index 0 to 11.
 */
package view;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

import unnamed.AppPaths;
import unnamed.CodePage;
import unnamed.Charset;
import unnamed.EnglishCharset;
import unnamed.Messages;
import net.miginfocom.swing.MigLayout;
import java.util.Properties;
import unnamed.SevenBitCharset;

/**
 * Die Klasse <code> TerminalSettingsDialog </code> erzeugt ein Einstellungsfenster, in dem
 * alle wichtigen Optionen des Programms verändert werden können. Die Einstellungen können
 * für die einzelnen Tabs einzeln gespeichert werden.
 */

public final class TerminalSettingsDialog extends JDialog
{
	private final JPanel contentPanel = new JPanel();
	private JTabbedPane tabbedPane;
	/**
	 * Holds twelve panels, indexed 0 to 11. The listeners and loadSettings each loop over exactly
	 * these indexes, so resizing the array means changing every loop.
	 */
	TerminalTabPanel[] tabPanels =new TerminalTabPanel[12];
	/**
	 * A cursor used by the load, reset and save loops; it points at the tab being processed and is
	 * left null after each loop.
	 */
	TerminalTabPanel currentTab;
	
	/**
	 * This field is static, so every dialog instance shares one settings object, and each
	 * constructor replaces it with a fresh one.
	 */
	static Properties settings;
	static Properties defaultSettings;
	private static Reader reader;
	static Reader defaultReader;
	
	/*
	 *  0= deutsch
	 *  1= englisch
	 */
	private int mode;
	/**
	 * The user's file under the AppPaths base directory; it is read at construction and
	 * overwritten on save.
	 */
	File settingsFile = new File( AppPaths.getBaseDirectory() + "/Peroterm/settings.properties");
	/**
	 * Chosen by mode in the constructor. Its order must match the charset combos in each tab,
	 * because saving maps a combo index into this array.
	 */
	CodePage[] charsets;
	SevenBitCharset[] sevenBitCharsets =SevenBitCharset.values();
	
	private HauptFenster mainWindow;

	
	/**
	 * mode selects the row of Messages.entries and the charset family: 0 gives Charset, any other
	 * value gives EnglishCharset.
	 */
	public TerminalSettingsDialog(JFrame parent, int mode, HauptFenster mainWindow) 
	{
		File defaultSettingsFile = new File ("defaultsettings.properties");
		// Creates the folder when the file is absent, so that a later save can open settingsFile
		// for writing.
		if(!settingsFile.exists())
		{
			File settingsDir= new File(AppPaths.getBaseDirectory() + "/Peroterm");
			settingsDir.mkdirs();
		}
		settings = new Properties();
		
		try
		{
			// The defaults are loaded first, so without a user file the first save writes a
			// complete user file, and a user file that cannot be read leaves the defaults shown.
			reader = new FileReader("defaultsettings.properties");
			settings.load(reader);
			reader.close();
		}
		catch (IOException eIOE)
		{
			eIOE.printStackTrace();
		}
		try
		{
			// Keys from the user file override the defaults loaded above, and keys it lacks keep
			// their default values.
			if (settingsFile.exists())
			{
				reader = new FileReader(AppPaths.getBaseDirectory() + "/Peroterm/settings.properties");
				settings.load(reader);
				reader.close();
			}
		}
		catch (IOException eIOE)
		{
			eIOE.printStackTrace();
		}
		
		
		this.mode = mode;
		this.mainWindow = mainWindow;
		
		if (mode==0)
		{
			charsets=Charset.values();
		}
		else
		{
			charsets= EnglishCharset.values();
		}
		
		createTabs();
		
		setAlwaysOnTop( true );
		setTitle(Messages.entries[mode][9]);
		setModal(true);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(new MigLayout("", "[556px]", "[20px][273px]"));
		
		tabbedPane = new JTabbedPane(JTabbedPane.TOP);
		contentPanel.add(tabbedPane, "cell 0 1,grow");
		addTabs();
		// Opens on the tab the main window currently shows; for example, the main window's index 3
		// selects the tab titled "4".
		tabbedPane.setSelectedIndex(mainWindow.getTabs().getSelectedIndex());
		
		JLabel lblallgemeineEinstellungen = new JLabel( Messages.entries[mode][17]);
		
		lblallgemeineEinstellungen.setFont(new Font("Tahoma", Font.PLAIN,14));
		contentPanel.add(lblallgemeineEinstellungen, "cell 0 0,alignx left,growy");
		
		// Must run after createTabs and addTabs, because it writes into tabPanels entries that
		// have to exist already.
		loadSettings();
		
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
		
			{
				JButton defaultSettingsButton = new JButton(Messages.entries[mode][35]);
				defaultSettingsButton.addActionListener(new DefaultSettingsListener(this)); 
				buttonPane.add(defaultSettingsButton);
			}
			
			{
				JButton okButton = new JButton(Messages.entries[mode][36]);
				okButton.addActionListener(new SaveSettingsListener(this, parent, mode));
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter in the dialog triggers OK, and so saves.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new CancelListener(this));
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
			
			this.setResizable(false);
			this.pack();
			
			this.setLocationRelativeTo(this.getParent());
		}
	}
	/**
	 * Copies the merged settings into each tab, mapping stored constant names through Charset or
	 * EnglishCharset (chosen by mode) to the descriptions the combos list. A missing or
	 * non-numeric speed key makes parseInt throw NumberFormatException, which skips that tab's
	 * ttype lines, so its field keeps the "ansi" set by the panel; the other tabs still load. The
	 * connection type is set first because its listener overwrites the port and the user-data box,
	 * which are set afterwards.
	 */
	@SuppressWarnings("unchecked")
	private void loadSettings()
	{
		for (int i=0; i<=11; i++)   //Macht die Einstellungen sichtbar, die wärend des Programmes geändert wurden
		{
			try
			{
				currentTab = tabPanels[i];
				currentTab.getConnectionTypeCombo().setSelectedItem(settings.getProperty("VerbindungstypSchirm"+i));
				currentTab.getTerminalTypeCombo().setSelectedItem(settings.getProperty("Terminaltyp"+i));
				if (mode==0)
				{
					currentTab.getCharsetCombo().setSelectedItem(Charset.valueOf(settings.getProperty("Zeichensatz"+i)).getDescription());
				}
				else
				{
					currentTab.getCharsetCombo().setSelectedItem(EnglishCharset.valueOf(settings.getProperty("Zeichensatz"+i)).getDescription());
				}
				if (mode==0)
				{
					currentTab.getKeyboardLayoutCombo().setSelectedItem(Charset.valueOf(settings.getProperty("Tastaturbelegung"+i)).getDescription());
				}
				else
				{
					currentTab.getKeyboardLayoutCombo().setSelectedItem(EnglishCharset.valueOf(settings.getProperty("Tastaturbelegung"+i)).getDescription());
				}
				currentTab.getFontCombo().setSelectedItem(settings.getProperty("Schriftart"+i));
				currentTab.getFontSizeCombo().setSelectedItem(settings.getProperty("Schriftgroesse"+i));
				currentTab.getUrlField().setText(settings.getProperty("URL"+i));
				currentTab.getPortField().setText(settings.getProperty("Port"+i));
				currentTab.getTabLabelField().setText(settings.getProperty("Tabbeschriftung"+i));
				currentTab.getRowsField().setText(settings.getProperty("Zeilen"+i));
				currentTab.getColumnsField().setText(settings.getProperty("Spalten"+i));
				currentTab.getHoldScreenCheckBox().setSelected(Boolean.parseBoolean(settings.getProperty("Holdscreen"+i)));
				currentTab.getLineWrapCheckBox().setSelected(Boolean.parseBoolean(settings.getProperty("Linewrap"+i)));
				currentTab.getResizeableCheckBox().setSelected(Boolean.parseBoolean(settings.getProperty("Resizeable"+i)));
				currentTab.getScrollBufferField().setText(settings.getProperty("scrollbuffer"+i));
				currentTab.getUserDataCheckBox().setSelected(Boolean.parseBoolean(settings.getProperty("UserdatenMerken"+i)));
				currentTab.getKeepAliveField().setText(settings.getProperty("Keepalive"+i));
				if (settings.getProperty("7bitZeichensatz"+i)!= null)
					currentTab.getSevenBitCharsetCombo().setSelectedItem(SevenBitCharset.valueOf(settings.getProperty("7bitZeichensatz"+i)).getDescription());
				currentTab.getSevenBitCheckBox().setSelected(Boolean.parseBoolean(settings.getProperty("is7bit"+i)));
				currentTab.getBaudCombo().setSelectedIndex(Integer.parseInt(settings.getProperty("speed"+i)));
				currentTab.getTtypeField().setText(settings.getProperty("ttype"+i));
				if (settings.getProperty("ttype"+i)==null)
				{
					currentTab.getTtypeField().setText("ansi");
				}

			}
			catch (NumberFormatException eNuFo)
			{
			
			}
			currentTab = null;
		}
	}
	private void addTabs()    //Legt die einzelnen Tabs an
	{
		for(int i=0; i<=11;i++)
		{
			// Tab titles run from 1 to 12, one more than the array index and key suffix.
			this.tabbedPane.addTab(Integer.toString(i+1), tabPanels[i]);
		}
	}
	
	private void createTabs()    //erzeugt eine Auswahl von Tabs mit allen benötigten Einstellungen
	{
		for(int i=0; i<=11;i++)
		{
			// Each panel gets the same mode, so its combos and this dialog's charsets use the same
			// charset family.
			tabPanels[i]= new TerminalTabPanel(mode);
		}
	}
	public final void refreshMainWindow() throws URISyntaxException, IOException
	{
		// Delegates to the main window's restart, and its exceptions propagate to
		// SaveSettingsListener.
		mainWindow.restart();
	}
}
