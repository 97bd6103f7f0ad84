/*
 * Builds and runs the main window of a multi-tab terminal client. The constructor checks the
 * stored licence, creates twelve Session objects and sizes the frame from AppPaths values. It then
 * builds menus whose labels come from Messages.entries, indexed by language, and lays out a tab
 * pane, a shared vertical scroll bar and a status row. createTerminals turns the first
 * sessionCount sessions into Connection objects with one tab each, and connects the first one if
 * it has a host. registerLicence posts a key to a server and stores an MD5 hex of the hardware
 * address, which isLicenceValid recomputes and compares at startup; restart rebuilds the whole
 * window, and checkForUpdate compares a downloaded number with currentVersion.
 */
package view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.ProtocolException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import unnamed.AppPaths;
import unnamed.Messages;
import java.util.Properties;

/**
 * Hauptklasse für PeroTerm
 */
public class HauptFenster
{
	/* General */
	JFrame frame;
	/**
	 * Status row fields, filled by createTerminals for the first tab: tab title, connection type,
	 * host:port, terminal type and connection state.
	 */
	JTextField tabLabelField;
	JTextField addressField;
	JTextField statusField;
	JTextField infoField;
	JTextField detailField;
	JTabbedPane tabs;
	/**
	 * A single scroll bar shared by every terminal screen; createTerminals hands it to each
	 * screen.
	 */
	JScrollBar scrollBar = new JScrollBar(JScrollBar.VERTICAL);
	/**
	 * Always twelve slots; createSessions fills all of them, but only the first sessionCount
	 * become terminals.
	 */
	Session[] sessions = new Session[12];
	Ueber aboutDialog;
	/**
	 * terminals[i], sessions[i] and tab i belong together; the length equals sessionCount when
	 * createTerminals ran.
	 */
	public Connection[] terminals;
	private int width;
	private int height;
	HauptFenster selfRef;
	/**
	 * Compared with the integer downloaded by checkForUpdate; only a strictly larger remote number
	 * counts as an update.
	 */
	private int currentVersion = 13;
	/**
	 * createTerminals reads this after createSessions has run, so its value at that moment decides
	 * how many terminals and tabs are created.
	 */
	int sessionCount = 0;
	// 0 = Deutsch, 1 = Englisch
	int language = 0;

	/**
	 * The constructor and createTerminals overwrite this from session settings, so the value is
	 * only final after construction.
	 */
	final public int getLanguage()
	{
		return this.language;
	}

	/* 1. Lizenz überprüfen */
	boolean licensed;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args)
	{
		// invokeLater runs the AppLauncher runnable on the event dispatch thread, so the Swing
		// window is built there.
		EventQueue.invokeLater(new AppLauncher());
	}

	/**
	 * Create the application.
	 */
	public HauptFenster()
	{
		/* 2. Objekte initialisieren */
		this.licensed = isLicenceValid();
		// Sessions must exist before sessions[0].language is read below and before createTerminals
		// uses them.
		createSessions();
		this.selfRef = this;

		/* 3. Größe initialisieren */
		width = AppPaths.getInt("width"); //1
		height = AppPaths.getInt("height");
		// Each axis falls back on its own: a saved width of 2560 on a 1920-wide screen becomes
		// 640, while a height that fits is kept.
		if (width > Toolkit.getDefaultToolkit().getScreenSize().width)
		{//2
			width = 640;
		}
		if (height > Toolkit.getDefaultToolkit().getScreenSize().height)
		{//2
			height = 480;
		}

		/* 4. Hauptfenster initialisieren */
		frame = new JFrame();

		// A relative path, resolved against the working directory.
		ImageIcon icon = new ImageIcon("icon.gif"); //1
		frame.setIconImage(icon.getImage());
		frame.setTitle("PeroTerm 1.4");

		// Englisch, falls die Systemsprache nicht Deutsch ist
		if (!System.getProperty("user.language").contains("de"))
		{//2
			// This guess from the system language is replaced a few lines below by the language of
			// session 0.
			this.language = 1;
		}

		frame.setBounds(20, 20, width, height);
		// Every menu label below is built with this value, so session 0 decides the interface
		// language.
		this.language = sessions[0].language;
		// Keeps the size set above but replaces the 20,20 position with a centred one.
		frame.setLocationRelativeTo(null); // Center the window

		/* 5. Menü initialisieren */
		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);
		frame.addWindowListener(new WindowCloseListener(this));

		// Each second index is a fixed label slot, so every language row of Messages.entries needs
		// the same indices (0 to 16, 72, 77).
		JMenu fileMenu = new JMenu(Messages.entries[this.language][0]); //1
		menuBar.add(fileMenu);
		JMenuItem menuItem1 = new JMenuItem(Messages.entries[this.language][1]); //2
		menuItem1.addActionListener(new ConnectTabListener(this));
		fileMenu.add(menuItem1);

		JMenuItem menuItem2 = new JMenuItem(Messages.entries[this.language][2]);
		menuItem2.addActionListener(new DisconnectTabListener(this));
		fileMenu.add(menuItem2);

		JMenuItem menuItem3 = new JMenuItem(Messages.entries[this.language][3]);
		menuItem3.addActionListener(new ExitListener(this));
		fileMenu.add(menuItem3);

		JMenu sessionMenu = new JMenu(Messages.entries[this.language][4]); //3
		menuBar.add(sessionMenu);
		JMenuItem menuItem4 = new JMenuItem(Messages.entries[this.language][5]);
		menuItem4.addActionListener(new CopyListener(this));
		sessionMenu.add(menuItem4);
		JMenuItem menuItem5 = new JMenuItem(Messages.entries[this.language][6]);
		menuItem5.addActionListener(new PasteListener(this));
		sessionMenu.add(menuItem5);
		JMenuItem menuItem6 = new JMenuItem(Messages.entries[this.language][7]);
		menuItem6.addActionListener(new ResetTerminalListener(this));
		sessionMenu.add(menuItem6);
		JMenuItem menuItem7 = new JMenuItem(Messages.entries[this.language][8]);
		// menuItem7 is added after menuItem8, so the copy-screenshot entry appears above the
		// save-screenshot entry.
		menuItem7.addActionListener(new SaveScreenshotListener(this));
		JMenuItem menuItem8 = new JMenuItem(Messages.entries[this.language][72]);
		menuItem8.addActionListener(new CopyScreenshotListener(this));
		sessionMenu.add(menuItem8);
		sessionMenu.add(menuItem7);

		JMenu settingsMenu = new JMenu(Messages.entries[this.language][9]); //4
		menuBar.add(settingsMenu);

		// A settings.properties in the working directory disables the whole settings menu; the
		// same check repeats at the end of the constructor.
		if (new File("settings.properties").exists())
		{//2
			settingsMenu.setEnabled(false);
		}

		JMenuItem menuItem9 = new JMenuItem(Messages.entries[this.language][10]);
		menuItem9.addActionListener(new OpenPreferencesListener(this));
		settingsMenu.add(menuItem9);

		JMenuItem menuItem10 = new JMenuItem(Messages.entries[this.language][11]);
		menuItem10.addActionListener(new OpenColorDialogListener(this));
		settingsMenu.add(menuItem10);

		JMenuItem menuItem11 = new JMenuItem(Messages.entries[this.language][12]);
		menuItem11.addActionListener(new ExportSettingsListener(this));
		settingsMenu.add(menuItem11);

		JMenuItem menuItem12 = new JMenuItem(Messages.entries[this.language][13]);
		menuItem12.addActionListener(new ImportSettingsListener(this));
		settingsMenu.add(menuItem12);

		JMenu helpMenu = new JMenu(Messages.entries[this.language][14]); //5
		menuBar.add(helpMenu);
		JMenuItem menuItem13 = new JMenuItem(Messages.entries[this.language][15]);
		menuItem13.addActionListener(new AboutListener(this));
		helpMenu.add(menuItem13);
		JMenuItem menuItem14 = new JMenuItem(Messages.entries[this.language][16]);
		menuItem14.addActionListener(new UpdateCheckListener(this));
		helpMenu.add(menuItem14);
		// Registrierung nur ohne gültige Lizenz anbieten
		if (!this.licensed)
		{//6
			JMenuItem menuItem15 = new JMenuItem(
					Messages.entries[this.language][77]);
			menuItem15.addActionListener(new EnterLicenceKeyListener(this));
			helpMenu.add(menuItem15);
		}

		/* 6. GUI initialisieren */
		tabs = new JTabbedPane(JTabbedPane.TOP);
		frame.getContentPane().add(tabs, BorderLayout.CENTER);
		tabs.addChangeListener(new TabChangeListener(this));
		// The scroll bar sits east of the tabs, not inside any single tab.
		frame.getContentPane().add(scrollBar, BorderLayout.EAST);

		JPanel statusPanel = new JPanel();
		frame.getContentPane().add(statusPanel, BorderLayout.SOUTH);
		statusPanel.setLayout(new BoxLayout(statusPanel, BoxLayout.X_AXIS));

		tabLabelField = new JTextField();
		statusPanel.add(tabLabelField);
		tabLabelField.setEditable(false);
		tabLabelField.setColumns(20);

		infoField = new JTextField();
		infoField.setEditable(false);
		statusPanel.add(infoField);
		infoField.setColumns(10);

		addressField = new JTextField();
		addressField.setEditable(false);
		statusPanel.add(addressField);
		addressField.setColumns(40);

		detailField = new JTextField();
		detailField.setEditable(false);
		statusPanel.add(detailField);
		detailField.setColumns(6);

		statusField = new JTextField();
		statusField.setHorizontalAlignment(SwingConstants.RIGHT);
		statusField.setEditable(false);
		statusPanel.add(statusField);
		statusField.setColumns(20);

		// The frame is shown before createTerminals runs, so the first tab's automatic connect
		// happens with the window already visible.
		frame.setVisible(true);

		createTerminals();
		if (new File("settings.properties").exists())
		{//2
			settingsMenu.setEnabled(false);
		}
	}

	/**
	 * @return the frame
	 */
	final public JFrame getFrame()
	{
		return this.frame;
	}

	/**
	 * @return the tabs
	 */
	final public JTabbedPane getTabs()
	{
		return this.tabs;
	}

	/**
	 * @return the statusField
	 */
	final public JTextField getStatusField()
	{
		return this.statusField;
	}

	/**
	 * Builds one Connection per configured session. It passes the session settings, a few fixed
	 * flags and sizes, the tab pane, this window, the index, the language and the licence flag,
	 * then configures each screen and adds it as a tab. Only the first tab fills the status row
	 * and may connect at once. At least one session is required, because terminals[0] is used
	 * after the loop.
	 */
	private void createTerminals()
	{
		terminals = new Connection[this.sessionCount];
		for (int i = 0; i < this.sessionCount; i++)
		{//1
			// language follows each session in turn, so each Connection gets its own session's
			// language, and the field keeps the last session's value afterwards.
			this.language = this.sessions[i].language;
			terminals[i] = new Connection(this.sessions[i].keyboardLayout,
					this.sessions[i].scrollBuffer,
					this.sessions[i].rows,
					this.sessions[i].columns,
					this.sessions[i].holdScreen,
					this.sessions[i].lineWrap,
					true, 8,
					this.sessions[i].charset,
					new Font(this.sessions[i].fontName, Font.PLAIN, this.sessions[i].fontSize),
					tabs, this,
					this.sessions[i].host,
					this.sessions[i].port,
					true, true, true, true,
					this.sessions[i].terminalType,
					this.sessions[i].connectionType,
					i,
					this.sessions[i].rememberUserData,
					this.sessions[i].keepAlive,
					this.sessions[i].sevenBit7Charset,
					this.sessions[i].sevenBit,
					this.sessions[i].sendDelayActive,
					this.sessions[i].sendDelay,
					this.sessions[i].terminalEmulation,
					this.sessions[i].clearBlanks,
					this.sessions[i].copyFilter,
					this.language,
					this.licensed);
			terminals[i].screen.setPalette(this.sessions[i].colors);
			terminals[i].screen.setContextMenuEnabled(this.sessions[i].contextMenu);
			terminals[i].screen.setScrollBar(scrollBar);
			String tabTitle;
			// Example: index 2 with label "Mail" gives "3-Mail"; index 2 with an empty label gives
			// "3".
			if (this.sessions[i].tabLabel.length() != 0)
			{//2
				tabTitle = (i + 1) + "-" + this.sessions[i].tabLabel;
			} else
			{//1
				tabTitle = Integer.toString(i + 1);
			}
			this.tabs.addTab(tabTitle, terminals[i].screen); // 1
			// The first added tab is the selected one, so getSelectedIndex() is 0 here and the
			// status row describes session 0.
			if (i == 0)
			{//2
				tabLabelField.setText(tabTitle);
				detailField.setText(this.sessions[this.tabs.getSelectedIndex()].terminalType);
				// The DNS lookup runs only while no resolved address is cached. On failure the
				// cache stays null, the field shows "Host Unbekannt" and the lookup runs again
				// next time.
				if (this.sessions[0].resolvedAddress == null)
				{//4
					try
					{
						this.sessions[0].resolvedAddress =
							InetAddress.getByName(this.sessions[0].host).toString(); // 1
						addressField.setText(this.sessions[0].getAddress() + ":" + this.sessions[0].port);
					} catch (UnknownHostException e)
					{
						addressField.setText("Host Unbekannt");
						e.printStackTrace();
					}
					this.infoField.setText(this.sessions[this.tabs.getSelectedIndex()].connectionType);
				} else
				{//1
					addressField.setText(this.sessions[0].getAddress() + ":"
							+ this.sessions[this.tabs.getSelectedIndex()].port);
					this.infoField.setText(this.sessions[this.tabs.getSelectedIndex()].connectionType);
				}
			}
		}
		terminals[0].screen.requestFocus();
		// An empty host shows a red disconnected state; any other host connects the first tab
		// immediately.
		if (this.sessions[0].host.length() == 0)
		{//1
			this.statusField.setText("Getrennt");
			this.statusField.setForeground(Color.red);
		}
		if (this.sessions[0].host.length() != 0)
		{//6
			terminals[0].connect();
		}
	}

	/**
	 * Every slot is filled regardless of sessionCount; the index lets each Session refer to its
	 * own slot.
	 */
	private void createSessions()
	{
		for (int i = 0; i < 12; i++)
		{//1
			this.sessions[i] = new Session(this, i);
		}
	}

	/**
	 * This setter and the two below apply to every existing terminal, not just the selected one,
	 * and need createTerminals to have run so terminals is set.
	 */
	final public void setColors(Color[] colorTable)
	{
		for (int i = 0; i < terminals.length; i++)
		{//1
			terminals[i].screen.setPalette(colorTable);
		}
	}

	final public void setCopyFilter(String copyFilter)
	{
		for (int i = 0; i < terminals.length; i++)
		{//1
			terminals[i].screen.setCopyFilter(copyFilter);
		}
	}

	final public void setContextMenuEnabled(boolean contextMenuOn)
	{
		for (int i = 0; i < terminals.length; i++)
		{//1
			terminals[i].screen.setContextMenuEnabled(contextMenuOn);
		}
	}

	/**
	 * Paints the selected tab into an RGB image of the component's size, then crops the text
	 * offset on each side plus one more pixel. Example: an 800x600 component with offsets 5 and 4
	 * gives a 789x591 image starting at (5,4).
	 */
	final public void saveScreenshot()
	{
		int fileIndex = 0;
		int offsetX = terminals[this.tabs.getSelectedIndex()].screen.getTextOffsetX();
		int offsetY = terminals[this.tabs.getSelectedIndex()].screen.getTextOffsetY();
		Component component = this.tabs.getSelectedComponent();
		BufferedImage image = new BufferedImage(component.getWidth(),
				component.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		this.tabs.getSelectedComponent().paint(graphics);
		BufferedImage destinationImage = image.getSubimage(offsetX, offsetY,
				image.getWidth() - offsetX * 2 - 1, image.getHeight() - offsetY * 2 - 1);
		try
		{
			if (this.language == 1)
			{//2
				// Changes the JVM-wide default locale, not only the chooser's, and only when the
				// language is English.
				Locale.setDefault(Locale.ENGLISH);
				JComponent.setDefaultLocale(Locale.ENGLISH);
			}
			JFileChooser fileChooser = new JFileChooser();
			// The user picks a directory; the file name is generated below.
			fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			fileChooser.showSaveDialog(this.frame);
			File selectedFile = fileChooser.getSelectedFile();
			// Dialog abgebrochen
			if (selectedFile == null)
			{
				return;
			}
			File destinationFile = new File(selectedFile.getAbsolutePath() + "/screen.jpg");
			// Never overwrites: it tries screen.jpg, then screen1.jpg, screen2.jpg and so on until
			// a name is free.
			while (destinationFile.exists())
			{//4
				fileIndex++;
				destinationFile =
					new File(selectedFile.getAbsolutePath() + "/screen" + fileIndex + ".jpg");
			}
			ImageIO.write(destinationImage, "jpg", destinationFile);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Unlike saveScreenshot, the whole component is copied, including the margins around the text.
	 */
	final public void copyScreenshotToClipboard()
	{
		Component component = this.tabs.getSelectedComponent();
		BufferedImage image = new BufferedImage(component.getWidth(),
				component.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		this.tabs.getSelectedComponent().paint(g);
		new ImageSelection(this, image).copyToClipboard(image);
	}

	/**
	 * Creates the target if needed, then transfers the source's whole size starting at position 0.
	 * FileOutputStream truncates an existing target, so its old content is replaced, and the
	 * finally block closes both channels even when the transfer fails.
	 */
	static public void copyFile(File in, File out) throws IOException
	{
		if (!out.exists())
		{//2
			out.createNewFile();
		}
		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try
		{
			inChannel = new FileInputStream(in).getChannel(); // 1
			outChannel = new FileOutputStream(out).getChannel();
			outChannel.transferFrom(inChannel, 0, inChannel.size());
		} finally
		{
			if (inChannel != null)
			{//1
				inChannel.close();
			}
			if (outChannel != null)
			{//1
				outChannel.close();
			}
		}
	}

	/**
	 * Sends ProgrammId, LizenzKey and MacAddr as a POST body and keeps only the last line of the
	 * reply. The reply's first character picks the result: 0 success, 1 and 2 distinct error
	 * messages. All network and I/O failures show message 80.
	 */
	final public void registerLicence(String licenceText)
	{
		String response = null;
		try
		{
			if (false)
			{
				throw new URISyntaxException(null, null);
			}
			URL url = new URL("http://www.vendor.example/app/lizenz.cgi"); //1
			HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection(); //2
			httpConnection.setRequestMethod("POST");
			httpConnection.setDoInput(true);
			httpConnection.setDoOutput(true);
			httpConnection.setUseCaches(false);
			String programId = "ProgrammId=1";
			String licenceKey = "&LizenzKey=" + licenceText; //3
			// Only the first 12 hex characters are sent, which is exactly one six-byte hardware
			// address as built by getMacAddress.
			String macAddress = "&MacAddr=" + getMacAddress().substring(0, 12);
			String data = new StringBuilder(String.valueOf(programId)).append(licenceKey)
					.append(macAddress).toString();
			OutputStreamWriter writer;
			(writer = new OutputStreamWriter(httpConnection.getOutputStream())).write(data);
			writer.flush();
			BufferedReader reader =
				new BufferedReader(new InputStreamReader(httpConnection.getInputStream())); //4
			String line;
			// Earlier lines are overwritten, so only the final line of the reply is evaluated.
			while ((line = reader.readLine()) != null)
			{//5
				response = line;
			}
			if (response.substring(0, 1).equals("0"))
			{//6
				// Fields are separated by spaces; with a reply "0 A B" the dialog shows label 78,
				// a line break, then B, label 84, A, label 85.
				String[] positiveResponse = response.split(" ");
				JOptionPane
						.showMessageDialog(
								this.frame,
								new StringBuilder(String
										.valueOf(Messages.entries[this.language][78]))
										.append("\n").append(positiveResponse[2]).append(" ")
										.append(Messages.entries[this.language][84]).append(" ")
										.append(positiveResponse[1]).append(" ").append(
												Messages.entries[this.language][85]).toString());

				// Hash der MAC-Adresse als Lizenznachweis speichern
				File licence = new File(new StringBuilder(String.valueOf(AppPaths
						.getDataDir())).append("/Peroterm/licence.txt").toString());
				try
				{
					BufferedWriter licenceWriter;
					(licenceWriter = new BufferedWriter(new FileWriter(licence))).write(md5Hex(
							getMacAddress()));
					licenceWriter.close();
				} catch (IOException ioex)
				{
					ioex.printStackTrace();
				}

				// Lizenzschlüssel in den Einstellungen ablegen
				String key = licenceText;
				String keyName = "licencekey";
				Properties fileScanner = new Properties();
				File keyFile;
				// The key is stored only when settings.properties already exists in the data
				// directory; otherwise the key is not kept.
				if ((keyFile = new File(AppPaths.getDataDir()
						+ "/Peroterm/settings.properties")).exists())
				{
					try {
						fileScanner.load(new FileReader(AppPaths.getDataDir()
								+ "/Peroterm/settings.properties"));
					} catch (IOException ioex)
					{
						ioex.printStackTrace();
					}
					fileScanner.setProperty(keyName, key);
					try
					{
						fileScanner.store(new FileOutputStream(keyFile), "settings.properties");
					} catch (FileNotFoundException fnfex)
					{
						fnfex.printStackTrace();
					} catch (IOException ioex)
					{
						ioex.printStackTrace();
					}
				}
				// The rebuilt window rereads licence.txt, so a successful registration removes the
				// registration menu entry.
				restart();
			}
			if (response.substring(0, 1).equals("1"))
			{//7
				JOptionPane.showMessageDialog(this.frame, Messages.entries[this.language][79],
						"", JOptionPane.ERROR_MESSAGE);
			}
			if (response.substring(0, 1).equals("2"))
			{//8
				JOptionPane.showMessageDialog(this.frame, Messages.entries[this.language][82],
						"", JOptionPane.ERROR_MESSAGE);
			}
			// The writer and reader are closed only when no exception happened earlier.
			writer.close();
			reader.close();
		} catch (MalformedURLException e)
		{//1
			JOptionPane.showMessageDialog(this.frame, Messages.entries[this.language][80], "",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} catch (ProtocolException e)
		{//2
			JOptionPane.showMessageDialog(this.frame, Messages.entries[this.language][80], "",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} catch (IOException e)
		{//3
			JOptionPane.showMessageDialog(this.frame, Messages.entries[this.language][80], "",
					JOptionPane.ERROR_MESSAGE);
			e.printStackTrace();
		} catch (URISyntaxException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns true only when licence.txt exists and its first line equals md5Hex of the current
	 * hardware address. A missing file, a read error or a different address, for example a
	 * different first network interface, yields false.
	 */
	static boolean isLicenceValid()
	{
		File licenceFile;
		if (!(licenceFile = new File(AppPaths.getDataDir() + "/Peroterm/licence.txt")).exists())
		{
			return false;
		}
		try
		{
			FileReader fileReader = new FileReader(licenceFile);
			BufferedReader licenceReader;
			if (!((licenceReader = new BufferedReader(fileReader)).readLine()
					.equals(md5Hex(getMacAddress()))))
			{//2
				return false;
			}
			return true;
		} catch (FileNotFoundException e)
		{//1
			e.printStackTrace();
			return false;
		} catch (IOException e)
		{//3
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Walks the interfaces in enumeration order and stops at the first non-loopback interface that
	 * produced hex digits. The string is not reset between interfaces, so the bytes of a skipped
	 * loopback interface that has a hardware address stay at the front. Returns an empty string
	 * when no interface has an address or enumeration fails.
	 */
	private static String getMacAddress()
	{
		String address = "";
		try
		{
			Iterator i = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
			while (i.hasNext())
			{//1
				NetworkInterface netInterface;
				byte[] bytes;
				if ((bytes = (netInterface = (NetworkInterface) i.next()).getHardwareAddress()) != null)
				{//3
					for (int j = 0; j < bytes.length; j++)
					{//7
						// Each byte becomes two uppercase hex digits, with negative bytes read as
						// unsigned: bytes 0x0A and -1 give "0AFF".
						address = new StringBuilder(String.valueOf(address)).append(
								String.format(new StringBuilder(String.valueOf("")).append("%02X")
										.toString(), bytes[j])).toString();
					}
					if (address.length() > 0 && !netInterface.isLoopback())
					{//8
						break;
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return address;
	}

	/**
	 * Hashes the bytes in the platform default charset. Each digest byte is masked to 0 to 255 and
	 * ORed with 0x100 so toHexString always returns three digits; substring(1,3) then keeps two.
	 * Example: 0x05 becomes "105", then "05", giving 32 lowercase hex characters. Returns null
	 * when MD5 is unavailable.
	 */
	private static String md5Hex(String licenceKey)
	{
		MessageDigest messageDigest;
		StringBuffer buffer = null;
		try
		{
			byte[] digest = (messageDigest = MessageDigest.getInstance("MD5")).digest(licenceKey
					.toString().getBytes());
			buffer = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
			{//1
				buffer.append(Integer.toHexString(0x00ff & digest[i] | 0x0100).substring(1, 3));
			}
		} catch (NoSuchAlgorithmException e)
		{//2
			e.printStackTrace();
			return null;
		}
		// Debug-Meldungen
		System.out.println(buffer.toString());
		return buffer.toString();
	}

	/**
	 * Disconnects every connected terminal, marking it disconnected first, then disposes this
	 * frame and builds a new window. The tab count equals terminals.length, so the index stays in
	 * range.
	 */
	final public void restart() throws URISyntaxException, IOException
	{
		//(1) Verbindungen trennen
		//(2) Das Anwendungsfenster frame zum Schließen bringen
		//(3) frame neu instanziieren, um die Session-GUI zu aktualisieren
		//(4) frame sichtbar machen
		for (int i = 0; i < this.tabs.getTabCount(); i++)
		{//1
			if (this.terminals[i] != null)
			{//2
				if (this.terminals[i].isConnected())
				{//3
					this.terminals[i].markDisconnected();
					this.terminals[i].disconnect();
				}
			}
		}
		this.frame.dispose();
		// The constructor already makes the new frame visible; this call shows it again.
		new HauptFenster().frame.setVisible(true);
	}

	/**
	 * Saves the remote version.txt into the data directory, reads its first line as an integer and
	 * returns true only if it exceeds currentVersion. Any failure, such as a non-numeric line or a
	 * non-200 reply from downloadFile, shows the exception message and returns false.
	 */
	final public boolean checkForUpdate()
	{
		try
		{
			// try-with-resources closes the output stream before the same file is read back below.
			try (FileOutputStream out =
				new FileOutputStream(AppPaths.getDataDir() + "/Peroterm/version.txt"))
			{
				downloadFile("http://www.vendor.example/app/updates/version.txt", out); //2
			}
			BufferedReader bReader = new BufferedReader(new FileReader(AppPaths.getDataDir()
					+ "/Peroterm/version.txt"));
			String newestVersion = bReader.readLine();
			bReader.close();
			if (Integer.parseInt(newestVersion) > this.currentVersion)
			{//5
				return true;
			} else
			{//6
				return false;
			}
		} catch (Exception e)
		{//100
			JOptionPane.showMessageDialog(null, e.getMessage());
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Replaces spaces with %20 and sends a GET request; a 200 reply is copied to out in 4096-byte
	 * chunks, flushed after each write. Any other code throws IllegalStateException. A failed
	 * connection leaves responseCode at 0, so the message then reads "HTTP response: 0".
	 */
	private static void downloadFile(String urlString, OutputStream out)
	{
		URL url = null;
		HttpURLConnection con = null;
		int responseCode = 0;
		try
		{
			String newUrlString = urlString.replace(" ", "%20");
			url = new URL(newUrlString); //1
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			con.connect();
			responseCode = con.getResponseCode();
		} catch (MalformedURLException mux)
		{//2
			mux.printStackTrace();
		} catch (ProtocolException pex)
		{//3
			pex.printStackTrace();
		} catch (IOException iex)
		{//4
			iex.printStackTrace();
		}
		if (responseCode == HttpURLConnection.HTTP_OK)
		{//5
			byte[] buffer = new byte[4096];
			int bytesread = 0;
			InputStream is = null;
			try
			{
				is = con.getInputStream();
			} catch (IOException iex2)
			{
				iex2.printStackTrace();
			}
			try
			{
				// The loop ends when read returns 0 or -1.
				while ((bytesread = is.read(buffer)) > 0)
				{
					//6
					out.write(buffer, 0, bytesread);
					out.flush();
				}
				is.close();
			} catch (IOException iex3)
			{
				iex3.printStackTrace();
			}
		} else
		{
			//12
			throw new IllegalStateException("HTTP response: " + responseCode);
		}
	}
}
