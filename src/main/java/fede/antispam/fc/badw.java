package fede.antispam.fc;

/**
 * badwords.yml in the plugin folder, holding the Black-List.
 */
public class badw extends config {

	private static badw instance;

	public badw() {
		super("badwords.yml");
		instance = this;
	}

	public static badw getConfig() {
		return instance;
	}
}
