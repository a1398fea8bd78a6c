/*
 * Base for one step of a command chain that may act on a screen.
 */
package br.com.seltatia.connector;

import br.com.seltatia.connector.listener.Tela;

public abstract class ConnectorComando {

	/**
	 * Age sobre a tela e informa se agiu.
	 */
	public abstract boolean executar(Tela tela, ConnectorContexto contexto);

}
