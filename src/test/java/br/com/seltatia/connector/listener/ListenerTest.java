/*
 * Tests text search and the 80-column split on the screen read from stubs/tela.txt.
 */
package br.com.seltatia.connector.listener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.seltatia.connector.stubs.TelaSimulada;

import org.apache.commons.lang3.StringUtils;
import org.junit.Test;

public class ListenerTest {

	/**
	 * An anonymous subclass is needed only because Listener is abstract; it declares no abstract
	 * methods to implement.
	 */
	private final Listener listener = new Listener() {
	};

	@Test
	public void contemNaTelaProcuraOTextoNaTela() throws Exception {
		listener.tela = new TelaSimulada("stubs/tela.txt");
		assertTrue(listener.contemNaTela("TELA INICIAL"));
		assertFalse(listener.contemNaTela("TELA FINAL"));
	}

	@Test
	public void capturaTelaCortaLinhasDe80Colunas() throws Exception {
		// The expected value implies three lines in the file. TelaSimulada pads each one to 80
		// characters, and capturaTela gives them back with a newline after each.
		String esperado = StringUtils.rightPad("                          SISTEMA DE TESTE - TELA INICIAL", 80) + "\n"
				+ StringUtils.repeat(' ', 80) + "\n"
				+ StringUtils.rightPad(" ==> COMANDO:", 80) + "\n";
		assertEquals(esperado, listener.capturaTela(new TelaSimulada("stubs/tela.txt")));
	}

}
