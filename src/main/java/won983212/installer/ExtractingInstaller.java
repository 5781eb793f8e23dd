package won983212.installer;

import java.io.IOException;

/**
 * Unpacks the whole patch archive into the folder, without patching.
 */
public class ExtractingInstaller extends Installer {
	/**
	 * Every entry name starts with the empty prefix, so the whole archive is unpacked; no profile
	 * and no first-run file are written.
	 */
	@Override
	public void install() throws IOException {
		unpack("");
	}
}
