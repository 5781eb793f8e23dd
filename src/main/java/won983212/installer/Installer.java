package won983212.installer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import won983212.Constants;

/**
 * Base of every install option. All of them work in the one folder set by setPath, and take their
 * files from the patch archive on the classpath.
 */
public abstract class Installer {
	private static final String PROFILE_NAME = "한글패치";

	/**
	 * Shared by every installer and must be set before install. While it is null, entries resolve
	 * against the process working directory.
	 */
	private static File path;

	/**
	 * The default Minecraft folder of this system.
	 */
	public static File getWorkingDirectory() {
		String os = System.getProperty("os.name").toLowerCase();
		String home = System.getProperty("user.home", ".");
		if (os.contains("win")) {
			String appData = System.getenv("APPDATA");
			// Falls back to the home folder when APPDATA is unset.
			return new File(appData != null ? appData : home, ".minecraft");
		} else if (os.contains("mac")) {
			return new File(home, "Library/Application Support/minecraft");
		}
		return new File(home, ".minecraft");
	}

	public static void setPath(String path) {
		Installer.path = new File(path);
	}

	/**
	 * Installs into the folder and tells the user when it is done. Errors go up to the caller.
	 */
	public void installDialog() throws IOException, ParseException {
		// The dialog shows only when install returns normally; an exception skips it.
		install();
		JOptionPane.showMessageDialog(null, "설치가 완료되었습니다.", "설치 완료", JOptionPane.INFORMATION_MESSAGE);
	}

	public abstract void install() throws IOException, ParseException;

	/**
	 * Unpacks the archive entries whose names start with prefix into the folder.
	 */
	protected void unpack(String prefix) throws IOException {
		// Opened again on each call, because one pass over the stream consumes it.
		try (ZipInputStream zip = new ZipInputStream(Installer.class.getResourceAsStream("/koreanpatch.zip"))) {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				if (!entry.getName().startsWith(prefix))
					continue;
				File file = new File(path, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// Parent folders are made here as well, since an archive may list a file
					// before its folder, or without a folder entry at all.
					file.getParentFile().mkdirs();
					// The zip stream ends at the end of the current entry, so only this entry is
					// copied. Existing files are overwritten, so a second run replaces them.
					Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	/**
	 * Adds the patch profile to the launcher profiles and selects it; the other profiles stay.
	 */
	@SuppressWarnings("unchecked")
	protected void addProfile(String versionId) throws IOException, ParseException {
		File file = new File(path, "launcher_profiles.json");
		JSONObject root;
		// Throws FileNotFoundException when the folder has no launcher profiles. The file is
		// written only after a successful parse, so a bad file stays as it was.
		try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
			root = (JSONObject) new JSONParser().parse(reader);
		}
		JSONObject profile = new JSONObject();
		profile.put("name", PROFILE_NAME);
		profile.put("lastVersionId", versionId);
		((JSONObject) root.get("profiles")).put(PROFILE_NAME, profile);
		root.put("selectedProfile", PROFILE_NAME);
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			root.writeJSONString(writer);
		}
	}

	/**
	 * Leaves the empty file by which the patch knows its first run.
	 */
	protected void markFirstRun() throws IOException {
		// Does nothing when the file already exists, so a rerun is harmless.
		new File(path, Constants.FIRST_FILE).createNewFile();
	}
}
