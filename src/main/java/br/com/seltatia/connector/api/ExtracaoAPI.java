package br.com.seltatia.connector.api;

/**
 * API de extração do chamador, entregue ao listener em defineParametros.
 */
public interface ExtracaoAPI {
}
