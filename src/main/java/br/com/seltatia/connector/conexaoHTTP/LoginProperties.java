/*
 * Properties with a getter for the tema key, which gives an empty string when the key is absent.
 */
package br.com.seltatia.connector.conexaoHTTP;

import java.util.Properties;

/**
 * Configurações do login, lidas de login.properties.
 */
public class LoginProperties extends Properties {

	public String getTema() {
		return getProperty("tema", "");
	}

}
