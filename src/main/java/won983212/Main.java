/*
 * Entry point: constructing Main opens the installer window, and a ParseException is printed as a
 * stack trace.
 */
package won983212;

import org.json.simple.parser.ParseException;

import won983212.gui.InstallerFrame;

public class Main {
	public Main() throws ParseException {
		new InstallerFrame();
	}

	public static void main(String args[]) {
		try {
			new Main();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
