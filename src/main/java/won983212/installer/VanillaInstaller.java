/*
 * Adds and selects a profile for the patch version, then unpacks only that version's folder and
 * marks the first run.
 */
package won983212.installer;

import java.io.IOException;

import org.json.simple.parser.ParseException;

import won983212.Constants;

/**
 * Installs only the patch, without Forge.
 */
public class VanillaInstaller extends Installer {
	@Override
	public void install() throws IOException, ParseException {
		addProfile(Constants.VERSION);
		unpack("versions/" + Constants.VERSION + "/");
		markFirstRun();
	}
}
