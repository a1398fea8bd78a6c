/*
 * Checks that mascarar stars every occurrence of both passwords while keeping the length, and
 * changes nothing when no password is set.
 */
package br.com.seltatia.connector;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConnectorContextoTest {

	@Test
	public void mascararTrocaAsDuasSenhasMantendoOTamanho() {
		ConnectorContexto contexto = new ConnectorContexto();
		contexto.definirSenhaRede("rede12");
		contexto.definirSenhaSiafi("siafi");
		// rede12 occurs twice and both occurrences are masked. Six stars and five stars match the
		// lengths of the two passwords.
		assertEquals("SENHA: ****** SIAFI: ***** ******", contexto.mascarar("SENHA: rede12 SIAFI: siafi rede12"));
	}

	@Test
	public void mascararSemSenhasNaoTrocaNada() {
		ConnectorContexto contexto = new ConnectorContexto();
		assertEquals("SENHA: rede12", contexto.mascarar("SENHA: rede12"));
		// Null passwords must behave like the empty defaults.
		contexto.definirSenhaRede(null);
		contexto.definirSenhaSiafi(null);
		assertEquals("SENHA: rede12", contexto.mascarar("SENHA: rede12"));
	}

}
