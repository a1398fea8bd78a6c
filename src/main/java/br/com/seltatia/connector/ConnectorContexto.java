/*
 * Holds the state that one session's commands share: login code, both passwords, system, current
 * and pending system command, the error, warning and exception texts, and the extraction API.
 * Every text field starts as an empty string rather than null, so a reader such as ComandoSistema
 * can test for emptiness with no null check. mascarar uses the two stored passwords to hide them
 * in any given text.
 */
package br.com.seltatia.connector;

import br.com.seltatia.connector.api.ExtracaoAPI;

import org.apache.commons.lang3.StringUtils;

public class ConnectorContexto {

	private String codigo = "";
	private String senhaRede = "";
	private String senhaSiafi = "";
	private String sistema = "";
	private String comando = "";
	private String comandoSistema = "";
	private String erro = "";
	private String aviso = "";
	private String excecao = "";
	/**
	 * Null until definirAPI is called, unlike the text fields above.
	 */
	private ExtracaoAPI api;

	/**
	 * Troca cada ocorrência das senhas no texto por asteriscos, mantendo o
	 * tamanho do texto.
	 */
	public String mascarar(String texto) {
		// The network password is masked first. An empty or null password leaves the text
		// unchanged, because StringUtils.replace does nothing for an empty or null search string.
		// Example: with senhaRede "rede12", the text "SENHA: rede12" becomes "SENHA: ******", and
		// StringUtils.length sets six stars.
		texto = StringUtils.replace(texto, senhaRede, StringUtils.repeat('*', StringUtils.length(senhaRede)));
		// The SIAFI password is applied to the text the line above has already masked. A null
		// texto stays null through both replacements.
		return StringUtils.replace(texto, senhaSiafi, StringUtils.repeat('*', StringUtils.length(senhaSiafi)));
	}

	public void definirCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String recuperarCodigo() {
		return this.codigo;
	}

	public void definirSenhaRede(String senhaRede) {
		this.senhaRede = senhaRede;
	}

	public String recuperarSenhaRede() {
		return this.senhaRede;
	}

	public void definirSenhaSiafi(String senhaSiafi) {
		this.senhaSiafi = senhaSiafi;
	}

	public String recuperarSenhaSiafi() {
		return this.senhaSiafi;
	}

	public void definirSistema(String sistema) {
		this.sistema = sistema;
	}

	public String recuperarSistema() {
		return this.sistema;
	}

	public void definirComando(String comando) {
		this.comando = comando;
	}

	public String recuperarComando() {
		return this.comando;
	}

	public void definirComandoSistema(String comandoSistema) {
		this.comandoSistema = comandoSistema;
	}

	public String recuperarComandoSistema() {
		return this.comandoSistema;
	}

	public void definirErro(String erro) {
		this.erro = erro;
	}

	public String recuperarErro() {
		return this.erro;
	}

	public void definirAviso(String aviso) {
		this.aviso = aviso;
	}

	public String recuperarAviso() {
		return this.aviso;
	}

	public void definirExcecao(String excecao) {
		this.excecao = excecao;
	}

	public String recuperarExcecao() {
		return this.excecao;
	}

	public void definirAPI(ExtracaoAPI api) {
		this.api = api;
	}

	public ExtracaoAPI recuperarAPI() {
		return this.api;
	}

}
