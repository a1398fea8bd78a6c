/*
 * Holds a login's credentials and the captcha text typed for it, and reads its settings from
 * login.properties in the working directory when it is built. The keys captcha.hod and captcha.sta
 * hold image URLs. Fetching either image resets the typed figure, so any figure text set
 * afterwards goes with the latest image.
 */
package br.com.seltatia.connector.conexaoHTTP;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

public class SimuladorBrowser {

	/**
	 * Ends with the separator, so a file name can be appended to it directly.
	 */
	public String userDir = System.getProperty("user.dir") + File.separator;
	public LoginProperties loginProperties = new LoginProperties();

	/**
	 * These four fields start as null, unlike the empty defaults of ConnectorContexto.
	 */
	private String codigo;
	private String senhaRede;
	private String senhaSiafi;
	private String figura;

	public SimuladorBrowser() throws IOException {
		// A missing file makes the constructor throw IOException. The stream is closed either way.
		try (InputStream entrada = new FileInputStream(userDir + "login.properties")) {
			loginProperties.load(entrada);
		}
	}

	public ImageIcon recuperaHODCaptcha() throws IOException {
		return recuperaCaptcha("captcha.hod");
	}

	public ImageIcon recuperaSTACaptcha() throws IOException {
		return recuperaCaptcha("captcha.sta");
	}

	/**
	 * Lê uma nova figura do endereço configurado; a figura digitada para a
	 * anterior deixa de valer.
	 */
	private ImageIcon recuperaCaptcha(String chave) throws IOException {
		// If the address cannot be read, this throws IOException before figura is touched, so the
		// earlier typed text is kept.
		ImageIcon captcha = new ImageIcon(ImageIO.read(new URL(loginProperties.getProperty(chave))));
		// Cleared only after a successful read, so the old answer never stays with a new image.
		this.figura = "";
		return captcha;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getSenhaRede() {
		return senhaRede;
	}

	public void setSenhaRede(String senhaRede) {
		this.senhaRede = senhaRede;
	}

	public String getSenhaSiafi() {
		return senhaSiafi;
	}

	public void setSenhaSiafi(String senhaSiafi) {
		this.senhaSiafi = senhaSiafi;
	}

	public String getFigura() {
		return figura;
	}

	public void setFigura(String figura) {
		this.figura = figura;
	}

}
