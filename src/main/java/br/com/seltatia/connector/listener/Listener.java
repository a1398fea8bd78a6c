/*
 * Base for listeners that search the current screen's text or dump it line by line.
 */
package br.com.seltatia.connector.listener;

import br.com.seltatia.connector.exception.EmulacaoException;

public abstract class Listener {

	private static final int COLUNAS = 80;

	/**
	 * Must be set before contemNaTela is called. capturaTela takes its screen as an argument
	 * instead.
	 */
	public Tela tela;

	public boolean contemNaTela(String texto) throws EmulacaoException {
		return this.tela.tela().contains(texto);
	}

	/**
	 * A tela cortada em suas linhas de 80 colunas, uma por linha.
	 */
	public String capturaTela(Tela tela) {
		String texto = tela.tela();
		StringBuilder captura = new StringBuilder();
		// Cuts every 80 characters and keeps a shorter final piece. Example: 170 characters give
		// pieces of 80, 80 and 10, each followed by a newline. An empty screen gives "".
		for (int i = 0; i < texto.length(); i += COLUNAS) {
			captura.append(texto, i, Math.min(i + COLUNAS, texto.length())).append('\n');
		}
		return captura.toString();
	}

}
