/*
 * Tests captcha fetching against local files instead of a server. A readable PNG gives an icon of
 * its own size and clears the typed figure, and an address that cannot be read throws IOException.
 */
package br.com.seltatia.connector.conexaoHTTP;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimuladorBrowserTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void recuperaCaptchaLeAFiguraDoEnderecoELimpaAFiguraDigitada() throws Exception {
		File png = pasta.newFile("captcha.png");
		ImageIO.write(new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB), "png", png);
		// The constructor still reads login.properties from the working directory, so that file
		// must exist for the test to run.
		SimuladorBrowser simulador = new SimuladorBrowser();
		// Replaces the configured URL with a file: URL that points to the generated image.
		simulador.loginProperties.setProperty("captcha.sta", png.toURI().toString());
		simulador.setFigura("ABCDE");

		ImageIcon captcha = simulador.recuperaSTACaptcha();

		// 120 by 40 matches the image written above.
		assertEquals(120, captcha.getIconWidth());
		assertEquals(40, captcha.getIconHeight());
		assertEquals("", simulador.getFigura());
	}

	@Test(expected = IOException.class)
	public void recuperaCaptchaDeEnderecoIlegivelFalha() throws Exception {
		SimuladorBrowser simulador = new SimuladorBrowser();
		// This file is never created, so reading it fails.
		simulador.loginProperties.setProperty("captcha.hod", new File(pasta.getRoot(), "nada.png").toURI().toString());
		simulador.recuperaHODCaptcha();
	}

}
