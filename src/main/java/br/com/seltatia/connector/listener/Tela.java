/*
 * The two operations a listener needs from a 3270 screen: read its text and send keys.
 */
package br.com.seltatia.connector.listener;

/**
 * A tela 3270 observada por um listener, entregue pelo emulador de terminal.
 */
public interface Tela {

	/**
	 * A tela inteira, 24 linhas de 80 colunas, em uma só cadeia.
	 */
	String tela();

	void enviarTeclas(String teclas);

}
