package won983212;

/**
 * Install methods are single-bit flags, so they can be combined with bitwise OR.
 */
public class Constants {
	// 설치 방식 비트 플래그
	public static final byte FORGE = 0b001;
	public static final byte VANILLA = 0b010;
	public static final byte EXTRACT = 0b100;

	public static final String VERSION = "b80_19";
	public static final String FORGE_ID = "null";
	
	/**
	 * The VANILLA and EXTRACT bits set together.
	 */
	public static final int INSTALLER_MODE = VANILLA | EXTRACT;
	
	public static final String SITE_URL = "http://exampleauthor.example";
	public static final String AUTHOR = "홍길동(exampleauthor)";
	public static final String FIRST_FILE = "koreanpatch_first_tmp";
}
