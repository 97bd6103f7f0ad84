/*
 * Builds a settings dialog for a sixteen-entry color palette plus context, language, copy-filter
 * and blank-clearing options, and loads and stores these values in a properties file. The
 * constructor loads the store, lays out a text field and slider per RGB channel beside a shared
 * preview button, and attaches listener classes that receive the dialog itself and work directly
 * on its package-private fields. refreshFromSettings then fills the palette and controls and marks
 * the dialog as synced. saveSettings writes the palette and options back into the static
 * Properties and rewrites the whole file.
 */
package view;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.text.Document;

import unnamed.AppPaths;
import unnamed.Messages;
import java.util.Properties;

public final class ColorSettingsDialog extends JDialog {

    /**
     * Alpha used when the OK button rebuilds the selected color from the text fields; it starts at
     * 255 and ResetColorsListener replaces it with the selected default's alpha.
     */
    int alpha;
    /**
     * Working copy of the sixteen colors that the listeners edit in place; index i matches the
     * i-th name in colorSelector and the keys ending in i that saveSettings writes.
     */
    public Color[] palette;
    /**
     * False throughout construction and set true only as the last step of refreshFromSettings.
     */
    boolean syncing;
    JTextField redField;
    JTextField greenField;
    JTextField blueField;
    /**
     * Holds the sixteen color names; its selected index picks the palette entry that the fields,
     * sliders and preview button show.
     */
    final JComboBox colorSelector;
    JButton previewButton;
    final JSlider redSlider;
    final JSlider greenSlider;
    final JSlider blueSlider;
    final JComboBox languageBox;
    JCheckBox contextCheckBox;
    JColorChooser colorChooser;
    /**
     * Besides being the target of saveSettings, its existence at construction decides whether this
     * file or the bundled defaults file is read.
     */
    File settingsFile;
    /**
     * Static, so every dialog shares it; each constructor opens a new reader into it and closes it
     * after loading.
     */
    private static Reader settingsReader;
    final JTextField copyFilterField;
    JCheckBox clearBlanksCheckBox;
    /**
     * Row 0 holds German names and row 1 English names, chosen by the language argument.
     */
    private String[][] colorNames;
    /**
     * Static store shared by all instances and by saveSettings; each constructor replaces it with
     * a newly loaded object, so saveSettings writes into the store of the most recently built
     * dialog.
     */
    static Properties settings;
    /**
     * Kept apart from palette so ResetColorsListener can restore these values after edits; it
     * starts with the same sixteen values as palette.
     */
    Color[] defaultColors;
    private Color[] vgaColors;
    private Color[] windowsXpColors;
    private Color[] terminalAppColors;
    private Color[] puttyColors;
    private Color[] xtermColors;
    /**
     * Raw list of the five presets, at indices 0 to 4 in the same order as the names added to
     * PaletteComboBox.
     */
    ArrayList palettes;

    /**
     * Expects language 0 or 1, since it indexes colorNames and languageBox, and colors with no
     * more than sixteen entries, since they are copied into palette by index.
     */
    public ColorSettingsDialog(HauptFenster mainWindow, Color[] colors, int language) {
        alpha = 255;
        syncing = false;
        // Same path that saveSettings writes to. If the folder does not exist, the store fails and
        // the error is shown.
        settingsFile = new File(AppPaths.getBaseDirectory() + "/Peroterm/settings.properties");
        colorNames = new String[][]{{"Schwarz", "Rot", "Grün", "Gelb", "Blau", "Mangenta", "Cyan", "Grau", "Hellgrau", "Leichtrot", "Leichtgrün", "Leichtgelb", "Leichtblau", "Leichtmangenta", "Leichtcyan", "Leichtweiß"}, {"Black", "Red", "Green", "Yellow", "Blue", "Mangenta", "Cyan", "Grey", "LightGrey", "LightRed", "LightGreen", "LightYellow", "LightBlue", "Lightmangenta", "Lightcyan", "Lightwite"}};
        // Color(int) takes a packed RGB value with alpha 255, and the three-int constructor also
        // gives alpha 255, so every default is fully opaque.
        defaultColors = new Color[]{new Color(0, 0, 0), new Color(164, 0, 0), new Color(0, 164, 0), new Color(164, 164, 0), new Color(0, 0, 190), new Color(164, 0, 164), new Color(0, 164, 164), new Color(183, 183, 183), new Color(8355711), new Color(16711680), new Color(65280), new Color(16776960), new Color(6053119), new Color(16711935), new Color(65535), new Color(16777215)};
        // Same values as defaultColors but separate Color objects in a separate array, so edits to
        // palette never touch the defaults.
        palette = new Color[]{new Color(0, 0, 0), new Color(164, 0, 0), new Color(0, 164, 0), new Color(164, 164, 0), new Color(0, 0, 190), new Color(164, 0, 164), new Color(0, 164, 164), new Color(183, 183, 183), new Color(8355711), new Color(16711680), new Color(65280), new Color(16776960), new Color(6053119), new Color(16711935), new Color(65535), new Color(16777215)};
        vgaColors = new Color[]{new Color(0, 0, 0), new Color(170, 0, 0), new Color(0, 170, 0), new Color(170, 85, 0), new Color(0, 0, 170), new Color(170, 0, 170), new Color(0, 170, 170), new Color(170, 170, 170), new Color(85, 85, 85), new Color(255, 85, 85), new Color(85, 255, 85), new Color(255, 255, 85), new Color(85, 85, 255), new Color(255, 85, 255), new Color(85, 255, 255), new Color(255, 255, 255)};
        windowsXpColors = new Color[]{new Color(0, 0, 0), new Color(128, 0, 0), new Color(0, 128, 0), new Color(128, 128, 0), new Color(0, 0, 128), new Color(128, 0, 128), new Color(0, 128, 128), new Color(192, 192, 192), new Color(128, 128, 128), new Color(255, 0, 0), new Color(0, 255, 0), new Color(255, 255, 0), new Color(0, 0, 255), new Color(255, 0, 255), new Color(0, 255, 255), new Color(255, 255, 255)};
        terminalAppColors = new Color[]{new Color(0, 0, 0), new Color(194, 54, 33), new Color(37, 188, 36), new Color(173, 173, 39), new Color(73, 46, 225), new Color(211, 56, 211), new Color(51, 187, 200), new Color(203, 204, 205), new Color(129, 131, 131), new Color(252, 57, 31), new Color(49, 231, 34), new Color(234, 236, 35), new Color(88, 51, 255), new Color(249, 53, 248), new Color(20, 240, 240), new Color(233, 235, 235)};
        puttyColors = new Color[]{new Color(0, 0, 0), new Color(187, 0, 0), new Color(0, 187, 0), new Color(187, 187, 0), new Color(0, 0, 187), new Color(187, 0, 187), new Color(0, 187, 187), new Color(187, 187, 187), new Color(85, 85, 85), new Color(255, 85, 85), new Color(85, 255, 85), new Color(255, 255, 85), new Color(85, 85, 255), new Color(255, 85, 255), new Color(85, 255, 255), new Color(255, 255, 255)};
        xtermColors = new Color[]{new Color(0, 0, 0), new Color(205, 0, 0), new Color(0, 205, 0), new Color(205, 205, 0), new Color(0, 0, 238), new Color(205, 0, 205), new Color(0, 205, 205), new Color(229, 229, 229), new Color(127, 127, 127), new Color(255, 0, 0), new Color(0, 255, 0), new Color(255, 255, 0), new Color(92, 92, 255), new Color(255, 0, 255), new Color(0, 255, 255), new Color(255, 255, 255)};
        palettes = new ArrayList<>();

        // Explicit indexes keep each preset at the position matching its combo box entry.
        palettes.add(0, vgaColors);
        palettes.add(1, windowsXpColors);
        palettes.add(2, terminalAppColors);
        palettes.add(3, puttyColors);
        palettes.add(4, xtermColors);

        // A new object on every construction; values set in an earlier store stay only in that old
        // object.
        this.settings = new Properties();

        try {
            // Reads the user's file when it exists, otherwise defaultsettings.properties resolved
            // against the working directory. Any IOException is only printed, leaving the store
            // empty or partly filled while construction carries on.
            if (this.settingsFile.exists()) {
                this.settingsReader = new FileReader(AppPaths.getBaseDirectory() + "/Peroterm/settings.properties");
            } else {
                this.settingsReader = new FileReader("defaultsettings.properties");
            }
            settings.load(this.settingsReader);
            this.settingsReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        this.setResizable(false);

        // A colors array longer than palette throws ArrayIndexOutOfBoundsException;
        // refreshFromSettings later replaces every entry with values from the settings.
        for (int i = 0; i < colors.length; i++) {
            this.palette[i] = colors[i];
        }

        // Must run before the chooser and other components are created, because
        // JComponent.setDefaultLocale only affects components made afterwards; both defaults are
        // global to the JVM and stay in effect for later dialogs.
        if (language == 1) {
            Locale.setDefault(Locale.ENGLISH);
            JComponent.setDefaultLocale(Locale.ENGLISH);
        }

        this.colorChooser = new JColorChooser();
        // The array is captured once, so the indices name original positions and do not shift as
        // panels are removed; the chooser must offer at least five panels, and only the one first
        // at position 3 remains.
        AbstractColorChooserPanel[] tmppanels = this.colorChooser.getChooserPanels();
        this.colorChooser.removeChooserPanel(tmppanels[0]);
        this.colorChooser.removeChooserPanel(tmppanels[1]);
        this.colorChooser.removeChooserPanel(tmppanels[2]);
        this.colorChooser.removeChooserPanel(tmppanels[4]);

        GridBagLayout gridBagLayout = new GridBagLayout();
        // Four real columns and thirteen rows; the trailing zero sizes and Double.MIN_VALUE
        // weights size an extra empty column and row, and column 3 alone takes any extra width.
        gridBagLayout.columnWidths = new int[]{22, 62, 41, 201, 0};
        gridBagLayout.rowHeights = new int[]{17, 20, 23, 23, 23, 23, 17, 23, 0, 0, 0, 0, 33, 0};
        gridBagLayout.columnWeights = new double[]{0.0D, 0.0D, 0.0D, 1.0D, Double.MIN_VALUE};
        gridBagLayout.rowWeights = new double[]{0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, 0.0D, Double.MIN_VALUE};
        this.getContentPane().setLayout(gridBagLayout);

        this.redField = new JTextField();
        // Attached before setDocument swaps in the numeric document further down; caret listeners
        // belong to the field, so this one keeps working after the swap.
        this.redField.addCaretListener(new RedFieldListener(this));

        JLabel colorsLabel = new JLabel(Messages.entries[language][38]);
        colorsLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
        GridBagConstraints gbc_lblNewLabel_7 = new GridBagConstraints();
        gbc_lblNewLabel_7.anchor = GridBagConstraints.NORTH;
        gbc_lblNewLabel_7.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_7.gridx = 1;
        gbc_lblNewLabel_7.gridy = 0;
        this.getContentPane().add(colorsLabel, gbc_lblNewLabel_7);

        this.colorSelector = new JComboBox();
        this.colorSelector.addActionListener(new ColorEntrySelectionListener(this));

        JLabel paletteLabel = new JLabel(Messages.entries[language][39]);
        paletteLabel.setFont(new Font("Tahoma", Font.PLAIN, 14));
        GridBagConstraints gbc_lblNewLabel_8 = new GridBagConstraints();
        gbc_lblNewLabel_8.insets = new Insets(0, 0, 5, 0);
        gbc_lblNewLabel_8.gridx = 3;
        gbc_lblNewLabel_8.gridy = 0;
        this.getContentPane().add(paletteLabel, gbc_lblNewLabel_8);

        GridBagConstraints gbc_comboBox = new GridBagConstraints();
        gbc_comboBox.anchor = GridBagConstraints.NORTH;
        gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_comboBox.insets = new Insets(0, 0, 5, 5);
        gbc_comboBox.gridx = 1;
        gbc_comboBox.gridy = 1;
        this.getContentPane().add(this.colorSelector, gbc_comboBox);

        JComboBox PaletteComboBox = new JComboBox();
        // Attached before the five items are added, so adding the first item already selects index
        // 0 and fires this listener while the dialog is still being built.
        PaletteComboBox.addActionListener(new PaletteSelectionListener(this, PaletteComboBox));
        PaletteComboBox.addItem("Standard VGA Colors");
        PaletteComboBox.addItem("Windows XP Colors");
        PaletteComboBox.addItem("Terminal App Colors");
        PaletteComboBox.addItem("Putty Colors");
        PaletteComboBox.addItem("X-Term Colors");

        GridBagConstraints gbc_paletteBox = new GridBagConstraints();
        gbc_paletteBox.insets = new Insets(0, 0, 5, 0);
        gbc_paletteBox.fill = GridBagConstraints.HORIZONTAL;
        gbc_paletteBox.gridx = 3;
        gbc_paletteBox.gridy = 1;
        this.getContentPane().add(PaletteComboBox, gbc_paletteBox);

        JLabel redLabel = new JLabel("R:");
        redLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        redLabel.setFont(new Font("Tahoma", Font.PLAIN, 12));
        GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
        gbc_lblNewLabel_2.anchor = GridBagConstraints.SOUTH;
        gbc_lblNewLabel_2.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_2.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_2.gridx = 0;
        gbc_lblNewLabel_2.gridy = 2;
        this.getContentPane().add(redLabel, gbc_lblNewLabel_2);
        this.redField.setDocument(createNumericDocument(3));
        GridBagConstraints gbc_textField = new GridBagConstraints();
        gbc_textField.anchor = GridBagConstraints.SOUTH;
        gbc_textField.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField.insets = new Insets(0, 0, 5, 5);
        gbc_textField.gridx = 1;
        gbc_textField.gridy = 2;
        this.getContentPane().add(this.redField, gbc_textField);
        this.redField.setColumns(10);

        this.redSlider = new JSlider();
        this.redSlider.addChangeListener(new RedSliderListener(this));

        this.previewButton = new JButton("..");
        this.previewButton.addActionListener(new ColorChooserListener(this));
        GridBagConstraints gbc_button_1 = new GridBagConstraints();
        gbc_button_1.anchor = GridBagConstraints.WEST;
        gbc_button_1.fill = GridBagConstraints.VERTICAL;
        gbc_button_1.insets = new Insets(0, 0, 5, 5);
        // Spans the red, green and blue rows 2 to 4 in column 2, between the text fields and the
        // sliders.
        gbc_button_1.gridheight = 3;
        gbc_button_1.gridx = 2;
        gbc_button_1.gridy = 2;
        this.getContentPane().add(this.previewButton, gbc_button_1);

        // The change listener is already attached, so raising the maximum from JSlider's default
        // 100 to 255 fires it during construction while syncing is still false.
        this.redSlider.setMinimum(0);
        this.redSlider.setMaximum(255);
        GridBagConstraints gbc_horizontalSlider = new GridBagConstraints();
        gbc_horizontalSlider.anchor = GridBagConstraints.NORTHWEST;
        gbc_horizontalSlider.insets = new Insets(0, 0, 5, 0);
        gbc_horizontalSlider.gridx = 3;
        gbc_horizontalSlider.gridy = 2;
        this.getContentPane().add(this.redSlider, gbc_horizontalSlider);

        JLabel greenLabel = new JLabel("G:");
        greenLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        greenLabel.setFont(new Font("Tahoma", Font.PLAIN, 12));
        GridBagConstraints gbc_lblNewLabel_3 = new GridBagConstraints();
        gbc_lblNewLabel_3.anchor = GridBagConstraints.SOUTH;
        gbc_lblNewLabel_3.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_3.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_3.gridx = 0;
        gbc_lblNewLabel_3.gridy = 3;
        this.getContentPane().add(greenLabel, gbc_lblNewLabel_3);

        this.greenSlider = new JSlider();
        this.greenSlider.addChangeListener(new GreenSliderListener(this));

        this.greenField = new JTextField();
        this.greenField.setDocument(createNumericDocument(3));
        this.greenField.addCaretListener(new GreenFieldListener(this));
        GridBagConstraints gbc_textField_1 = new GridBagConstraints();
        gbc_textField_1.anchor = GridBagConstraints.SOUTH;
        gbc_textField_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField_1.insets = new Insets(0, 0, 5, 5);
        gbc_textField_1.gridx = 1;
        gbc_textField_1.gridy = 3;
        this.getContentPane().add(this.greenField, gbc_textField_1);
        this.greenField.setColumns(10);
        // As with red, the listener is attached first, so setMaximum here notifies
        // GreenSliderListener during construction.
        this.greenSlider.setMaximum(255);
        this.greenSlider.setMinimum(0);
        GridBagConstraints gbc_slider = new GridBagConstraints();
        gbc_slider.anchor = GridBagConstraints.NORTHWEST;
        gbc_slider.insets = new Insets(0, 0, 5, 0);
        gbc_slider.gridx = 3;
        gbc_slider.gridy = 3;
        this.getContentPane().add(this.greenSlider, gbc_slider);

        JLabel blueLabel = new JLabel("B:");
        blueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        blueLabel.setFont(new Font("Tahoma", Font.PLAIN, 12));
        GridBagConstraints gbc_lblNewLabel_4 = new GridBagConstraints();
        gbc_lblNewLabel_4.fill = GridBagConstraints.HORIZONTAL;
        gbc_lblNewLabel_4.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_4.gridx = 0;
        gbc_lblNewLabel_4.gridy = 4;
        this.getContentPane().add(blueLabel, gbc_lblNewLabel_4);
        this.blueField = new JTextField();
        this.blueField.setDocument(createNumericDocument(3));
        GridBagConstraints gbc_textField_2 = new GridBagConstraints();
        gbc_textField_2.anchor = GridBagConstraints.SOUTH;
        gbc_textField_2.fill = GridBagConstraints.HORIZONTAL;
        gbc_textField_2.insets = new Insets(0, 0, 5, 5);
        gbc_textField_2.gridx = 1;
        gbc_textField_2.gridy = 4;
        this.getContentPane().add(this.blueField, gbc_textField_2);
        this.blueField.setColumns(10);
        this.blueField.addCaretListener(new BlueFieldListener(this));

        this.blueSlider = new JSlider();
        this.blueSlider.addChangeListener(new BlueSliderListener(this));
        // Same order as the other channels: BlueSliderListener sees the range change to 0 to 255.
        this.blueSlider.setMinimum(0);
        this.blueSlider.setMaximum(255);
        GridBagConstraints gbc_slider_1 = new GridBagConstraints();
        gbc_slider_1.anchor = GridBagConstraints.NORTHWEST;
        gbc_slider_1.insets = new Insets(0, 0, 5, 0);
        gbc_slider_1.gridx = 3;
        gbc_slider_1.gridy = 4;
        this.getContentPane().add(this.blueSlider, gbc_slider_1);

        JButton okButton = new JButton("OK");
        GridBagConstraints gbc_button_5 = new GridBagConstraints();
        gbc_button_5.anchor = GridBagConstraints.NORTH;
        gbc_button_5.fill = GridBagConstraints.HORIZONTAL;
        gbc_button_5.insets = new Insets(0, 0, 5, 5);
        gbc_button_5.gridx = 1;
        gbc_button_5.gridy = 5;
        this.getContentPane().add(okButton, gbc_button_5);
        // ColorOkListener changes only the in-memory palette entry; this button writes nothing to
        // the settings file.
        okButton.addActionListener(new ColorOkListener(this));

        JLabel mainLabel3 = new JLabel(Messages.entries[language][55]);
        mainLabel3.setFont(new Font("Tahoma", Font.PLAIN, 14));
        GridBagConstraints gbc_lblNewLabel_5 = new GridBagConstraints();
        gbc_lblNewLabel_5.anchor = GridBagConstraints.NORTHEAST;
        gbc_lblNewLabel_5.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel_5.gridwidth = 3;
        gbc_lblNewLabel_5.gridx = 0;
        gbc_lblNewLabel_5.gridy = 6;
        this.getContentPane().add(mainLabel3, gbc_lblNewLabel_5);

        contextCheckBox = new JCheckBox(Messages.entries[language][71]);
        GridBagConstraints gbc_chckbxNewCheckBox = new GridBagConstraints();
        gbc_chckbxNewCheckBox.anchor = GridBagConstraints.NORTHWEST;
        gbc_chckbxNewCheckBox.insets = new Insets(0, 0, 5, 5);
        gbc_chckbxNewCheckBox.gridwidth = 2;
        gbc_chckbxNewCheckBox.gridx = 0;
        gbc_chckbxNewCheckBox.gridy = 7;
        this.getContentPane().add(contextCheckBox, gbc_chckbxNewCheckBox);

        JLabel labelLanguage = new JLabel(Messages.entries[language][58]);
        GridBagConstraints gbc_label_1 = new GridBagConstraints();
        gbc_label_1.anchor = GridBagConstraints.EAST;
        gbc_label_1.insets = new Insets(0, 0, 5, 5);
        gbc_label_1.gridx = 2;
        gbc_label_1.gridy = 7;
        this.getContentPane().add(labelLanguage, gbc_label_1);

        this.languageBox = new JComboBox();
        languageBox.addItem(Messages.entries[language][59]);
        languageBox.addItem(Messages.entries[language][60]);
        // The box holds just items 0 and 1, so any other language makes setSelectedIndex throw
        // IllegalArgumentException.
        languageBox.setSelectedIndex(language);
        GridBagConstraints gbc_comboBox_1 = new GridBagConstraints();
        gbc_comboBox_1.insets = new Insets(0, 0, 5, 0);
        gbc_comboBox_1.fill = GridBagConstraints.HORIZONTAL;
        gbc_comboBox_1.gridx = 3;
        gbc_comboBox_1.gridy = 7;
        this.getContentPane().add(this.languageBox, gbc_comboBox_1);

        JLabel mainLabel4 = new JLabel(Messages.entries[language][68]);
        mainLabel4.setFont(new Font("Tahoma", Font.PLAIN, 14));
        GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
        gbc_lblNewLabel.insets = new Insets(0, 0, 5, 5);
        gbc_lblNewLabel.gridx = 1;
        gbc_lblNewLabel.gridy = 8;
        this.getContentPane().add(mainLabel4, gbc_lblNewLabel);

        JLabel copyFilterLabel = new JLabel(Messages.entries[language][69]);
        GridBagConstraints gbc_lblFilter = new GridBagConstraints();
        gbc_lblFilter.gridwidth = 3;
        gbc_lblFilter.insets = new Insets(0, 0, 5, 5);
        gbc_lblFilter.gridx = 0;
        gbc_lblFilter.gridy = 9;
        this.getContentPane().add(copyFilterLabel, gbc_lblFilter);

        this.copyFilterField = new JTextField();
        GridBagConstraints gbc_textField_3 = new GridBagConstraints();
        gbc_textField_3.anchor = GridBagConstraints.WEST;
        gbc_textField_3.insets = new Insets(0, 0, 5, 0);
        gbc_textField_3.gridx = 3;
        gbc_textField_3.gridy = 9;
        this.getContentPane().add(this.copyFilterField, gbc_textField_3);
        this.copyFilterField.setColumns(10);
        this.clearBlanksCheckBox = new JCheckBox(Messages.entries[language][70]);
        GridBagConstraints gbc_chckbxKopiereLeereZeichen = new GridBagConstraints();
        gbc_chckbxKopiereLeereZeichen.gridwidth = 3;
        gbc_chckbxKopiereLeereZeichen.insets = new Insets(0, 0, 5, 5);
        gbc_chckbxKopiereLeereZeichen.gridx = 0;
        gbc_chckbxKopiereLeereZeichen.gridy = 11;
        this.getContentPane().add(this.clearBlanksCheckBox, gbc_chckbxKopiereLeereZeichen);

        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        GridBagConstraints gbc_panel = new GridBagConstraints();
        gbc_panel.anchor = GridBagConstraints.NORTH;
        gbc_panel.fill = GridBagConstraints.HORIZONTAL;
        gbc_panel.gridwidth = 4;
        gbc_panel.gridx = 0;
        gbc_panel.gridy = 12;
        // The button strip spans all four columns in row 12, right-aligned by its FlowLayout.
        this.getContentPane().add(panel, gbc_panel);

        JButton setDefaultsButton = new JButton(Messages.entries[language][35]);
        setDefaultsButton.addActionListener(new ResetColorsListener(this));
        panel.add(setDefaultsButton);

        JButton okButton2 = new JButton(Messages.entries[language][36]);
        // Gets the main window and language as well as the dialog; setDefaultButton below lets the
        // Enter key fire it.
        okButton2.addActionListener(new SaveGlobalSettingsListener(this, mainWindow, language));
        okButton2.setActionCommand("OK");
        panel.add(okButton2);
        this.getRootPane().setDefaultButton(okButton2);

        JButton cancelButton = new JButton("Cancel");
        // DisposeListener handles Cancel; palette edits stay in memory only, since nothing here
        // calls saveSettings.
        cancelButton.addActionListener(new DisposeListener(this));
        cancelButton.setActionCommand("Cancel");
        panel.add(cancelButton);

        // Filled after every field, slider and button exists. Adding the first name selects index
        // 0 and fires ColorEntrySelectionListener, and refreshFromSettings then relies on
        // getSelectedIndex() being 0 rather than -1.
        for (int i = 0; i < colorNames[language].length; ++i) {
            this.colorSelector.addItem(colorNames[language][i]);
        }

        // Must follow the loop above, since it indexes palette with colorSelector's selected
        // index.
        this.refreshFromSettings();

        // pack comes first so the centering uses the final dialog size.
        pack();
        this.setLocationRelativeTo(this.getParent());
    }

    /**
     * Rebuilds every palette entry from four numeric keys, e.g. entry 3 from redcolor3,
     * greencolor3, bluecolor3 and alphachannel3, the same keys saveSettings writes, then shows the
     * selected entry in the fields, preview button and sliders and loads the three options.
     * Color's constructor throws IllegalArgumentException for any value outside 0 to 255.
     */
    private void refreshFromSettings() {
        for (int i = 0; i < this.palette.length; i++) {
            this.palette[i] = new Color(AppPaths.getInt("redcolor" + i), AppPaths.getInt("greencolor" + i), AppPaths.getInt("bluecolor" + i), AppPaths.getInt("alphachannel" + i));
        }
        // Fields are set before sliders, and alpha is not read from the entry here, so it keeps
        // its current value for the next OK.
        this.redField.setText(Integer.toString(this.palette[this.colorSelector.getSelectedIndex()].getRed()));
        this.greenField.setText(Integer.toString(this.palette[this.colorSelector.getSelectedIndex()].getGreen()));
        this.blueField.setText(Integer.toString(this.palette[this.colorSelector.getSelectedIndex()].getBlue()));
        this.previewButton.setBackground(this.palette[this.colorSelector.getSelectedIndex()]);
        // Slider change listeners fire on each setValue that changes the value, still with syncing
        // false.
        this.redSlider.setValue(this.palette[this.colorSelector.getSelectedIndex()].getRed());
        this.greenSlider.setValue(this.palette[this.colorSelector.getSelectedIndex()].getGreen());
        this.blueSlider.setValue(this.palette[this.colorSelector.getSelectedIndex()].getBlue());
        this.contextCheckBox.setSelected(AppPaths.getBoolean("context"));

        this.copyFilterField.setText(AppPaths.getString("kopierfilter"));

        this.clearBlanksCheckBox.setSelected(AppPaths.getBoolean("clearblanks"));

        // Set last, after every control holds the loaded values.
        this.syncing = true;
    }

    // The document always limits input to three characters, whatever is passed.
    private Document createNumericDocument(int maxLength) {
        return new ByteRangeDocument(this, 3);
    }

    /**
     * Writes four keys per palette entry, plus context, sprache, kopierfilter and clearblanks,
     * into the shared store. It then rewrites the whole settings file. A write failure is shown to
     * the user, and the in-memory store keeps the new values.
     */
    static void saveSettings(ColorSettingsDialog dialog) {
        for (int i = 0; i < dialog.palette.length; i++) {
            // Values are decimal strings, e.g. a red of 164 in entry 1 is written as
            // redcolor1=164, matching what refreshFromSettings reads back.
            settings.setProperty("redcolor" + i, Integer.toString(dialog.palette[i].getRed()));
            settings.setProperty("greencolor" + i, Integer.toString(dialog.palette[i].getGreen()));
            settings.setProperty("bluecolor" + i, Integer.toString(dialog.palette[i].getBlue()));
            settings.setProperty("alphachannel" + i, Integer.toString(dialog.palette[i].getAlpha()));
        }
        settings.setProperty("context", Boolean.toString(dialog.contextCheckBox.isSelected()));
        // Stores the combo index, 0 or 1, the same numbering the constructor uses for its language
        // argument.
        settings.setProperty("sprache", Integer.toString(dialog.languageBox.getSelectedIndex()));
        // The filter text is stored as typed; an empty field stores an empty value.
        settings.setProperty("kopierfilter", dialog.copyFilterField.getText());
        settings.setProperty("clearblanks", Boolean.toString(dialog.clearBlanksCheckBox.isSelected()));
        // try-with-resources closes the stream on both paths; FileOutputStream truncates the file,
        // and store writes the comment and a timestamp line before all entries.
        try (FileOutputStream out = new FileOutputStream(dialog.settingsFile)) {settings.store(out, "settings.properties");} catch (IOException ex) {JOptionPane.showMessageDialog(dialog, ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);}
    }
}
