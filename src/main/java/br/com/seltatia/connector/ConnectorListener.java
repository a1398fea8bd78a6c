package br.com.seltatia.connector;

import br.com.seltatia.connector.api.ExtracaoAPI;
import br.com.seltatia.connector.comando.CadeiaComando;
import br.com.seltatia.connector.comando.ComandoSistema;
import br.com.seltatia.connector.exception.EmulacaoException;
import br.com.seltatia.connector.listener.Listener;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class ConnectorListener extends Listener {

	private static final Logger logger = LogManager.getLogger(ConnectorListener.class);

	public ConnectorContexto contexto = new ConnectorContexto();
	public CadeiaComando cadeiaComando = new CadeiaComando();
	private String telaAntes = "";
	private String telaDepois = "";

	public ConnectorListener() {
		this.adicionarComando(new ComandoSistema());
	}

	public void defineParametros(String codigo, String senhaRede, String senhaSiafi, String sistema, ExtracaoAPI api)
			throws EmulacaoException {
		this.contexto.definirCodigo(codigo);
		this.contexto.definirSenhaRede(senhaRede);
		this.contexto.definirSenhaSiafi(senhaSiafi);
		this.contexto.definirSistema(sistema);
		this.contexto.definirAPI(api);
	}

	/**
	 * Identifica a tela atual do sistema e define o comando de sistema e, quando
	 * for o caso, a exceção correspondente.
	 * 
	 * @throws EmulacaoException
	 */
	public void analisarTelaSistena() throws EmulacaoException {

		if (contemNaTela(decifrar(23728, 29582))) {
			if (contemNaTela(decifrar(23725, -19382))) {
				definirComandoSistema(decifrar(23760, -21991));
			}
		}

		if (contemNaTela(decifrar(23712, -29707)) || contemNaTela(decifrar(23769, -15825))
				|| contemNaTela(decifrar(23696, 12021))) {
			definirComandoSistema(decifrar(23764, 29497));
		}

		if (contemNaTela(decifrar(23726, 10053)) || contemNaTela(decifrar(23740, 24070))) {
			definirComandoSistema(decifrar(23741, 12588));
		}

		if (contemNaTela(decifrar(23720, 4098))) {
			definirComandoSistema(decifrar(23689, -4455));
		}

		if ((contemNaTela(decifrar(23772, -31588)) && contemNaTela(decifrar(23706, -2504)))
				|| contemNaTela(decifrar(23719, 11464))) {
			definirComandoSistema(decifrar(23731, 22430));
		}

		if (contemNaTela(decifrar(23773, -1665))) {
			definirComandoSistema(decifrar(23723, -26715));
		}

		if (contemNaTela(decifrar(23727, -27434))) {
			definirComandoSistema(decifrar(23761, 6380));
			definirExcecao(decifrar(23721, -22876));
		}

		if (contemNaTela(decifrar(23704, 23026))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23774, 11603));
		}

		if (contemNaTela(decifrar(23680, 13153))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23766, -7269));
		}

		if (contemNaTela(decifrar(23711, -8311))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23733, -27173));
		}

		if (contemNaTela(decifrar(23681, 24793)) || contemNaTela(decifrar(23743, 9755))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23737, -9351));
		}

		if (contemNaTela(decifrar(23713, -19341)) || contemNaTela(decifrar(23739, 30682))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23718, 23078));
		}

		if (contemNaTela(decifrar(23707, 8299))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23771, -15832));
		}

		if (contemNaTela(decifrar(23717, 14444))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23717, 14444));
		}

		if (contemNaTela(decifrar(23738, -2950))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23686, 26994));
		}

		if (contemNaTela(decifrar(23692, -21428))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23765, 798));
		}

		if (contemNaTela(decifrar(23715, -13940))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23698, -18444));
		}

		if (contemNaTela(decifrar(23687, -579))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23682, -28367));
		}

		if (contemNaTela(decifrar(23768, -19566)) || contemNaTela(decifrar(23716, 23400))
				|| contemNaTela(decifrar(23762, 29699))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23775, -25677));
		}

		if (contemNaTela(decifrar(23697, -23951))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23729, -21984));
		}

		if (contemNaTela(decifrar(23742, -29271))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23708, -13939));
		}

		if (contemNaTela(decifrar(23703, 16181))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23736, -13555));
		}

		if (contemNaTela(decifrar(23730, -3468))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23705, -12724));
		}

		if (contemNaTela(decifrar(23684, 26039))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23709, -26517));
		}

		if (contemNaTela(decifrar(23710, 31692))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23735, 6846));
		}

		if (contemNaTela(decifrar(23694, -31458))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23690, 22888));
		}

		if (contemNaTela(decifrar(23691, -6155))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23701, 6206));
		}

		if (contemNaTela(decifrar(23699, 4755))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23734, -11698));
		}

		if (contemNaTela(decifrar(23693, -19376))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23724, -31759));
		}

		if (contemNaTela(decifrar(23770, -2837))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23763, 9628));
		}

		if (contemNaTela(decifrar(23700, -12739))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23695, -2357));
		}

		if (contemNaTela(decifrar(23767, -13178))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23683, 31279));
		}

		if (contemNaTela(decifrar(23685, 23181))) {
			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23732, -24328));
		}
	}

	public abstract void analizarTela() throws EmulacaoException;

	/**
	 * Executa a cadeia de comandos sobre a tela atual, registrando a tela quando
	 * ela muda.
	 * 
	 * @throws EmulacaoException
	 */
	public void executarComandos() throws EmulacaoException {
		try {
			this.telaAntes = this.contexto.mascarar(this.tela.tela());

			if (!this.telaAntes.equals(this.telaDepois))
				logger.debug(this.contexto.mascarar(capturaTela(this.tela)));

			this.cadeiaComando.executar(this.tela, this.contexto);

			this.telaDepois = this.contexto.mascarar(this.tela.tela());

			if (!this.telaAntes.equals(this.telaDepois))
				logger.debug(this.contexto.mascarar(capturaTela(this.tela)));

		} catch (Exception e1) {

			definirComandoSistema(decifrar(23714, 22876));
			definirExcecao(decifrar(23688, -14512));
			Throwable causa = e1.getCause();
			if (causa != null)
				causa.printStackTrace();
			else
				e1.printStackTrace();

		}
	}

	public void adicionarComando(ConnectorComando comando) throws EmulacaoException {
		this.cadeiaComando.adicionarComando(comando);
	}

	/**
	 * Verifica se algum dos textos, separados pelo delimitador, está na tela.
	 */
	@Override
	public boolean contemNaTela(String texto) throws EmulacaoException {
		for (String str : StringUtils.split(texto, decifrar(23722, -12315))) {
			if (super.contemNaTela(str))
				return true;
		}
		return false;
	}

	public void definirComando(String comando) throws EmulacaoException {
		this.contexto.definirComando(comando);
	}

	/**
	 * Verifica se o comando atual é igual a algum dos comandos, separados pelo
	 * delimitador.
	 */
	public boolean recuperarComando(String comando) throws EmulacaoException {
		for (String str : StringUtils.split(comando, decifrar(23702, 9782))) {
			if (this.contexto.recuperarComando().equals(str))
				return true;
		}
		return false;
	}

	public void definirComandoSistema(String comando) {
		this.contexto.definirComandoSistema(comando);
	}

	public String recuperarComandoSistema() {
		return this.contexto.recuperarComandoSistema();
	}

	public void definirErro(String texto) {
		this.contexto.definirErro(texto);
	}

	public void definirAviso(String texto) {
		this.contexto.definirAviso(texto);
	}

	public void definirExcecao(String texto) {
		this.contexto.definirExcecao(texto);
	}

	/* Cadeias de texto cifradas e cache das já decifradas */
	private static final String[] cadeiasCifradas; // contém 80 cadeias cifradas
	private static final String[] cadeiasDecifradas = new String[80];

	/* Tabela de deslocamento indexada pelo primeiro caractere da cadeia cifrada */
	private static final int[] TABELA_DESLOCAMENTO = {
			28, 92, 137, 227, 122, 222, 13, 17, 117, 204, 192, 254, 45, 152, 44, 237,
			76, 86, 155, 74, 189, 180, 62, 151, 118, 75, 82, 226, 40, 106, 20, 120,
			171, 188, 246, 43, 24, 175, 231, 138, 50, 205, 115, 48, 32, 159, 72, 71,
			23, 250, 228, 29, 2, 19, 57, 185, 27, 121, 166, 147, 85, 12, 93, 224,
			186, 5, 51, 181, 55, 30, 66, 233, 173, 61, 251, 179, 100, 236, 103, 203,
			54, 165, 150, 124, 31, 234, 249, 133, 193, 78, 177, 158, 107, 46, 63, 218,
			109, 239, 58, 142, 129, 49, 182, 113, 167, 15, 56, 119, 223, 26, 39, 198,
			80, 207, 210, 33, 229, 79, 47, 202, 156, 149, 88, 136, 9, 199, 238, 191,
			232, 184, 244, 241, 217, 211, 209, 69, 195, 141, 0, 212, 215, 68, 83, 10,
			145, 89, 22, 170, 102, 153, 52, 73, 90, 70, 18, 6, 144, 216, 37, 97,
			220, 248, 160, 169, 157, 67, 91, 131, 96, 201, 128, 123, 213, 41, 208, 99,
			98, 154, 252, 127, 140, 219, 77, 162, 116, 65, 240, 132, 230, 108, 134, 247,
			243, 235, 253, 7, 35, 206, 221, 135, 16, 161, 1, 14, 176, 139, 59, 196,
			11, 143, 84, 125, 101, 60, 4, 190, 110, 130, 64, 25, 105, 197, 172, 126,
			87, 164, 42, 111, 3, 8, 200, 94, 245, 21, 148, 104, 112, 255, 183, 95,
			187, 168, 146, 178, 214, 174, 36, 38, 194, 114, 225, 53, 242, 163, 81, 34 };

	static {
		String[] cifradas = new String[80];
		int total = 0;
		String temp = "";
		int readLength = temp.length();
		int seed = 12; /* tamanho do bloco */
		int i = -1;
		boolean segundaParte = false;

		while (true) {
			i++;
			char[] tempBytes = temp.substring(i, i + seed).toCharArray();

			int j = 0;
			do {
				final int symb = j % 7;
				final char b = tempBytes[j];
				tempBytes[j] = (char) (b ^ ((symb == 0)
						? 3 : (symb == 1)
						? 97 : (symb == 2)
						? 82 : (symb == 3)
						? 53 : (symb == 4)
						? 102 : (symb == 5)
						? 90 : 41));
				j++;
			} while (j < tempBytes.length);

			cifradas[total++] = new String(tempBytes).intern();

			// o caractere seguinte ao bloco informa o tamanho do próximo bloco
			if ((i = i + seed) < readLength) {
				seed = temp.charAt(i);
				continue;
			}
			if (segundaParte) {
				break;
			}
			temp = "";
			readLength = temp.length();
			seed = 8; /* tamanho do bloco */
			i = -1;
			segundaParte = true;
		}
		cadeiasCifradas = cifradas;
	}

	/**
	 * Recupera, decifrando em tempo de execução, a cadeia procurada e guarda o
	 * resultado em cache.
	 */
	private static String decifrar(final int idx, int seed) {
		final int controle = (idx ^ 23706) & 0xFFFF;
		if (cadeiasDecifradas[controle] == null) {
			char[] tempBytes = cadeiasCifradas[controle].toCharArray();
			int deslocamento = TABELA_DESLOCAMENTO[tempBytes[0] & 0xFF];
			int lfsr1 = (seed & 0xFF) - deslocamento;
			if (lfsr1 < 0)
				lfsr1 += 256;
			int lfsr2 = ((seed & 0xFFFF) >>> 8) - deslocamento;
			if (lfsr2 < 0)
				lfsr2 += 256;
			for (int i = 0; i < tempBytes.length; i++) {
				if (i % 2 == 0) {
					tempBytes[i] = (char) (tempBytes[i] ^ lfsr1);
					lfsr1 = ((lfsr1 >>> 3 | lfsr1 << 5) ^ tempBytes[i]) & 0xFF;
				} else {
					tempBytes[i] = (char) (tempBytes[i] ^ lfsr2);
					lfsr2 = ((lfsr2 >>> 3 | lfsr2 << 5) ^ tempBytes[i]) & 0xFF;
				}
			}
			cadeiasDecifradas[controle] = new String(tempBytes).intern();
		}
		return cadeiasDecifradas[controle];
	}

}
