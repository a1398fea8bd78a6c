/*
 * A chain step that sends the pending system command from the context to the screen, once.
 */
package br.com.seltatia.connector.comando;

import br.com.seltatia.connector.ConnectorComando;
import br.com.seltatia.connector.ConnectorContexto;
import br.com.seltatia.connector.listener.Tela;

import org.apache.commons.lang3.StringUtils;

/**
 * Envia à tela o comando de sistema pendente, definido ao reconhecer uma tela
 * do sistema.
 */
public class ComandoSistema extends ConnectorComando {

	@Override
	public boolean executar(Tela tela, ConnectorContexto contexto) {
		// An empty or null command means nothing is pending, so it returns false and the next step
		// in the chain runs.
		if (StringUtils.isEmpty(contexto.recuperarComandoSistema()))
			return false;
		tela.enviarTeclas(contexto.recuperarComandoSistema());
		// Cleared after sending, so a second run of the chain does not type the command again.
		contexto.definirComandoSistema("");
		return true;
	}

}
