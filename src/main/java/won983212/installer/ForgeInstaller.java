package won983212.installer;

import java.io.IOException;

import org.json.simple.parser.ParseException;

import won983212.Constants;

/**
 * Installs the patch as a Forge mod, and Forge itself when asked.
 */
public class ForgeInstaller extends Installer {
	/**
	 * Stays false unless set, so by default only the mods are unpacked and the launcher profiles
	 * are left unchanged.
	 */
	private boolean withForge;

	public void setWithForge(boolean withForge) {
		this.withForge = withForge;
	}

	@Override
	public void install() throws IOException, ParseException {
		if (withForge) {
			// The profile is written before anything is unpacked, so a folder without launcher
			// profiles fails before any file is copied.
			addProfile(Constants.FORGE_ID);
			unpack("versions/" + Constants.FORGE_ID + "/");
		}
		unpack("mods/");
		markFirstRun();
	}
}
