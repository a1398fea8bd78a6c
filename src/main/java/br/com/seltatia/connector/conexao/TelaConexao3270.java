/*
 * Shows a modal Swing dialog that collects a user code, up to two passwords and, optionally, a
 * captcha answer for the operation named by operacao, and leaves the results in public fields.
 * Each constructor stores its arguments and calls initialize. initialize picks the title and font,
 * builds the panels through the getJPanel methods, pre-fills fields from the SimuladorBrowser and
 * then shows the dialog modally, so the constructor returns only after the dialog is disposed.
 * autoriza reads the inputs, sets codigo, senhaRede, senhaSiafi, figura and autorizado, and closes
 * the dialog once the required values are present. All display text and numeric settings come from
 * decodeString and decodeInt, which read static tables filled in the static initializer and cache
 * each result.
 */
package br.com.seltatia.connector.conexao;

import br.com.seltatia.connector.conexaoHTTP.SimuladorBrowser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.UnsupportedEncodingException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.text.MaskFormatter;

/**
 * Registers itself as the key and focus listener on every input field, so focusGained and
 * keyPressed serve all of them.
 */
public class TelaConexao3270 extends JDialog implements KeyListener, FocusListener {

	/**
	 * Selects which rows, titles and captcha behaviour the dialog uses. It is compared against
	 * decoded strings with equals and startsWith, so it must not be null.
	 */
	String operacao = "";
	/**
	 * Non-null only when a captcha image was supplied. Together with a matching operacao it adds
	 * the captcha panel and makes a non-empty captcha answer a condition for authorization.
	 */
	ImageIcon captcha = null;
	/**
	 * Supplies the theme, user directory, pre-fill values and fresh captcha images, and receives
	 * the typed captcha answer through setFigura.
	 */
	SimuladorBrowser simulador = null;
	private JPanel jContentPane = null;
	private JPanel jPanelSenha = null;
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	JLabel jLabelCaptcha = null;
	private JCButton jButton = null;
	/**
	 * Shared by every instance and built once in the static initializer; it frames both titled
	 * panels.
	 */
	public static Border borderline = null;
	private JFormattedTextField jTextFieldCodigo = null;
	private JPasswordField jTextFieldSenhaRede = null;
	private JPasswordField jTextFieldSenhaSiafi = null;
	JTextField jTextFieldFigura = null;
	private String sysFont = null;
	private MaskFormatter maskFormat = null;

	/**
	 * Public results read by the caller after the constructor returns. codigo holds the code after
	 * autoriza strips characters from it, and the passwords are plain strings built from the
	 * password fields.
	 */
	public String codigo = null;
	public String senhaRede = null;
	public String senhaSiafi = null;
	public String figura = null;
	public boolean admin = false;

	/**
	 * Set to true only by autoriza when the required values are present; nothing in this class
	 * resets it to false.
	 */
	public boolean autorizado = false;

	public static int contador = 0;

	/**
	 * textosCifrados and chaves are filled in the static initializer. textosDecifrados and
	 * chavesDecifradas start empty and act as per-index caches for decodeString and decodeInt.
	 */
	private static final String[] textosCifrados;
	private static final String[] textosDecifrados;
	private static final long[] chaves;
	private static final Integer[] chavesDecifradas;
	/**
	 * Compared with operacao in the captcha reload handler to choose which simulador method
	 * supplies the new image.
	 */
	private static final String prefixoRecarga;

	static {
		// Order matters here: the tables and caches must be assigned before the border colours
		// below, because each decodeInt call reads chaves and chavesDecifradas.
		textosCifrados = carregaTextos();
		textosDecifrados = new String[40];
		chaves = carregaChaves();
		chavesDecifradas = new Integer[22];
		borderline = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED,
				new Color(decodeInt(26889, 7668634956881988233L), decodeInt(5086, 8892511011464179790L),
						decodeInt(5086, 8892511011464179790L)),
				new Color(decodeInt(32703, 5734621193976224801L), decodeInt(10339, 8879586133450116088L),
						decodeInt(22395, 7663872653094499581L)));
		prefixoRecarga = decifraPrefixo("");
	}

	/**
	 * Constructor without captcha or pre-fill flags. Like every overload, it blocks inside
	 * initialize until the modal dialog is closed.
	 */
	public TelaConexao3270(String operacao, SimuladorBrowser simulador) {
		super();
		this.operacao = operacao;
		this.captcha = null;
		this.simulador = simulador;
		initialize();
	}


	/**
	 * A captcha image enables the captcha row only if operacao also passes the test in
	 * getJContentPane.
	 */
	public TelaConexao3270(String operacao, ImageIcon captcha, SimuladorBrowser simulador) {
		super();
		this.operacao = operacao;
		this.captcha = captcha;
		this.simulador = simulador;
		initialize();
	}


	/**
	 * Non-null codigo and senhaRede act only as flags: initialize fills the fields from simulador
	 * getters, not from these arguments.
	 */
	public TelaConexao3270(String operacao, String codigo, String senhaRede, SimuladorBrowser simulador) {
		super();
		this.operacao = operacao;
		this.codigo = codigo;
		this.senhaRede = senhaRede;
		this.captcha = null;
		this.simulador = simulador;
		initialize();
	}


	public TelaConexao3270(String operacao, String codigo, String senhaRede, String senhaSiafi, SimuladorBrowser simulador) {
		super();
		boolean estado = JCButton.a;
		this.operacao = operacao;
		this.codigo = codigo;
		this.senhaRede = senhaRede;
		this.senhaSiafi = senhaSiafi;
		this.captcha = null;
		this.simulador = simulador;
		initialize();
		// Runs only after the modal dialog has been closed, because initialize returns only then.
		if ( contador != 0 ) {
			JCButton.a = !estado;
		}
	}


	/**
	 * Full overload, with the captcha image plus pre-fill flags for the code and both passwords.
	 */
	public TelaConexao3270(String operacao, String codigo, String senhaRede, String senhaSiafi, ImageIcon captcha, SimuladorBrowser simulador) {
		super();
		boolean estado = JCButton.a;
		this.operacao = operacao;
		this.codigo = codigo;
		this.senhaRede = senhaRede;
		this.senhaSiafi = senhaSiafi;
		this.captcha = captcha;
		this.simulador = simulador;
		initialize();
		// Like the check in the four-password overload, this runs after the dialog has been
		// closed.
		if ( estado ) {
			contador++;
		}
	}


	private void initialize() {


		// The title is chosen by comparing operacao with decoded names. When none of the first
		// four match, a fifth comparison picks between two further titles.
		if (operacao.equals(decodeString(26766, -19458))) {
			this.setTitle(decodeString(26803, 30491));
		} else if (operacao.equals(decodeString(26792, 13754))) {
			this.setTitle(decodeString(26792, 13754));
		} else if (operacao.equals(decodeString(26795, -20634))) {
			this.setTitle(decodeString(26795, -20634));
		} else if (operacao.equals(decodeString(26797, -3371))) {
			this.setTitle(decodeString(26797, -3371));
		} else {
			this.setTitle(operacao.equals(decodeString(26802, 32164))?decodeString(26762, -20550):decodeString(26791, 4576));
		}

		// The font family for the code and password fields depends on the configured theme. It
		// must be set before getJContentPane, which creates those fields with it.
		if (simulador.loginProperties.getTema().equals(decodeString(26760, 27832))){
			sysFont = decodeString(26765, 25146);
		}
		else{
			sysFont = decodeString(26788, -6067);
		}

		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		this.setContentPane(getJContentPane());

		// Pre-fill values come from simulador, not from the constructor arguments, which only
		// decide whether a field is filled.
		if (codigo != null){
			this.jTextFieldCodigo.setValue(simulador.getCodigo());
		}

		// These conditions repeat the tests that create each field in getJPanelRede. A field is
		// written only when the same test created it; otherwise the field would still be null.
		if (operacao.startsWith(decodeString(26786, -9751)) || operacao.equals(decodeString(26792, 13754)) || operacao.equals(decodeString(26795, -20634))) {
			if (senhaRede != null){
				this.jTextFieldSenhaRede.setText(simulador.getSenhaRede());
			}
		}

		if (operacao.equals(decodeString(26802, 32164)) || operacao.equals(decodeString(26766, -19458)) || operacao.equals(decodeString(26797, -3371))) {
			if (senhaSiafi != null){
				this.jTextFieldSenhaSiafi.setText(simulador.getSenhaSiafi());
			}
		}

		// Same test as in getJContentPane, which adds the captcha panel and so creates
		// jTextFieldFigura.
		if (operacao.startsWith(decodeString(26786, -9751)) || operacao.equals(decodeString(26766, -19458))){
			if (captcha != null){
				this.jTextFieldFigura.setText(simulador.getFigura());
			}
		}
		// pack runs before setLocationRelativeTo so the dialog has its final size when centred on
		// screen. setModal precedes setVisible, which then blocks until finalizeTela or the close
		// button disposes the dialog.
		this.pack();
		this.setLocationRelativeTo(null);
		this.setResizable(false);
		this.setModal(true);
		this.setVisible(true);

	}


	/**
	 * Builds the content pane once and reuses it on later calls. The credential panel, optional
	 * captcha panel and button panel are added with three decoded BorderLayout position strings.
	 */
	private JPanel getJContentPane() {

		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.add(getJPanelSenha(), decodeString(26810, 17636));
			// The captcha panel is added only when a captcha image exists and operacao matches,
			// the same test initialize uses before writing to jTextFieldFigura.
			if (operacao.startsWith(decodeString(26786, -9751)) || operacao.equals(decodeString(26766, -19458))){
				if (captcha != null){
					jContentPane.add(getJPanelCaptcha(), decodeString(26806, 2796));
				}
			}
			jContentPane.add(getJPanelButton(), decodeString(26790, 10210));
		}

		return jContentPane;
	}


	/**
	 * Wraps the credential panel in an outer GridBagLayout with horizontal weight and BOTH fill so
	 * it stretches to the dialog width. It overwrites the shared jPanelSenha field on each call.
	 */
	private JPanel getJPanelSenha() {

		jPanelSenha = new JPanel(new GridBagLayout());

		GridBagConstraints c4 = new GridBagConstraints();
		c4.weightx = 100;
		c4.anchor = decodeInt(12546, 6483335331556709016L);
		c4.fill = GridBagConstraints.BOTH;
		c4.gridx = 0;
		c4.gridy = 0;
		c4.insets = new Insets(2, 5, 2, 5);
		jPanelSenha.add(getJPanelRede(), c4);

		return jPanelSenha;

	}


	/**
	 * Lays out a two-column grid, with labels in column 0 and inputs in column 1. Row 0 holds the
	 * code, and rows 1 and 2 are added only for matching operations. One GridBagConstraints object
	 * is reused, so every add sets gridx, gridy, anchor and insets again beforehand.
	 */
	private JPanel getJPanelRede() {

		jPanel = new JPanel(new GridBagLayout());
		jPanel.setBorder(BorderFactory.createTitledBorder(borderline, decodeString(26784, 32134)));
		GridBagConstraints c3 = new GridBagConstraints();
		c3.fill = GridBagConstraints.NONE;
		jLabel = new JLabel(decodeString(26799, -3927));
		c3.gridx = 0;
		c3.gridy = 0; 
		c3.anchor = decodeInt(31301, 7821208566016219607L);
		c3.insets = new Insets(5, decodeInt(32361, 9012099754682162672L), decodeInt(32361, 9012099754682162672L), decodeInt(32361, 9012099754682162672L));
		jPanel.add(jLabel, c3);
		try{
			// The decoded mask pattern decides how many characters the code field accepts and
			// which literal characters it shows.
			maskFormat = new MaskFormatter(decodeString(26804, -13678));
		}
		catch(Exception e){}
		// With literals excluded, the formatter's value holds only the typed characters. getText
		// still shows the literals, which is why autoriza strips characters from it.
		maskFormat.setValueContainsLiteralCharacters(false);
		jTextFieldCodigo = new JFormattedTextField(maskFormat);
		jTextFieldCodigo.setPreferredSize(new Dimension(decodeInt(15152, 6717217983380674743L), decodeInt(18177, 5958054872874886301L)));
		jTextFieldCodigo.setFont(new Font(sysFont, Font.BOLD, decodeInt(25262, 3313073536530907435L)));
		jTextFieldCodigo.addFocusListener(this);
		jTextFieldCodigo.addKeyListener(this);
		c3.gridx = 1; // segunda coluna
		c3.gridy = 0; // primeira linha
		c3.anchor = decodeInt(345, 1690856664859468488L);
		c3.insets = new Insets(5, 0, decodeInt(32361, 9012099754682162672L), decodeInt(32361, 9012099754682162672L));
		jPanel.add(jTextFieldCodigo, c3);

		// the second row only exists for some operations
		if (operacao.startsWith(decodeString(26786, -9751)) || operacao.equals(decodeString(26792, 13754)) || operacao.equals(decodeString(26795, -20634))) {
			// The three label tests are independent ifs, so when operacao satisfies several of
			// them the last match sets the label.
			if (operacao.startsWith(decodeString(26786, -9751))) {
				jLabel = new JLabel(decodeString(26767, 19199));
			}
			if (operacao.equals(decodeString(26792, 13754))) {
				jLabel = new JLabel(decodeString(26787, -2470));
			}
			if (operacao.equals(decodeString(26795, -20634))) {
				jLabel = new JLabel(decodeString(26793, -20118));
			}
			c3.gridx = 0;
			c3.gridy = 1;
			c3.anchor = decodeInt(4025, 5506879535623105597L);
			c3.insets = new Insets(0, decodeInt(32361, 9012099754682162672L), decodeInt(32361, 9012099754682162672L), decodeInt(32361, 9012099754682162672L));
			jPanel.add(jLabel, c3);

			// Created only inside this branch, so jTextFieldSenhaRede stays null for other
			// operations; initialize guards its access with the same test.
			jTextFieldSenhaRede = new JPasswordField(decodeInt(32361, 9012099754682162672L));
			jTextFieldSenhaRede.setEchoChar((char) decodeInt(12356, 2561124298948432848L));
			jTextFieldSenhaRede.setFont(new Font(sysFont, Font.BOLD, decodeInt(24887, 6504429298650809000L)));
			jTextFieldSenhaRede.addFocusListener(this);
			jTextFieldSenhaRede.addKeyListener(this);
			c3.gridx = 1; // segunda coluna
			c3.gridy = 1;
			c3.anchor = decodeInt(14692, 7619912961005083385L);
			c3.insets = new Insets(0, 0, decodeInt(32361, 9012099754682162672L), decodeInt(32361, 9012099754682162672L));
			jPanel.add(jTextFieldSenhaRede, c3);
		}

		// the third row only exists for some operations
		if (operacao.equals(decodeString(26802, 32164)) || operacao.equals(decodeString(26766, -19458)) || operacao.equals(decodeString(26797, -3371))) {
			jLabel = new JLabel(decodeString(26813, 2028));
			c3.gridx = 0;
			c3.gridy = 2;
			c3.anchor = decodeInt(4025, 5506879535623105597L);
			c3.insets = new Insets(0, decodeInt(32361, 9012099754682162672L), decodeInt(32361, 9012099754682162672L), decodeInt(32361, 9012099754682162672L));
			jPanel.add(jLabel, c3);

			// Likewise created only for the three matching operations, leaving
			// jTextFieldSenhaSiafi null otherwise.
			jTextFieldSenhaSiafi = new JPasswordField(decodeInt(32361, 9012099754682162672L));
			jTextFieldSenhaSiafi.setEchoChar((char) decodeInt(12356, 2561124298948432848L));
			jTextFieldSenhaSiafi.setFont(new Font(sysFont, Font.BOLD, decodeInt(24887, 6504429298650809000L)));
			jTextFieldSenhaSiafi.addFocusListener(this);
			jTextFieldSenhaSiafi.addKeyListener(this);
			// The tooltip is set only for operations starting with the decoded prefix.
			if (operacao.startsWith(decodeString(26786, -9751))) {
				jTextFieldSenhaSiafi.setToolTipText(decodeString(26794, -25118));
			}
			c3.gridx = 1; // segunda coluna
			c3.gridy = 2;
			c3.anchor = decodeInt(14692, 7619912961005083385L);
			c3.insets = new Insets(0, 0, decodeInt(32361, 9012099754682162672L), decodeInt(32361, 9012099754682162672L));
			jPanel.add(jTextFieldSenhaSiafi, c3);
		}

		return jPanel;

	}


	/**
	 * Builds the outer wrapper for the captcha row the same way as getJPanelSenha and overwrites
	 * jPanelSenha. When a captcha is shown, that field therefore ends up referring to this
	 * wrapper.
	 */
	private JPanel getJPanelCaptcha() {

		jPanelSenha = new JPanel(new GridBagLayout());

		GridBagConstraints c4 = new GridBagConstraints();
		c4.weightx = 100;
		c4.anchor = decodeInt(32361, 9012099754682162672L);
		c4.fill = GridBagConstraints.BOTH;
		c4.gridx = 0;
		c4.gridy = 0;
		c4.insets = new Insets(2, 5, 2, 5);
		jPanelSenha.add(getJPanelFigura(), c4);

		return jPanelSenha;

	}


	/**
	 * Places the captcha image, its answer field and a reload button in columns 0, 1 and 2 of a
	 * single row, inside a titled border.
	 */
	private JPanel getJPanelFigura() {

		jPanel = new JPanel(new GridBagLayout());
		jPanel.setBorder(BorderFactory.createTitledBorder(borderline, decodeString(26764, 2350)));
		GridBagConstraints c3 = new GridBagConstraints();
		c3.fill = GridBagConstraints.NONE;
		jLabelCaptcha = new JLabel();
		jLabelCaptcha.setIcon(captcha);
		c3.gridx = 0;
		c3.gridy = 0;
		c3.anchor = decodeInt(4025, 5506879535623105597L);
		c3.insets = new Insets(5, 5, 5, 5);
		jPanel.add(jLabelCaptcha, c3);

		// The field uses a decoded column count and a decoded font family rather than sysFont.
		jTextFieldFigura = new JTextField(decodeInt(16079, 1566382351756680535L));
		jTextFieldFigura.setFont(new Font(decodeString(26814, 26339), Font.BOLD, decodeInt(32446, 488848889953787177L)));
		jTextFieldFigura.addFocusListener(this);
		jTextFieldFigura.addKeyListener(this);
		// The tooltip text differs for operations starting with the decoded prefix.
		if (operacao.startsWith(decodeString(26786, -9751))) {
			jTextFieldFigura.setToolTipText(decodeString(26789, -22158));
		} else {
			jTextFieldFigura.setToolTipText(decodeString(26815, -3227));
		}
		c3.gridx = 1;
		c3.gridy = 0;
		c3.anchor = decodeInt(14692, 7619912961005083385L);
		c3.insets = new Insets(5, 0, 5, 5);
		jPanel.add(jTextFieldFigura, c3);

		// The reload button shows an image from the user directory when that file exists and falls
		// back to a text label otherwise. The existence check and the loaded image use two
		// separately decoded names.
		if (new File(simulador.userDir + decodeString(26805, -12574)).exists()) {
			jButton = new JCButton(new ImageIcon(simulador.userDir + decodeString(26800, -6631)), simulador.loginProperties.getTema());
		} else {
			jButton = new JCButton(decodeString(26809, -4306), simulador.loginProperties.getTema());
		}
		jButton.setPreferredSize(new Dimension(decodeInt(4604, 8332999608049496701L), decodeInt(4604, 8332999608049496701L)));
		// Not focusable, so clicking it does not take focus from the field being typed in.
		jButton.setFocusable(false);
		jButton.setToolTipText(decodeString(26811, -6067));
		jButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent action) {
					// The wait cursor is restored in finally, so a failing fetch does not leave it
					// in place.
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					try {
						if (captcha != null) {
							// prefixoRecarga selects which simulador method fetches the new image.
							// After a successful fetch, the answer field is refilled from
							// simulador.getFigura().
							if (operacao.startsWith(prefixoRecarga)) {
								jLabelCaptcha.setIcon(simulador.recuperaHODCaptcha());
							} else {
								jLabelCaptcha.setIcon(simulador.recuperaSTACaptcha());
							}
							jTextFieldFigura.setText(simulador.getFigura());
						}
					} catch (Exception ex) {
						// a failed reload keeps the current image
					} finally {
						setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					}
				}
			}
		);
		c3.gridx = 2;
		c3.gridy = 0; // primeira linha
		c3.anchor = decodeInt(14692, 7619912961005083385L);
		c3.insets = new Insets(5, 0, 5, 0);
		jPanel.add(jButton, c3);

		return jPanel;

	}


	/**
	 * Creates the confirm and cancel buttons. jButton is reused for both, so afterwards it refers
	 * to the second. Neither takes focus, which keeps keyboard handling on the input fields.
	 */
	private JPanel getJPanelButton() {

		jPanel = new JPanel();
		jButton = new JCButton(decodeString(26785, 23948), simulador.loginProperties.getTema());
		jButton.setFocusable(false);
		jButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent action) {
					autoriza();
				}
			}
		);
		jPanel.add(jButton);

		jButton = new JCButton(decodeString(26796, 31419), simulador.loginProperties.getTema());
		jButton.setFocusable(false);
		jButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent action) {
					finalizeTela();
				}
			}
		);
		jPanel.add(jButton);

		return jPanel;

	}


	/**
	 * Reads the inputs and stores the results in the public fields. It closes the dialog only when
	 * the code, senhaSiafi and, with a captcha, the captcha answer are all non-empty; otherwise it
	 * returns and the dialog stays open for correction.
	 */
	final void autoriza() {

		// Each array is replaced by a field's getPassword result only when operacao passes the
		// matching test below.
		char[] senhaRedeDigitada = new char[decodeInt(5446, 7443723960446711507L)];
		char[] senhaSiafiDigitada = new char[decodeInt(25735, 2669288744394852113L)];

		// Removes characters matching a decoded pattern from the displayed code, which includes
		// the mask's literal characters.
		codigo = jTextFieldCodigo.getText().replaceAll(decodeString(26798, 7715),"");
		if (operacao.startsWith(decodeString(26808, -28909)) || operacao.equals(decodeString(26761, -28496)) || operacao.equals(decodeString(26763, 9011))) {
			senhaRedeDigitada = jTextFieldSenhaRede.getPassword();
			// senhaRede is updated only when both the code and the typed password are non-empty;
			// otherwise it keeps its previous value.
			if (codigo.length() > 0 && senhaRedeDigitada.length > 0) {
				senhaRede = getPassword(senhaRedeDigitada);
			}
		}
		if (operacao.equals(decodeString(26807, 8849)) || operacao.equals(decodeString(26801, 12196)) || operacao.equals(decodeString(26812, -1422))) {
			senhaSiafiDigitada = jTextFieldSenhaSiafi.getPassword();
		}
		// For these operations the third-row password is also stored in senhaRede.
		if (operacao.startsWith(decodeString(26797, -3371))) {
			if (senhaSiafiDigitada.length > 0) {
				senhaRede = getPassword(senhaSiafiDigitada);
			}
		}
		// When the third-row password array is empty, the network-password array is used for
		// senhaSiafi instead.
		if (operacao.startsWith(decodeString(26786, -9751))) {
			if ( senhaSiafiDigitada.length == 0) {
				senhaSiafiDigitada = senhaRedeDigitada;
			}
		}
		if ( captcha != null){
			figura = jTextFieldFigura.getText();
		}
		else{
			figura = null;
		}
		// The answer is passed to simulador on every call, as null when there is no captcha, and
		// before the completeness check.
		simulador.setFigura(figura);
		senhaSiafi = getPassword(senhaSiafiDigitada);

		// Example: code filled, senhaSiafi non-empty, captcha shown but answer empty gives
		// autorizado false and the dialog stays open. The same inputs with no captcha give true.
		if (codigo.length() > 0 && senhaSiafi.length() > 0) {
			if (captcha != null){
				if (figura.length() > 0) {
					autorizado = true;
				}
			}
			else{
				autorizado = true;
			}
		}
		// Returning here keeps the modal dialog open, so the constructor keeps blocking until
		// valid input arrives or the user cancels.
		if (!autorizado) {
			return;
		}

		finalizeTela();
	}


	/**
	 * Concatenates the characters one by one. An empty array yields an empty string, which
	 * autoriza treats as a missing value.
	 */
	private String getPassword(char[] senha) {
		String str = "";
		for (int i = 0; i < senha.length; ++i) {
			str += String.valueOf(senha[i]);
		}
		return str;

	}


	/**
	 * Hiding and disposing the modal dialog releases the setVisible call in initialize, letting
	 * the constructor return with the public fields set.
	 */
	public void finalizeTela() {
		this.setVisible(false);
		this.dispose();
	}


	/**
	 * Selecting all text on focus lets a new entry replace the old one, and invokeLater runs the
	 * selection after the current focus event has been handled. The cast holds because every field
	 * registering this listener is a JTextField or a subclass of it.
	 */
	public void focusGained(FocusEvent fe) {
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					((JTextField) fe.getSource()).selectAll();
				}
			}
		);
	}


	public void focusLost(FocusEvent fe) { /* Not_Used */ }


	/**
	 * One decoded key code submits through autoriza and another closes the dialog. The close event
	 * is consumed so later handling treats it as used.
	 */
	public void keyPressed(KeyEvent ke) {
		if (ke.getKeyCode() == decodeInt(32361, 9012099754682162672L)) {
			autoriza();
		}
		if (ke.getKeyCode() == decodeInt(5259, 1757419610103215896L)) {
			finalizeTela();
			ke.consume();
		}
	}


	public void keyReleased(KeyEvent ke) { /* Not_Used */ }


	public void keyTyped(KeyEvent ke) { /* Not_Used */ }


	/**
	 * Fills the 40-entry text table from two encoded blocks, with the second block starting at the
	 * index where the first stopped.
	 */
	private static String[] carregaTextos() {
		String[] textos = new String[40];
		int total = carregaBlocoTextos("", 8, textos, 0);
		carregaBlocoTextos("", 5, textos, total);
		return textos;
	}

	// each segment after the first is preceded by a char holding its length
	private static int carregaBlocoTextos(String dados, int tamanhoInicial, String[] textos, int total) {
		// Example with initial length 8: positions 0 to 7 form the first segment, position 8 holds
		// the next length n, and the next segment spans positions 9 to 8+n. posicao starts at -1
		// because each pass first steps over a length char. Returns the next free index in textos.
		int tamanho = dados.length();
		int tamanhoSegmento = tamanhoInicial;
		int posicao = -1;
		while (true) {
			posicao++;
			textos[total++] = decifraSegmento(dados.substring(posicao, posicao + tamanhoSegmento));
			posicao += tamanhoSegmento;
			if (posicao >= tamanho) {
				return total;
			}
			tamanhoSegmento = dados.charAt(posicao);
		}
	}

	/**
	 * XORs each char with a key that repeats every 7 positions, then interns the result so equal
	 * decoded texts share one instance.
	 */
	private static String decifraSegmento(String segmento) {
		char[] textoDecifrado = segmento.toCharArray();
		for (int i = 0; i < textoDecifrado.length; i++) {
			int chave;
			switch (i % 7) {
				case 0: chave = 73; break;
				case 1: chave = 42; break;
				case 2: chave = 55; break;
				case 3: chave = 24; break;
				case 4: chave = 33; break;
				case 5: chave = 30; break;
				default: chave = 108;
			}
			textoDecifrado[i] = (char) (textoDecifrado[i] ^ chave);
		}
		return new String(textoDecifrado).intern();
	}

	/**
	 * Same scheme as decifraSegmento but with a different 7-value key; used once, to build
	 * prefixoRecarga.
	 */
	private static String decifraPrefixo(String texto) {
		char[] textoDecifrado = texto.toCharArray();
		for (int i = 0; i < textoDecifrado.length; i++) {
			int chave;
			switch (i % 7) {
				case 0: chave = 65; break;
				case 1: chave = 102; break;
				case 2: chave = 116; break;
				case 3: chave = 100; break;
				case 4: chave = 1; break;
				case 5: chave = 27; break;
				default: chave = 75;
			}
			textoDecifrado[i] = (char) (textoDecifrado[i] ^ chave);
		}
		return new String(textoDecifrado).intern();
	}

	/**
	 * Fills the 22-entry key table from two encoded blocks. An encoding failure is rethrown as
	 * ExceptionInInitializerError, which makes class initialization fail.
	 */
	private static long[] carregaChaves() {
		long[] encoded = new long[22];
		try {
			int total = carregaBlocoChaves("", encoded, 0);
			carregaBlocoChaves("", encoded, total);
		} catch (UnsupportedEncodingException e) {
			throw new ExceptionInInitializerError(e);
		}
		return encoded;
	}

	// reads big-endian 8-byte values and unmasks them
	private static int carregaBlocoChaves(String dados, long[] encoded, int total) throws UnsupportedEncodingException {
		// Each 8-char slice becomes bytes packed with the first byte highest; for example, bytes
		// 01 00 00 00 00 00 00 00 give 1 << 56. The packed value is XORed with a fixed mask before
		// storing. Being a do-while, the loop reads at least one slice.
		int tamanho = dados.length();
		int posicao = 0;
		do {
			byte[] o = dados.substring(posicao, posicao + 8).getBytes("");
			posicao += 8;
			long valor = (o[0] & 0xFFL) << 56 | (o[1] & 0xFFL) << 48 | (o[2] & 0xFFL) << 40 | (o[3] & 0xFFL) << 32
					| (o[4] & 0xFFL) << 24 | (o[5] & 0xFFL) << 16 | (o[6] & 0xFFL) << 8 | o[7] & 0xFFL;
			encoded[total++] = valor ^ 1306626649536885167L;
		} while (posicao < tamanho);
		return total;
	}

	/**
	 * Returns the display text for an id, decoding it once and caching the interned result in
	 * textosDecifrados. The index is the low 16 bits of id XOR 0x68AC; for example, 26766 is
	 * 0x688E and gives 0x22 = 34, which must fall within the 40 table entries.
	 */
	private static String decodeString(int id, int semente) {
		final int index = ((id ^ 0x68AC) & 0xFFFF);
		if (textosDecifrados[index]==null) {
			final char[] textoDecifrado = textosCifrados[index].toCharArray();
			int deslocamento;
			// The low byte of the first char selects a start offset from a fixed table. Values 0
			// to 254 have their own cases and 255 uses the default.
			switch (textoDecifrado[0] & 0xFF) {
				case 0: deslocamento = 177; break;
				case 1: deslocamento = 216; break;
				case 2: deslocamento = 156; break;
				case 3: deslocamento = 227; break;
				case 4: deslocamento = 148; break;
				case 5: deslocamento = 253; break;
				case 6: deslocamento = 205; break;
				case 7: deslocamento = 89; break;
				case 8: deslocamento = 182; break;
				case 9: deslocamento = 161; break;
				case 10: deslocamento = 153; break;
				case 11: deslocamento = 7; break;
				case 12: deslocamento = 220; break;
				case 13: deslocamento = 68; break;
				case 14: deslocamento = 113; break;
				case 15: deslocamento = 86; break;
				case 16: deslocamento = 252; break;
				case 17: deslocamento = 162; break;
				case 18: deslocamento = 168; break;
				case 19: deslocamento = 36; break;
				case 20: deslocamento = 91; break;
				case 21: deslocamento = 166; break;
				case 22: deslocamento = 59; break;
				case 23: deslocamento = 239; break;
				case 24: deslocamento = 53; break;
				case 25: deslocamento = 28; break;
				case 26: deslocamento = 13; break;
				case 27: deslocamento = 250; break;
				case 28: deslocamento = 103; break;
				case 29: deslocamento = 206; break;
				case 30: deslocamento = 244; break;
				case 31: deslocamento = 94; break;
				case 32: deslocamento = 247; break;
				case 33: deslocamento = 64; break;
				case 34: deslocamento = 139; break;
				case 35: deslocamento = 35; break;
				case 36: deslocamento = 9; break;
				case 37: deslocamento = 188; break;
				case 38: deslocamento = 245; break;
				case 39: deslocamento = 5; break;
				case 40: deslocamento = 112; break;
				case 41: deslocamento = 137; break;
				case 42: deslocamento = 176; break;
				case 43: deslocamento = 93; break;
				case 44: deslocamento = 69; break;
				case 45: deslocamento = 218; break;
				case 46: deslocamento = 171; break;
				case 47: deslocamento = 131; break;
				case 48: deslocamento = 34; break;
				case 49: deslocamento = 248; break;
				case 50: deslocamento = 17; break;
				case 51: deslocamento = 208; break;
				case 52: deslocamento = 190; break;
				case 53: deslocamento = 163; break;
				case 54: deslocamento = 180; break;
				case 55: deslocamento = 202; break;
				case 56: deslocamento = 32; break;
				case 57: deslocamento = 105; break;
				case 58: deslocamento = 211; break;
				case 59: deslocamento = 172; break;
				case 60: deslocamento = 57; break;
				case 61: deslocamento = 242; break;
				case 62: deslocamento = 121; break;
				case 63: deslocamento = 23; break;
				case 64: deslocamento = 102; break;
				case 65: deslocamento = 108; break;
				case 66: deslocamento = 72; break;
				case 67: deslocamento = 117; break;
				case 68: deslocamento = 197; break;
				case 69: deslocamento = 185; break;
				case 70: deslocamento = 99; break;
				case 71: deslocamento = 249; break;
				case 72: deslocamento = 167; break;
				case 73: deslocamento = 79; break;
				case 74: deslocamento = 213; break;
				case 75: deslocamento = 67; break;
				case 76: deslocamento = 118; break;
				case 77: deslocamento = 78; break;
				case 78: deslocamento = 184; break;
				case 79: deslocamento = 73; break;
				case 80: deslocamento = 44; break;
				case 81: deslocamento = 251; break;
				case 82: deslocamento = 254; break;
				case 83: deslocamento = 183; break;
				case 84: deslocamento = 61; break;
				case 85: deslocamento = 147; break;
				case 86: deslocamento = 30; break;
				case 87: deslocamento = 60; break;
				case 88: deslocamento = 124; break;
				case 89: deslocamento = 189; break;
				case 90: deslocamento = 31; break;
				case 91: deslocamento = 203; break;
				case 92: deslocamento = 85; break;
				case 93: deslocamento = 224; break;
				case 94: deslocamento = 47; break;
				case 95: deslocamento = 80; break;
				case 96: deslocamento = 135; break;
				case 97: deslocamento = 88; break;
				case 98: deslocamento = 14; break;
				case 99: deslocamento = 240; break;
				case 100: deslocamento = 158; break;
				case 101: deslocamento = 87; break;
				case 102: deslocamento = 191; break;
				case 103: deslocamento = 201; break;
				case 104: deslocamento = 106; break;
				case 105: deslocamento = 196; break;
				case 106: deslocamento = 98; break;
				case 107: deslocamento = 127; break;
				case 108: deslocamento = 228; break;
				case 109: deslocamento = 109; break;
				case 110: deslocamento = 40; break;
				case 111: deslocamento = 55; break;
				case 112: deslocamento = 136; break;
				case 113: deslocamento = 125; break;
				case 114: deslocamento = 126; break;
				case 115: deslocamento = 26; break;
				case 116: deslocamento = 76; break;
				case 117: deslocamento = 198; break;
				case 118: deslocamento = 77; break;
				case 119: deslocamento = 37; break;
				case 120: deslocamento = 66; break;
				case 121: deslocamento = 181; break;
				case 122: deslocamento = 215; break;
				case 123: deslocamento = 83; break;
				case 124: deslocamento = 141; break;
				case 125: deslocamento = 120; break;
				case 126: deslocamento = 210; break;
				case 127: deslocamento = 21; break;
				case 128: deslocamento = 46; break;
				case 129: deslocamento = 96; break;
				case 130: deslocamento = 84; break;
				case 131: deslocamento = 155; break;
				case 132: deslocamento = 11; break;
				case 133: deslocamento = 193; break;
				case 134: deslocamento = 195; break;
				case 135: deslocamento = 71; break;
				case 136: deslocamento = 207; break;
				case 137: deslocamento = 230; break;
				case 138: deslocamento = 159; break;
				case 139: deslocamento = 241; break;
				case 140: deslocamento = 179; break;
				case 141: deslocamento = 101; break;
				case 142: deslocamento = 39; break;
				case 143: deslocamento = 186; break;
				case 144: deslocamento = 146; break;
				case 145: deslocamento = 122; break;
				case 146: deslocamento = 119; break;
				case 147: deslocamento = 246; break;
				case 148: deslocamento = 8; break;
				case 149: deslocamento = 19; break;
				case 150: deslocamento = 100; break;
				case 151: deslocamento = 62; break;
				case 152: deslocamento = 12; break;
				case 153: deslocamento = 128; break;
				case 154: deslocamento = 231; break;
				case 155: deslocamento = 43; break;
				case 156: deslocamento = 142; break;
				case 157: deslocamento = 170; break;
				case 158: deslocamento = 132; break;
				case 159: deslocamento = 22; break;
				case 160: deslocamento = 212; break;
				case 161: deslocamento = 187; break;
				case 162: deslocamento = 4; break;
				case 163: deslocamento = 123; break;
				case 164: deslocamento = 20; break;
				case 165: deslocamento = 70; break;
				case 166: deslocamento = 115; break;
				case 167: deslocamento = 110; break;
				case 168: deslocamento = 54; break;
				case 169: deslocamento = 33; break;
				case 170: deslocamento = 104; break;
				case 171: deslocamento = 209; break;
				case 172: deslocamento = 42; break;
				case 173: deslocamento = 2; break;
				case 174: deslocamento = 90; break;
				case 175: deslocamento = 0; break;
				case 176: deslocamento = 63; break;
				case 177: deslocamento = 223; break;
				case 178: deslocamento = 174; break;
				case 179: deslocamento = 134; break;
				case 180: deslocamento = 143; break;
				case 181: deslocamento = 221; break;
				case 182: deslocamento = 27; break;
				case 183: deslocamento = 48; break;
				case 184: deslocamento = 1; break;
				case 185: deslocamento = 18; break;
				case 186: deslocamento = 238; break;
				case 187: deslocamento = 49; break;
				case 188: deslocamento = 144; break;
				case 189: deslocamento = 169; break;
				case 190: deslocamento = 160; break;
				case 191: deslocamento = 222; break;
				case 192: deslocamento = 74; break;
				case 193: deslocamento = 200; break;
				case 194: deslocamento = 29; break;
				case 195: deslocamento = 199; break;
				case 196: deslocamento = 217; break;
				case 197: deslocamento = 175; break;
				case 198: deslocamento = 232; break;
				case 199: deslocamento = 237; break;
				case 200: deslocamento = 150; break;
				case 201: deslocamento = 111; break;
				case 202: deslocamento = 243; break;
				case 203: deslocamento = 236; break;
				case 204: deslocamento = 235; break;
				case 205: deslocamento = 165; break;
				case 206: deslocamento = 178; break;
				case 207: deslocamento = 97; break;
				case 208: deslocamento = 152; break;
				case 209: deslocamento = 16; break;
				case 210: deslocamento = 56; break;
				case 211: deslocamento = 38; break;
				case 212: deslocamento = 145; break;
				case 213: deslocamento = 95; break;
				case 214: deslocamento = 52; break;
				case 215: deslocamento = 138; break;
				case 216: deslocamento = 219; break;
				case 217: deslocamento = 75; break;
				case 218: deslocamento = 24; break;
				case 219: deslocamento = 154; break;
				case 220: deslocamento = 151; break;
				case 221: deslocamento = 82; break;
				case 222: deslocamento = 225; break;
				case 223: deslocamento = 194; break;
				case 224: deslocamento = 50; break;
				case 225: deslocamento = 129; break;
				case 226: deslocamento = 92; break;
				case 227: deslocamento = 157; break;
				case 228: deslocamento = 3; break;
				case 229: deslocamento = 130; break;
				case 230: deslocamento = 255; break;
				case 231: deslocamento = 25; break;
				case 232: deslocamento = 164; break;
				case 233: deslocamento = 173; break;
				case 234: deslocamento = 149; break;
				case 235: deslocamento = 133; break;
				case 236: deslocamento = 204; break;
				case 237: deslocamento = 233; break;
				case 238: deslocamento = 229; break;
				case 239: deslocamento = 15; break;
				case 240: deslocamento = 140; break;
				case 241: deslocamento = 116; break;
				case 242: deslocamento = 234; break;
				case 243: deslocamento = 65; break;
				case 244: deslocamento = 114; break;
				case 245: deslocamento = 192; break;
				case 246: deslocamento = 41; break;
				case 247: deslocamento = 58; break;
				case 248: deslocamento = 81; break;
				case 249: deslocamento = 10; break;
				case 250: deslocamento = 45; break;
				case 251: deslocamento = 6; break;
				case 252: deslocamento = 51; break;
				case 253: deslocamento = 226; break;
				case 254: deslocamento = 214; break;
				default: deslocamento = 107;
			}
			// Two running keys start from the low and high bytes of semente minus that offset,
			// wrapped into 0 to 255. For example, semente 0x1234 with offset 0x40 gives
			// 0x34-0x40+256 = 0xF4 and 0x12-0x40+256 = 0xD2.
			int ksl1 = (semente & 0xFF) - deslocamento;
			if (ksl1<0) ksl1 += 256;
			int ksl2 = ((semente & 0xFFFF) >>> 8) - deslocamento;
			if (ksl2<0) ksl2 += 256;
			// Even positions use the first key and odd positions the second. After each char is
			// XORed, its key is rotated right by 3 within 8 bits and XORed with the decoded char,
			// so each output depends on every earlier char of the same parity.
			for (int i2 = 0; i2 < textoDecifrado.length; i2++) {
				if (i2%2 == 0) {
					textoDecifrado[i2] ^= ksl1;
					ksl1 = ((ksl1>>>3 | ksl1 << 5) ^ textoDecifrado[i2]) & 0xFF;
				} else {
					textoDecifrado[i2] ^= ksl2;
					ksl2 = ((ksl2>>>3 | ksl2 << 5) ^ textoDecifrado[i2]) & 0xFF;
				}
			}
			textosDecifrados[index] = new String(textoDecifrado).intern();
		}
		return textosDecifrados[index];
	}

	/**
	 * Returns a numeric setting for an id and seed pair, caching it in chavesDecifradas. The index
	 * mixes id with the low 15 bits of semente and a fixed constant, and must land within the 22
	 * entries. The value is the stored key XORed with semente, truncated to int.
	 */
	private static int decodeInt(int id, long semente) {
		final int index = ((id ^ (int) (semente &  0x7FFF)) ^ 25493);
		if (chavesDecifradas[index]==null) {
			chavesDecifradas[index] = (int) (chaves[index] ^ semente);
		}
		return chavesDecifradas[index];
	}

}
