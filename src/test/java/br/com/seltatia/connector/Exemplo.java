/*
 * Command-line demo with two modes. The login mode loads the settings, stores the credentials
 * given as arguments, fetches the HOD captcha and passes everything to a TelaConexao3270, then
 * prints the fields it exposes. The other mode loads a screen from a file into a TelaSimulada and
 * wires it and fixed parameters into an example listener. It then runs the listener's analysis and
 * commands, and prints the pending system command, the exception text and the keys sent.
 */
package br.com.seltatia.connector;

import br.com.seltatia.connector.api.ExtracaoAPI;
import br.com.seltatia.connector.conexao.TelaConexao3270;
import br.com.seltatia.connector.conexaoHTTP.SimuladorBrowser;
import br.com.seltatia.connector.stubs.TelaSimulada;

import javax.swing.ImageIcon;

/**
 * Exemplo de uso da biblioteca, em dois modos:
 * login OPERACAO CODIGO SENHA_REDE SENHA_SIAFI, e tela ARQUIVO.
 */
public class Exemplo {

	/**
	 * analizarTela only delegates to the system screen analysis.
	 */
	static class ListenerExemplo extends ConnectorListener {

		@Override
		public void analizarTela() {
			analisarTelaSistena();
		}

	}

	public static void main(String[] args) throws Exception {
		// args[0] picks the mode, and any value other than login means screen mode. Too few
		// arguments throw ArrayIndexOutOfBoundsException.
		if (args[0].equals("login")) {
			SimuladorBrowser simulador = new SimuladorBrowser();
			simulador.setCodigo(args[2]);
			simulador.setSenhaRede(args[3]);
			simulador.setSenhaSiafi(args[4]);
			// Fetching the image also clears the simulator's figure text.
			ImageIcon captcha = simulador.recuperaHODCaptcha();
			System.out.println("captcha: " + captcha.getIconWidth() + "x" + captcha.getIconHeight());
			TelaConexao3270 dialogo = new TelaConexao3270(args[1], simulador.getCodigo(), simulador.getSenhaRede(),
					simulador.getSenhaSiafi(), captcha, simulador);
			System.out.println("autorizado: " + dialogo.autorizado + ", codigo: " + dialogo.codigo + ", figura: " + dialogo.figura);
		} else {
			TelaSimulada tela = new TelaSimulada(args[1]);
			ListenerExemplo listener = new ListenerExemplo();
			listener.tela = tela;
			// The anonymous ExtracaoAPI needs no body because the interface declares no methods.
			listener.defineParametros("12345678901", "rede1234", "siafi123", "SIAFI", new ExtracaoAPI() {
			});
			listener.analizarTela();
			listener.executarComandos();
			System.out.println("comando de sistema: " + listener.recuperarComandoSistema());
			System.out.println("excecao: " + listener.contexto.recuperarExcecao());
			System.out.println("teclas: " + tela.teclas);
		}
	}

}
