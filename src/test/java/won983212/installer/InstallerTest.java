/*
 * Runs each installer against a fresh temporary folder that holds only a copied
 * launcher_profiles.json. It then checks which files appeared, whether the profiles file changed
 * and which version the selected profile names. Installer keeps its folder in a static field, so
 * the @Before step must point it at the new folder before every test.
 */
package won983212.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import won983212.Constants;

/**
 * Each install option run as the window runs it, on a copy of the stand-in Minecraft folder.
 */
public class InstallerTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File folder;
	private File profiles;

	@Before
	public void copyMinecraftFolder() throws Exception {
		folder = temp.newFolder("minecraft");
		profiles = new File(folder, "launcher_profiles.json");
		// The profiles file is the only content prepared here, so no versions or mods folder
		// exists until an installer makes one, which the assertFalse checks rely on.
		Files.copy(new File("stubs/minecraft/launcher_profiles.json").toPath(), profiles.toPath());
		Installer.setPath(folder.getPath());
	}

	private JSONObject readProfiles() throws Exception {
		try (FileReader reader = new FileReader(profiles)) {
			return (JSONObject) new JSONParser().parse(reader);
		}
	}

	private String selectedVersion(JSONObject root) {
		// Follows selectedProfile to its entry in profiles; if that entry is absent, selected is
		// null and the next line throws NullPointerException.
		JSONObject selected = (JSONObject) ((JSONObject) root.get("profiles")).get(root.get("selectedProfile"));
		return (String) selected.get("lastVersionId");
	}

	@Test
	public void vanillaInstallsVersionAndSelectsProfile() throws Exception {
		new VanillaInstaller().install();
		String version = "versions/" + Constants.VERSION + "/" + Constants.VERSION;
		assertTrue(new File(folder, version + ".json").isFile());
		assertTrue(new File(folder, version + ".jar").isFile());
		assertTrue(new File(folder, Constants.FIRST_FILE).isFile());
		assertFalse(new File(folder, "mods").exists());
		JSONObject root = readProfiles();
		assertEquals(Constants.VERSION, selectedVersion(root));
		// A profile named Latest must still be present, since addProfile only adds its own key to
		// the profiles object.
		assertTrue(((JSONObject) root.get("profiles")).containsKey("Latest"));
	}

	@Test
	public void extractingUnpacksEveryEntryWithoutProfile() throws Exception {
		// Comparing the whole text before and after shows the file was left unchanged.
		String before = new String(Files.readAllBytes(profiles.toPath()));
		new ExtractingInstaller().install();
		try (ZipInputStream zip = new ZipInputStream(Installer.class.getResourceAsStream("/koreanpatch.zip"))) {
			// Reopens the same archive from the classpath and checks that every entry, directories
			// included, exists under the folder.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;)
				assertTrue(entry.getName(), new File(folder, entry.getName()).exists());
		}
		assertEquals(before, new String(Files.readAllBytes(profiles.toPath())));
		assertFalse(new File(folder, Constants.FIRST_FILE).exists());
	}

	@Test
	public void forgeWithoutForgeInstallsModsOnly() throws Exception {
		String before = new String(Files.readAllBytes(profiles.toPath()));
		ForgeInstaller installer = new ForgeInstaller();
		installer.setWithForge(false);
		installer.install();
		assertTrue(new File(folder, "mods/koreanpatch-" + Constants.VERSION + ".jar").isFile());
		assertTrue(new File(folder, Constants.FIRST_FILE).isFile());
		// Without Forge nothing under versions may be created, and the profiles file must keep its
		// old text.
		assertFalse(new File(folder, "versions").exists());
		assertEquals(before, new String(Files.readAllBytes(profiles.toPath())));
	}

	@Test
	public void forgeWithForgeSelectsForgeProfile() throws Exception {
		ForgeInstaller installer = new ForgeInstaller();
		installer.setWithForge(true);
		installer.install();
		assertTrue(new File(folder, "versions/" + Constants.FORGE_ID + "/" + Constants.FORGE_ID + ".json").isFile());
		assertTrue(new File(folder, "mods/koreanpatch-" + Constants.VERSION + ".jar").isFile());
		assertEquals(Constants.FORGE_ID, selectedVersion(readProfiles()));
	}

	@Test(expected = FileNotFoundException.class)
	public void vanillaFailsOutsideMinecraftFolder() throws Exception {
		// With the file gone, the FileInputStream in addProfile throws FileNotFoundException, and
		// addProfile runs first in the install.
		profiles.delete();
		new VanillaInstaller().install();
	}
}
