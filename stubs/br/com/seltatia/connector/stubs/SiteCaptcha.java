/*
 * Stand-in: os sites de login HOD e STA, de onde o SimuladorBrowser lê as
 * figuras do captcha. Um pequeno servidor HTTP na porta dada como argumento,
 * que responde a cada GET de /hod/captcha e /sta/captcha com um novo PNG de
 * letras sorteadas. Iniciado com: java stubs/.../SiteCaptcha.java PORTA
 */
package br.com.seltatia.connector.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Random;

import javax.imageio.ImageIO;

public class SiteCaptcha implements HttpHandler {

	private final Random sorteio = new Random();

	public static void main(String[] args) throws IOException {
		HttpServer servidor = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
		SiteCaptcha site = new SiteCaptcha();
		servidor.createContext("/hod/captcha", site);
		servidor.createContext("/sta/captcha", site);
		servidor.start();
		System.out.println("SiteCaptcha em http://localhost:" + args[0] + "/hod/captcha e /sta/captcha");
	}

	@Override
	public void handle(HttpExchange troca) throws IOException {
		BufferedImage figura = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = figura.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 120, 40);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 24));
		for (int i = 0; i < 5; i++) {
			g.drawString(String.valueOf((char) ('A' + sorteio.nextInt(26))), 8 + i * 22, 28 + sorteio.nextInt(7) - 3);
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(figura, "png", png);
		troca.getResponseHeaders().set("Content-Type", "image/png");
		troca.sendResponseHeaders(200, png.size());
		try (OutputStream saida = troca.getResponseBody()) {
			png.writeTo(saida);
		}
	}

}
