/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package br.com.seltatia.connector.exception;

public class EmulacaoException extends RuntimeException {

	public EmulacaoException(String mensagem) {
		super(mensagem);
	}

}
