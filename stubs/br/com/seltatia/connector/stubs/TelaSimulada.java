/*
 * Stand-in: a tela do terminal 3270, que o emulador do chamador entrega aos
 * listeners. O texto vem de um arquivo (uma linha por linha da tela, completada
 * até 80 colunas); as teclas enviadas são impressas e guardadas na ordem.
 */
package br.com.seltatia.connector.stubs;

import br.com.seltatia.connector.listener.Tela;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TelaSimulada implements Tela {

	private final String texto;
	public final List<String> teclas = new ArrayList<String>();

	public TelaSimulada(String arquivo) throws IOException {
		StringBuilder tela = new StringBuilder();
		for (String linha : Files.readAllLines(Paths.get(arquivo), StandardCharsets.UTF_8)) {
			tela.append(StringUtils.rightPad(linha, 80));
		}
		this.texto = tela.toString();
	}

	@Override
	public String tela() {
		return this.texto;
	}

	@Override
	public void enviarTeclas(String teclas) {
		System.out.println("teclas: " + teclas);
		this.teclas.add(teclas);
	}

}
