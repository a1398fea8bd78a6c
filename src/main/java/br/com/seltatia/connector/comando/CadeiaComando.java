/*
 * Keeps screen commands in insertion order and runs them against one screen until one of them
 * reports that it acted.
 */
package br.com.seltatia.connector.comando;

import br.com.seltatia.connector.ConnectorComando;
import br.com.seltatia.connector.ConnectorContexto;
import br.com.seltatia.connector.exception.EmulacaoException;
import br.com.seltatia.connector.listener.Tela;

import java.util.ArrayList;
import java.util.List;

public class CadeiaComando {

	/**
	 * Insertion order is run order, and the same command may be added more than once.
	 */
	private final List<ConnectorComando> comandos = new ArrayList<ConnectorComando>();

	public void adicionarComando(ConnectorComando comando) throws EmulacaoException {
		this.comandos.add(comando);
	}

	/**
	 * Executa os comandos na ordem em que foram adicionados, parando no primeiro
	 * que agir sobre a tela.
	 */
	public void executar(Tela tela, ConnectorContexto contexto) {
		// If no command acts, the loop just ends and nothing is sent. An empty chain does nothing.
		for (ConnectorComando comando : this.comandos) {
			if (comando.executar(tela, contexto))
				return;
		}
	}

}
