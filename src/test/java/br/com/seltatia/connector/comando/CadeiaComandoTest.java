/*
 * Tests a chain made of ComandoSistema followed by a step that always sends PF3, checking that the
 * chain stops at the first step that acts.
 */
package br.com.seltatia.connector.comando;

import static org.junit.Assert.assertEquals;

import br.com.seltatia.connector.ConnectorComando;
import br.com.seltatia.connector.ConnectorContexto;
import br.com.seltatia.connector.listener.Tela;
import br.com.seltatia.connector.stubs.TelaSimulada;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class CadeiaComandoTest {

	private final TelaSimulada tela;
	private final ConnectorContexto contexto = new ConnectorContexto();
	private final CadeiaComando cadeia = new CadeiaComando();

	public CadeiaComandoTest() throws Exception {
		// A relative path, so the tests must run from a directory that contains stubs/tela.txt.
		tela = new TelaSimulada("stubs/tela.txt");
	}

	@Before
	public void montarCadeia() {
		cadeia.adicionarComando(new ComandoSistema());
		cadeia.adicionarComando(new ConnectorComando() {
			@Override
			public boolean executar(Tela tela, ConnectorContexto contexto) {
				// Always acts, so it runs only when ComandoSistema declines.
				tela.enviarTeclas("PF3");
				return true;
			}
		});
	}

	@Test
	public void comandoDeSistemaPendenteEEnviadoLimpoEParaACadeia() {
		contexto.definirComandoSistema("LIMPAR");
		cadeia.executar(tela, contexto);
		// Only LIMPAR was sent. PF3 never ran because the first step acted.
		assertEquals(Collections.singletonList("LIMPAR"), tela.teclas);
		assertEquals("", contexto.recuperarComandoSistema());
	}

	@Test
	public void semComandoDeSistemaOProximoComandoExecuta() {
		cadeia.executar(tela, contexto);
		// The context starts with an empty system command, so ComandoSistema declines and the PF3
		// step runs.
		assertEquals(Collections.singletonList("PF3"), tela.teclas);
	}

}
