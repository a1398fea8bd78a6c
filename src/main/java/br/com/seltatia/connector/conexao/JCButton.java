/*
 * A JButton built from a text or an icon; both constructors ignore tema.
 */
package br.com.seltatia.connector.conexao;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class JCButton extends JButton {

	public static boolean a;

	public JCButton(String texto, String tema) {
		super(texto);
	}

	public JCButton(ImageIcon icone, String tema) {
		super(icone);
	}

}
